/*
 * Stand-in for the S Pen SDK pen settings com.samsung.sdraw.PenSettingInfo (not served by any registry):
 * the current pen type and, per pen type, its width, colour and alpha, plus the eraser width.
 */
package com.samsung.sdraw;

public class PenSettingInfo {
    public static final int PEN_TYPE_COUNT = 5;
    private static int sPenMaxWidth = 72;
    private static int sEraserMaxWidth = 89;

    private int mPenType;
    private final int[] mWidth = {10, 10, 10, 10, 10};
    private final int[] mColor = {0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000};
    private final int[] mAlpha = {255, 255, 255, 255, 255};
    private int mEraserWidth = 20;

    public static void setPenMaxWidth(int width) { sPenMaxWidth = width; }
    public static void setEraserMaxWidth(int width) { sEraserMaxWidth = width; }

    private static int type(int penType) { return Math.max(0, Math.min(PEN_TYPE_COUNT - 1, penType)); }

    public int getPenType() { return mPenType; }
    public void setPenType(int penType) { mPenType = type(penType); }

    public int getPenWidth() { return mWidth[mPenType]; }
    public int getPenWidth(int penType) { return mWidth[type(penType)]; }
    public void setPenWidth(int width) { setPenWidth(mPenType, width); }
    public void setPenWidth(int penType, int width) { mWidth[type(penType)] = Math.max(1, Math.min(sPenMaxWidth, width)); }

    public int getPenColor() { return mColor[mPenType]; }
    public int getPenColor(int penType) { return mColor[type(penType)]; }
    public void setPenColor(int color) { setPenColor(mPenType, color); }
    public void setPenColor(int penType, int color) { mColor[type(penType)] = color; }

    public int getPenAlpha() { return mAlpha[mPenType]; }
    public int getPenAlpha(int penType) { return mAlpha[type(penType)]; }
    public void setPenAlpha(int alpha) { setPenAlpha(mPenType, alpha); }
    public void setPenAlpha(int penType, int alpha) { mAlpha[type(penType)] = Math.max(0, Math.min(255, alpha)); }

    public int getEraserWidth() { return mEraserWidth; }
    public void setEraserWidth(int width) { mEraserWidth = Math.max(1, Math.min(sEraserMaxWidth, width)); }
}
