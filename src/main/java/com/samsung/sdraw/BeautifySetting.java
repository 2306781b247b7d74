/*
 * Holds one set of handwriting-beautify choices in memory: a style id, eight integer style
 * parameters, a line fill style index, a slant index, a color and an alpha. Most setters and
 * getters also log. The public string constants name preference keys and the int constants give
 * matching default values, but the class itself never reads or writes preferences. Slot 4 of the
 * parameter array doubles as the stroke width, so setStyleParams(4, v) and setStrokeWidth(v) write
 * the same value.
 */
package com.samsung.sdraw;

import android.util.Log;

public class BeautifySetting {

    public static final String SETTING_STYLE_INDEX = "pref_setting_font_style";   
    public static final String SETTINGS_SLANT_INDEX = "pref_slant_value";	
    public final static String SETTING_GRADIENT_COLOR = "pref_setting_gradient_color";
    public final static String SETTING_GRADIENT_COLOR_X = "pref_setting_gradient_color_x";
    public final static String SETTING_GRADIENT_COLOR_Y = "pref_setting_gradient_color_y";

    public final static String SETTING_OPACITY = "pref_setting_opacity";
    public final static String SETTING_COLOR_INDEX = "pref_setting_color_index";
    
    public static final String SETTING_STYLE_PARAM_CAOSU = "pref_font_param_caosu";
    public static final String SETTING_STYLE_PARAM_BIMAI = "pref_font_param_bimai";
    public static final String SETTING_STYLE_PARAM_QINGBI = "pref_font_param_qingbi";
    public static final String SETTING_STYLE_PARAM_LIANMIAN = "pref_font_param_lianmian";
    public static final String SETTING_STYLE_PARAM_KUANDU = "pref_font_param_kuandu";
    public static final String SETTING_STYLE_PARAM_FEIBAI = "pref_font_param_feibai";
    public static final String SETTING_STYLE_PARAM_YIYANG = "pref_font_param_yiyang";
    public static final String SETTINGS_LINE_FILL_STYLE_INDEX = "pref_fill_style";
    
    public static final int SETTING_COLOR_INDEX_DEFAULT = 14;
    public static final int SETTING_STYLE_PARAM_CAOSU_DEFAULT = 2;
    public static final int SETTING_STYLE_PARAM_BIMAI_DEFAULT = 2;
    public static final int SETTING_STYLE_PARAM_QINGBI_DEFAULT = 0;
    public static final int SETTING_STYLE_PARAM_LIANMIAN_DEFAULT = 12;
    public static final int SETTING_STYLE_PARAM_KUANDU_DEFAULT = 18;
    public static final int SETTING_STYLE_PARAM_FEIBAI_DEFAULT = 0;
    public static final int SETTING_STYLE_PARAM_YIYANG_DEFAULT = 70;
    public static final int SETTING_GRADIENT_COLOR_X_DEFAULT = 0;
    public static final int SETTING_GRADIENT_COLOR_Y_DEFAULT = 0;

    public static final int SETTING_GRADIENT_COLOR_DEFAULT = -1;
    public static final int SETTING_FONT_STYLE_DEFAULT = 0;
    public static final int SETTING_SLANT_VALUE_DEFAULT = 0;
    public static final int SETTING_FILL_STYLE_DEFAULT = 2;
    
    public static final int SETTING_OPACITY_DEFAULT = 255;
	
    private int styleId;
    /**
     * Fixed at eight slots. setStyleParams, getStrokeWidth and setStrokeWidth index it directly,
     * so an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    private int[] styleParams = new int[8];
    private int lineFillStyleIndex;
    private int slantIndex;
    private int color;
    /**
     * Starts at 255, the same value as SETTING_OPACITY_DEFAULT, while the other fields start at
     * zero.
     */
    private int alpha = 255;

    public void setStyleId(int styleId) {
        this.styleId = styleId;
        Log.d("BeautifySetting", "setStyleId, mStyleId = " + this.styleId);
    }

    public void setStyleParams(int paramIndex, int value) {
        styleParams[paramIndex] = value;
        Log.d("BeautifySetting", "setStyleParams, index = " + paramIndex + ", value = " + value);
    }

    /**
     * Sets both values in one call and, unlike the other setters, logs nothing.
     */
    public void setEffectParams(int lineFillStyleIdx, int slantIdx) {
        lineFillStyleIndex = lineFillStyleIdx;
        slantIndex = slantIdx;
    }

    public int getStyleId() {
        Log.d("BeautifySetting", "getStyleId, mStyleId = " + this.styleId);
        return this.styleId;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this setting too.
     * The log line prints only slots 0 to 5.
     */
    public int[] getStyleParams() {
    	Log.d("BeautifySetting", "getStyleParams, Caoshu = " + styleParams[0] + "," +
    			 "Bimai = " + styleParams[1] + "," +
    			 "Qingbi = " + styleParams[2] + "," +
    			 "Lianmian = " + styleParams[3] + "," +
    			 "Kuandu = " + styleParams[4] + "," +
    			 "Yiyang = " + styleParams[5]);
        return this.styleParams;
    }

    /**
     * Reads slot 4, the same slot getStyleParams exposes, so the width also travels with the
     * parameter array.
     */
    public int getStrokeWidth() {
        Log.d("BeautifySetting", "getStrokeWidth, width = " + styleParams[4]);
        return styleParams[4];
    }

    /**
     * Writes slot 4 with no lower bound; BeautifySprite.setBeautifyParameters raises a value below
     * 1 to 1 when the array is handed over.
     */
    public void setStrokeWidth(int width) {
        styleParams[4] = width;
    }

    public int getLineFillStyleIndex() {
        Log.d("BeautifySetting", "getLineFillStyle, mLineFillStyleIdx = " + lineFillStyleIndex);
        return lineFillStyleIndex;
    }

    public int getSlantIndex() {
        Log.d("BeautifySetting", "getSlantIndex, mSlantIdx = " + this.slantIndex);
        return this.slantIndex;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
