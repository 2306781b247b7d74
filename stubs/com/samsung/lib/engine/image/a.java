/*
 * Stand-in for the native image filter engine com.samsung.lib.engine.image.a (behind SPenImageFilter,
 * not served by any registry). The colour filters are applied with a colour matrix whose strength
 * grows with the level (0..4); the sketch filters draw the picture's edges on paper; the other artistic
 * filters (oil paint, mosaic ...) of the engine are not rebuilt and report failure.
 */
package com.samsung.lib.engine.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.samsung.lib.image.SPenImageFilterConstants;

/**
 * Each colour filter maps to one colour matrix, scaled by a strength of (level + 1) / 5 with the
 * level first clamped to 0..4, so it runs from 0.2 to 1.0, and is drawn through a paint. The
 * sketch filters in b skip the matrix and the level. A filter with no matrix makes a return false
 * and b return null.
 */
public class a {
    private static ColorMatrix matrix(int filter, int level) {
        float s = (Math.max(0, Math.min(4, level)) + 1) / 5f;
        ColorMatrix m = new ColorMatrix();
        switch (filter) {
            case SPenImageFilterConstants.FILTER_ORIGINAL: return m;
            case SPenImageFilterConstants.FILTER_GRAY: m.setSaturation(1 - s); return m;
            case SPenImageFilterConstants.FILTER_SEPIA: case SPenImageFilterConstants.FILTER_OLDPHOTO: case SPenImageFilterConstants.FILTER_NOSTALGIA: {
                m.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.9f, 0.7f, 1f);
                m.postConcat(tint);
                return mix(m, s);
            }
            case SPenImageFilterConstants.FILTER_NEGATIVE: return mix(new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}), s);
            case SPenImageFilterConstants.FILTER_BRIGHT: return offset(60 * s);
            case SPenImageFilterConstants.FILTER_DARK: return offset(-60 * s);
            case SPenImageFilterConstants.FILTER_VIVID: m.setSaturation(1 + s); return m;
            case SPenImageFilterConstants.FILTER_FADEDCOLOR: m.setSaturation(1 - s / 2); return m;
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

    /**
     * The sketch filters (70 pencil, 71 charcoal, 72 pen, 73 pastel, 74 colour, 75 pencil pastel): the picture's
     * edges in dark strokes on white paper, or on its own colours lightened for the last three.
     */
    private static Bitmap sketch(Bitmap source, int filter) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        int weight = filter == SPenImageFilterConstants.FILTER_FUSAIN ? 6 : filter == SPenImageFilterConstants.FILTER_PENSKETCH || filter == SPenImageFilterConstants.FILTER_COLORSKETCH ? 4 : 2;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x], next = in[Math.min(y + 1, h - 1) * w + Math.min(x + 1, w - 1)];
                int paper = 255 - Math.min(255, Math.abs(grey(c) - grey(next)) * weight);
                int pixel = c & 0xFF000000;
                for (int shift = 16; shift >= 0; shift -= 8)
                    pixel |= (filter >= SPenImageFilterConstants.FILTER_PASTELSKETCH ? ((c >> shift & 255) + 255) / 2 : 255) * paper / 255 << shift;
                out[y * w + x] = pixel;
            }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int grey(int c) {
        return ((c >> 16 & 255) * 3 + (c >> 8 & 255) * 6 + (c & 255)) / 10;
    }

    /** Returns a filtered copy, or null. */
    public static Bitmap b(Bitmap bitmap, int filter, int level) {
        if (bitmap != null && filter >= SPenImageFilterConstants.FILTER_PENCILSKETCH && filter <= SPenImageFilterConstants.FILTER_PENCILPASTELSKETCH)
            return sketch(bitmap, filter);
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
