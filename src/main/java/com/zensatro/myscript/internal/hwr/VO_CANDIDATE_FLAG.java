/*
 * Declares seven candidate flags whose values are distinct powers of two, 1 through 64, so each
 * one occupies its own bit and any combination of them stays unambiguous.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeBitFlags;

public class VO_CANDIDATE_FLAG extends TypeSafeBitFlags {
	
	private static final long serialVersionUID = 1L;
	
	public static final VO_CANDIDATE_FLAG OMITTED = new VO_CANDIDATE_FLAG(1);
	public static final VO_CANDIDATE_FLAG SUPERFLUOUS = new VO_CANDIDATE_FLAG(2);
	public static final VO_CANDIDATE_FLAG SUBSTITUTED = new VO_CANDIDATE_FLAG(4);
	public static final VO_CANDIDATE_FLAG UNKNOWN = new VO_CANDIDATE_FLAG(8);
	public static final VO_CANDIDATE_FLAG ERASED = new VO_CANDIDATE_FLAG(16);
	public static final VO_CANDIDATE_FLAG EMPHASIZED = new VO_CANDIDATE_FLAG(32);
	public static final VO_CANDIDATE_FLAG OUT_OF_LEXICON = new VO_CANDIDATE_FLAG(64);

	/**
	 * Private constructor.
	 */
	private VO_CANDIDATE_FLAG(int value) {
		// Because this constructor is private, instances can only be created inside this class,
		// and the class creates only these seven.
		super(value);
	}

}
