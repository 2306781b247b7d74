/*
 * Stand-in for the native handwriting beautify engine com.caltevan.HwBeautify.BeautifyNative (not
 * served by any registry). The engine's glyph model is not rebuilt: strokes come back unchanged as
 * one contour (points, then 0xffff,0 and the end mark 0xffff,0xffff), and text, which needs the
 * glyph data, is not drawn (result -1).
 */
package com.caltevan.HwBeautify;

public class BeautifyNative {
    private static boolean sInitialized;

    public static void cbInitEngine() { sInitialized = true; }
    public static void cbCloseEngine() { sInitialized = false; }
    public static void cbLoadPDB(int length, byte[] data) { }
    public static void cbSetRect(int paperWidth, int paperHeight, int dotsPerCm) { }
    public static void cbSetLayout(int w, int h, int lineSpace, int charWidth, int letterSpace, int lineWidth,
                                   int layoutHeight, int layoutWidth, int heightPerRow, int widthPerCol,
                                   int startX, int startY, int paperWidth, int paperHeight, int gravity, int order) { }

    public static ReturnInfo cbRealtimeDraw(int[] data, int pointNum, int[] result, int resultNum) {
        return cbBeautifyStrokes(data, pointNum, result, resultNum);
    }

    public static ReturnInfo cbBeautifyStrokes(int[] data, int pointNum, int[] result, int resultNum) {
        ReturnInfo info = new ReturnInfo();
        if (!sInitialized || pointNum <= 0 || 2 * pointNum + 4 > Math.min(resultNum, result.length)) {
            info.resultValue = -1;
            return info;
        }
        System.arraycopy(data, 0, result, 0, 2 * pointNum);
        result[2 * pointNum] = 0xffff;
        result[2 * pointNum + 1] = 0;
        result[2 * pointNum + 2] = 0xffff;
        result[2 * pointNum + 3] = 0xffff;
        info.contourNum = pointNum;
        return info;
    }

    public static ReturnInfo cbBeautifyText(int[] unicode, int length, int flag, int width, int height, int[] result, int resultNum) {
        ReturnInfo info = new ReturnInfo();
        info.resultValue = -1;
        return info;
    }
}
