/*
 * Integer codes for the filter depth levels and filter ids taken by SPenImageFilter. Filter ids
 * sit in separate blocks (10 to 15, 40 to 46, 70 to 76, 100 to 106 and 130 to 136), so they are
 * not consecutive indexes.
 */
package com.samsung.lib.image;

/**
 * <p>
 * [Image Filter Engine] SPenImageFilterConstants class
 * </p>
 */

public class SPenImageFilterConstants {

	/*
	 * depth level of image filter.
	 */
	public static final int FILTER_LEVEL_SMALL = 1;
	/**
	 * Derived as 1 - 1 = 0, which makes VERYSMALL the lowest level; the five levels run from 0 to
	 * 4.
	 */
	public static final int FILTER_LEVEL_VERYSMALL = FILTER_LEVEL_SMALL - 1;
	public static final int FILTER_LEVEL_MEDIUM = 2;
	public static final int FILTER_LEVEL_LARGE = 3;
	public static final int FILTER_LEVEL_VERYLARGE = 4;

	/**
	 * Ids of image filter
	 */
	// warmth
	public static final int FILTER_ORIGINAL = 10;
	public static final int FILTER_GRAY = 11;
	public static final int FILTER_SEPIA = 12;
	/**
	 * FILTER_NAGATIVE below has the same value, 13, so either name selects the same filter.
	 */
	public static final int FILTER_NEGATIVE = 13;
	/** @deprecated misspelled, use {@link #FILTER_NEGATIVE} */
	@Deprecated
	public static final int FILTER_NAGATIVE = 13;

	// effect
	public static final int FILTER_BRIGHT = 14;
	public static final int FILTER_DARK = 15;

	// color
	public static final int FILTER_VINTAGE = 40;
	public static final int FILTER_OLDPHOTO = 41;
	public static final int FILTER_FADEDCOLOR = 42;
	public static final int FILTER_VIGNETTE = 43;
	public static final int FILTER_VIVID = 44;
	public static final int FILTER_COLORIZE = 45;

	public static final int FILTER_BLUR = 46;

	// pen
	public static final int FILTER_PENCILSKETCH = 70;
	public static final int FILTER_FUSAIN = 71;
	public static final int FILTER_PENSKETCH = 72;
	public static final int FILTER_PASTELSKETCH = 73;
	public static final int FILTER_COLORSKETCH = 74;
	public static final int FILTER_PENCILPASTELSKETCH = 75;
	public static final int FILTER_PENCILCOLORSKETCH = 76;

	// script
	public static final int FILTER_DOWNLIGHT = 102;
	public static final int FILTER_BLUEWASH = 103;

	public static final int FILTER_NOSTALGIA = 104;
	public static final int FILTER_YELLOWGLOW = 105;

	/**
	 * The script ids are not declared in numeric order: RETRO 100 and SUNSHINE 101 follow 102 to
	 * 105. Each value from 100 to 106 appears exactly once.
	 */
	public static final int FILTER_SUNSHINE = 101;
	public static final int FILTER_RETRO = 100;

	public static final int FILTER_SOFTGLOW = 106;

	public static final int FILTER_POPART = 131;
	public static final int FILTER_MOSAIC = 130;

	public static final int FILTER_MAGICPEN = 132;
	public static final int FILTER_OILPAINT = 133;
	public static final int FILTER_CARTOONIZE = 135;
	public static final int FILTER_CLASSIC = 136;

	/**
	 * POSTERIZE 134 fills the gap between OILPAINT 133 and CARTOONIZE 135 in the 130 block.
	 */
	public static final int FILTER_POSTERIZE = 134;

	/**
	 * A fixed literal, not computed from the ids above, so adding an id does not change it.
	 */
	public static final int FILTER_NUM = 33;
}
