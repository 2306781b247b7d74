/*
 * Stand-in for the native image filter engine com.samsung.lib.engine.image.a (behind SPenImageFilter,
 * not served by any registry). The colour filters are applied with a colour matrix whose strength
 * grows with the level (0..4); the artistic filters (sketch, oil paint, mosaic ...) of the engine are
 * not rebuilt and report failure.
 */
package com.samsung.lib.engine.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class a {
    private static ColorMatrix matrix(int filter, int level) {
        float s = (Math.max(0, Math.min(4, level)) + 1) / 5f;
        ColorMatrix m = new ColorMatrix();
        switch (filter) {
            case 10: return m;
            case 11: m.setSaturation(1 - s); return m;
            case 12: case 41: case 104: {
                m.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.9f, 0.7f, 1f);
                m.postConcat(tint);
                return mix(m, s);
            }
            case 13: return mix(new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}), s);
            case 14: return offset(60 * s);
            case 15: return offset(-60 * s);
            case 44: m.setSaturation(1 + s); return m;
            case 42: m.setSaturation(1 - s / 2); return m;
            default: return null;
        }
    }

    private static ColorMatrix offset(float v) {
        return new ColorMatrix(new float[]{1, 0, 0, 0, v, 0, 1, 0, 0, v, 0, 0, 1, 0, v, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix mix(ColorMatrix target, float s) {
        float[] t = target.getArray();
        float[] id = new ColorMatrix().getArray();
        float[] r = new float[20];
        for (int i = 0; i < 20; i++) r[i] = id[i] + (t[i] - id[i]) * s;
        return new ColorMatrix(r);
    }

    private static void draw(Bitmap source, Bitmap target, ColorMatrix m) {
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(m));
        Bitmap copy = source == target ? source.copy(Bitmap.Config.ARGB_8888, false) : source;
        Canvas canvas = new Canvas(target);
        if (source == target) target.eraseColor(0);
        canvas.drawBitmap(copy, 0, 0, paint);
    }

    /** Filters the bitmap in place. */
    public static boolean a(Bitmap bitmap, int filter, int level) {
        ColorMatrix m = matrix(filter, level);
        if (bitmap == null || !bitmap.isMutable() || m == null) return false;
        draw(bitmap, bitmap, m);
        return true;
    }

    /** Returns a filtered copy, or null. */
    public static Bitmap b(Bitmap bitmap, int filter, int level) {
        ColorMatrix m = matrix(filter, level);
        if (bitmap == null || m == null) return null;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        draw(bitmap, result, m);
        return result;
    }

    /** Sets the alpha of every pixel. */
    public static boolean a(Bitmap bitmap, int alpha) {
        if (bitmap == null || !bitmap.isMutable() || alpha < 0 || alpha > 255) return false;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & 0x00FFFFFF) | (alpha << 24);
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return true;
    }
}
