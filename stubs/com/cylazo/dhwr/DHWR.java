/*
 * Stand-in for the native handwriting recognition engine com.cylazo.dhwr.DHWR (libdhwr, not served by
 * any registry). The engine itself is not rebuilt: it keeps the settings and ink it is given, the
 * languages of the two regional blocks and the tools count as built into the engine (status 2, no
 * add-on package), the other scripts (codes 101 to 126) come as add-on packages from the store
 * (status 1), and recognition returns an empty result.
 */
package com.cylazo.dhwr;

import java.util.ArrayList;
import java.util.List;

public class DHWR {
    public static final int DTYPE_NONE = 0x0000;
    public static final int DTYPE_UPPERCASE = 0x0001;
    public static final int DTYPE_LOWERCASE = 0x0002;
    public static final int DTYPE_CURSIVE = 0x0004;
    public static final int DTYPE_AUTO_SPACE = 0x0008;
    public static final int DTYPE_MULTI_LINE = 0x0010;
    public static final int DTYPE_CONSONANT = 0x0020;
    public static final int DTYPE_VOWEL = 0x0040;
    public static final int DTYPE_JOHAP = 0x0080;

    /** Language is supported and installed with the engine. */
    public static final int LANGUAGE_BUILT_IN = 2;
    /** Language is supported through an add-on package, installed from the store. */
    public static final int LANGUAGE_ADD_ON = 1;

    private static boolean sCreated;
    private static Setting sSetting;
    private static char[] sUserCharSet;

    /** Sampled strokes: points with a stroke end marked by EndStroke. */
    public static class Ink {
        private final List<short[]> mPoints = new ArrayList<short[]>();
        private final List<Integer> mStrokeEnds = new ArrayList<Integer>();

        public boolean AddPoint(short x, short y) { mPoints.add(new short[]{x, y}); return true; }
        public boolean EndStroke() {
            if (mPoints.isEmpty()) return false;
            mStrokeEnds.add(mPoints.size());
            return true;
        }
        public void Clear() { mPoints.clear(); mStrokeEnds.clear(); }
        public int GetSize() { return mStrokeEnds.size(); }
    }

    public static class Setting {
        private final List<int[]> mLanguages = new ArrayList<int[]>();
        private boolean mContinuity;
        private int mMode;
        private int mCandidateSize = 1;
        private char[] mUserCharSet;
        private int[] mWritingArea;

        public void ClearLanguage() { mLanguages.clear(); }
        public void AddLanguage(int language, int type) { mLanguages.add(new int[]{language, type}); }
        public int GetLanguageSize() { return mLanguages.size(); }
        public void SetContinuity(boolean continuity) { mContinuity = continuity; }
        public void SetMode(int mode) { mMode = mode; }
        public void SetCandidateSize(int size) { mCandidateSize = size; }
        public int SetUserCharSet(char[] chars) { mUserCharSet = chars; return 0; }
        public int SetWritingArea(int type, int left, int top, int right, int bottom) {
            if (right < left || bottom < top) return -1;
            mWritingArea = new int[]{type, left, top, right, bottom};
            return 0;
        }
    }

    public static class Block {
        public List<String> candidates = new ArrayList<String>();
    }

    public static class Line extends ArrayList<Block> {
    }

    public static class Result extends ArrayList<Line> {
    }

    public static int SetParam(int size, byte[] param) { return 0; }
    public static int Create() { sCreated = true; return 0; }
    public static int Close() { sCreated = false; sSetting = null; return 0; }
    public static void SetExternalLibraryPath(char[] path) { }
    public static void SetExternalResourcePath(char[] path) { }

    public static int SetAttribute(Setting setting) {
        if (setting == null || setting.GetLanguageSize() == 0) return -1;
        sSetting = setting;
        if (setting.mUserCharSet != null) sUserCharSet = setting.mUserCharSet;
        return 0;
    }

    /** Clears the result; the recognition engine is not rebuilt, so nothing is recognized. */
    public static int Recognize(Ink ink, Result result) {
        result.clear();
        return ink == null || !sCreated || sSetting == null ? -1 : 0;
    }

    public static void FreeUserCharSet() { sUserCharSet = null; }
    public static int GetLanguageStatus(int language) { return language >= 101 && language <= 126 ? LANGUAGE_ADD_ON : LANGUAGE_BUILT_IN; }
    public static String GetLanguagePackage(int language) { return GetLanguageStatus(language) == LANGUAGE_ADD_ON ? "com.cylazo.dhwr.language" + language : ""; }
}
