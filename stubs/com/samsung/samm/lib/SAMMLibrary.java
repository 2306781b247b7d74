/*
 * Stand-in for the S Memo (SAMM) file library com.samsung.samm.lib.SAMMLibrary (not served by any
 * registry). An S Memo file is an image (PNG or JPEG) with the memo's data appended. In this
 * stand-in the data is UTF-8 JSON, followed by its byte length (4 bytes, big-endian) and the
 * marker "SAMM" at the very end of the file. Image decoders ignore the trailer. The JSON object
 * holds: appId, title, bgAudio, bgImage, tags [..], checkPreference, memos [page texts],
 * attachFiles [paths], objects [{type: stroke|image|text, style, color, size, rect [l,t,r,b],
 * page, rotate, meta, points [x0,y0,x1,y1..], pressures [..], path, text}].
 */
package com.samsung.samm.lib;

import android.content.Context;

import com.samsung.samm.common.SDataAttachFile;
import com.samsung.samm.common.SDataPageMemo;
import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SObjectStroke;
import com.samsung.samm.common.SObjectText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SAMMLibrary {
    /** Listener for data events of the library; named by ISAMMLibrary. */
    public interface OnSAMMDataCB {
    }

    private static final byte[] MARKER = {'S', 'A', 'M', 'M'};
    private static String sAppId = "";

    private boolean mCreated;
    private JSONObject mData = new JSONObject();
    private final List<SObject> mObjects = new ArrayList<SObject>();

    public SAMMLibrary(Context context, int width, int height) {
        mCreated = context != null && width > 0 && height > 0;
    }

    public static boolean isSAMMFile(String path) {
        return readData(path) != null;
    }

    /** The application id stored in the file loaded last. */
    public static String getAppID() { return sAppId; }

    private static String readData(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() < 8)
            return null;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] tail = new byte[8];
            in.seek(file.length() - 8);
            in.readFully(tail);
            for (int i = 0; i < 4; i++)
                if (tail[4 + i] != MARKER[i]) return null;
            int length = ((tail[0] & 0xFF) << 24) | ((tail[1] & 0xFF) << 16) | ((tail[2] & 0xFF) << 8) | (tail[3] & 0xFF);
            if (length < 0 || length > file.length() - 8)
                return null;
            byte[] json = new byte[length];
            in.seek(file.length() - 8 - length);
            in.readFully(json);
            return new String(json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isLibraryCreated() { return mCreated; }

    public boolean loadSAMMFile(String path) {
        if (!mCreated) return false;
        String text = readData(path);
        if (text == null) return false;
        try {
            mData = new JSONObject(text);
        } catch (JSONException e) {
            return false;
        }
        sAppId = mData.optString("appId", "");
        mObjects.clear();
        JSONArray objects = mData.optJSONArray("objects");
        for (int i = 0; objects != null && i < objects.length(); i++) {
            JSONObject o = objects.optJSONObject(i);
            String type = o == null ? "" : o.optString("type");
            if ("stroke".equals(type)) mObjects.add(new SObjectStroke(o));
            else if ("image".equals(type)) mObjects.add(new SObjectImage(o));
            else if ("text".equals(type)) mObjects.add(new SObjectText(o));
            else mObjects.add(null);
        }
        return true;
    }

    public boolean closeSAMMLibrary() {
        mCreated = false;
        mData = new JSONObject();
        mObjects.clear();
        return true;
    }

    public String getTitle() { return mData.optString("title", null); }
    public String getBGAudioPath() { return mData.optString("bgAudio", null); }
    public String getBackgroundAudioPath() { return getBGAudioPath(); }
    public String getBGImagePath() { return mData.optString("bgImage", null); }
    public String getBackgroundImagePath() { return getBGImagePath(); }
    public int getCheckPreference() { return mData.optInt("checkPreference"); }

    public String[] getTags() {
        JSONArray tags = mData.optJSONArray("tags");
        if (tags == null) return null;
        String[] result = new String[tags.length()];
        for (int i = 0; i < result.length; i++) result[i] = tags.optString(i, null);
        return result;
    }

    public SDataPageMemo getPageMemo(int page) {
        JSONArray memos = mData.optJSONArray("memos");
        return memos == null || page < 0 || page >= memos.length() ? null : new SDataPageMemo(memos.optString(page));
    }

    public int getAttachedFileNum() {
        JSONArray files = mData.optJSONArray("attachFiles");
        return files == null ? 0 : files.length();
    }

    public SDataAttachFile getAttachedFileData(int index) {
        return index < 0 || index >= getAttachedFileNum() ? null : new SDataAttachFile(mData.optJSONArray("attachFiles").optString(index));
    }

    public int getObjectNum() { return mObjects.size(); }
    public SObject getSObject(int index) { return index < 0 || index >= mObjects.size() ? null : mObjects.get(index); }
    public SObject getObject(int index) { return getSObject(index); }
}
