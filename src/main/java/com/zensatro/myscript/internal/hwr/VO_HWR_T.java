/*
 * Declares the type codes of the hwr package as enum-style constants. The first code is an
 * explicit 300, and one later code is computed from an earlier one. Constants built with the
 * no-argument constructor leave their value to the TypeSafeEnum base. VO_RECOGNIZER_PROP derives
 * its property codes from VO_Recognizer's value.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_HWR_T extends TypeSafeEnum {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * This is the only explicit starting value; the constants after it that are built without
	 * arguments take their values from the base class.
	 */
	public static final VO_HWR_T VO_HandwritingContext = new VO_HWR_T(300);
	/**
	 * VO_RECOGNIZER_PROP builds its first property code as this value shifted left by 16 plus 1,
	 * so changing this value changes that code.
	 */
	public static final VO_HWR_T VO_Recognizer = new VO_HWR_T();
	public static final VO_HWR_T VO_UnstructuredInputRecognizer = new VO_HWR_T();
	public static final VO_HWR_T VO_StructuredInputRecognizer = new VO_HWR_T();
	/**
	 * Static fields initialize in textual order, so this line must stay after
	 * VO_StructuredInputRecognizer. Moved earlier, that field would still be null and getValue()
	 * would throw NullPointerException.
	 */
	public static final VO_HWR_T VO_DigitalTextMatcher = new VO_HWR_T(VO_HWR_T.VO_StructuredInputRecognizer.getValue() + 3);
	public static final VO_HWR_T VO_Resource = new VO_HWR_T();
	public static final VO_HWR_T VO_AlphabetKnowledge = new VO_HWR_T();
	public static final VO_HWR_T VO_CursiveAlphabetKnowledge = new VO_HWR_T();
	public static final VO_HWR_T VO_HandPrintedAlphabetKnowledge = new VO_HWR_T();
	public static final VO_HWR_T VO_IsolatedAlphabetKnowledge = new VO_HWR_T();
	public static final VO_HWR_T VO_LinguisticKnowledge = new VO_HWR_T();
	public static final VO_HWR_T VO_Vocabulary = new VO_HWR_T();
	public static final VO_HWR_T VO_LexicalUnit = new VO_HWR_T();
	public static final VO_HWR_T VO_Lexicon = new VO_HWR_T();
	public static final VO_HWR_T VO_OutOfLexicon = new VO_HWR_T();
	public static final VO_HWR_T VO_Grammar = new VO_HWR_T();
	public static final VO_HWR_T VO_SubsetKnowledge = new VO_HWR_T();
	public static final VO_HWR_T VO_Archive = new VO_HWR_T();
	public static final VO_HWR_T VO_WordIterator = new VO_HWR_T();
	public static final VO_HWR_T VO_RecognitionResult = new VO_HWR_T();
	public static final VO_HWR_T VO_CandidateIterator = new VO_HWR_T();
	public static final VO_HWR_T VO_SegmentIterator = new VO_HWR_T();
	public static final VO_HWR_T VO_DigitalInkTagger = new VO_HWR_T();
	public static final VO_HWR_T VO_TagList = new VO_HWR_T();
	public static final VO_HWR_T VO_TagIterator = new VO_HWR_T();

	/**
	 * Private constructor.
	 */
	private VO_HWR_T() {
	}

	/**
	 * Private constructor.
	 */
	private VO_HWR_T(int value) {
		// Hands the explicit code to the base class; the no-argument constructor passes no value.
		super(value);
	}
}
