package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Enumeration of recognition properties that can be set on the recognizer.
 */
public final class VO_RECOGNIZER_PROP extends TypeSafeEnum {
	
	/**
	 * Every property after the first uses the no-argument constructor, so its value comes from
	 * TypeSafeEnum, not from the packing used below.
	 */
	private static final long serialVersionUID = 1L;
	
	/** maximum number of char candidates returned */
	public static final VO_RECOGNIZER_PROP VO_CHAR_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP((VO_HWR_T.VO_Recognizer.getValue() << 16) + 1);
	/** maximum number of word candidates returned */
	public static final VO_RECOGNIZER_PROP VO_WORD_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP();
	/** maximum number of text candidates returned */
	public static final VO_RECOGNIZER_PROP VO_TEXT_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP();
	/** discards differences in case */
	public static final VO_RECOGNIZER_PROP VO_DISCARD_CASE_VARIATIONS = new VO_RECOGNIZER_PROP();
	/** enables/disables spatial reordering */
	public static final VO_RECOGNIZER_PROP VO_DISABLE_SPATIAL_REORDERING = new VO_RECOGNIZER_PROP();
	/** overrides casing scheme */
	public static final VO_RECOGNIZER_PROP VO_OVERRIDE_CASING_SCHEME = new VO_RECOGNIZER_PROP();
	/** overrides accent scheme */
	public static final VO_RECOGNIZER_PROP VO_OVERRIDE_ACCENTUATION_SCHEME = new VO_RECOGNIZER_PROP();
	/** discards differences in accentuation */
	public static final VO_RECOGNIZER_PROP VO_DISCARD_ACCENTUATION_VARIATIONS = new VO_RECOGNIZER_PROP();
	/** glyph distortion */
	public static final VO_RECOGNIZER_PROP VO_GLYPH_DISTORTION = new VO_RECOGNIZER_PROP();
	/** spelling distortion */
	public static final VO_RECOGNIZER_PROP VO_SPELLING_DISTORTION = new VO_RECOGNIZER_PROP();
	/** enables out-of-lexicon candidates */
	public static final VO_RECOGNIZER_PROP VO_ENABLE_OUT_OF_LEXICON = new VO_RECOGNIZER_PROP();

	/**
	 * Private constructor.
	 */
	private VO_RECOGNIZER_PROP() {
	}

	/**
	 * Private constructor.
	 */
	private VO_RECOGNIZER_PROP(int value) {
		// Only VO_CHAR_CANDIDATE_LIST_SIZE passes a value: VO_Recognizer's value shifted into the
		// upper 16 bits, plus 1. For example, 5 gives 5 × 65536 + 1 = 327681. Reading that value
		// initializes VO_HWR_T first.
		super(value);
	}
}
