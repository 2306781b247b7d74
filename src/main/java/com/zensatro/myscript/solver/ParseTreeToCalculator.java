/*
 * Turns an equation parse tree into a calculator input string by walking it depth-first from
 * format. format acquires the root and dispatches on node type. Terminal nodes append their
 * selected candidate label with × and π replaced by solver characters, non-terminal nodes descend
 * into their selected candidate, and rule nodes are handled by rule name. Each child obtained from
 * getChildAt or getCandidateAt is disposed right after it is formatted, and all output accumulates
 * in one OutputState passed down the recursion.
 */
package com.zensatro.myscript.solver;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.equation.EquationNonTerminalNode;
import com.zensatro.myscript.equation.EquationRuleNode;
import com.zensatro.myscript.equation.EquationTerminalNode;

import java.io.UnsupportedEncodingException;

/**
 * Equation parse tree to calculator string conversion.
 */
public final class ParseTreeToCalculator {
	/**
	 * Format an equation parse tree to a calculator string.
	 * 
	 * @param engine
	 *            Our engine instance.
	 * @param root
	 *            Input parse tree.
	 * @return The calculator string.
	 */
	public static final String format(Engine engine, EquationNode root) {
		final OutputState state = new OutputState();
		// The acquired node is the one that gets walked, and the finally block disposes it even
		// when formatting throws.
		EquationNode _root = (EquationNode) root.acquire();
		try {
			format_(engine, _root, state);
		} finally {
			_root.dispose();
		}
		return state.toString();
	}

	private static final void format_(Engine engine, EquationNode root,
			OutputState state) {
		if (root instanceof EquationTerminalNode) {
			format_(engine, (EquationTerminalNode) root, state);
		} else if (root instanceof EquationNonTerminalNode) {
			format_(engine, (EquationNonTerminalNode) root, state);
		} else if (root instanceof EquationRuleNode) {
			format_(engine, (EquationRuleNode) root, state);
		} else {
			// Thrown whether or not assertions are enabled, so an unexpected node subclass always
			// stops formatting.
			throw new AssertionError("unknown node type");
		}
	}

	private static final void format_(Engine engine, EquationTerminalNode root,
			OutputState state) {
		// Append the selected label, with symbols mapped to calculator form.

		final int selectedCandidateIndex = root.getSelectedCandidateIndex();
		final String candidateLabel = root
				.getCandidateLabelAt(selectedCandidateIndex);
		state.toCalculator(candidateLabel);
	}

	private static final void format_(Engine engine,
			EquationNonTerminalNode root, OutputState state) {
		// Simply follow the selected branch to the input.

		final int selectedCandidateIndex = root.getSelectedCandidateIndex();

		// Only the selected alternative is formatted; the other candidates contribute nothing.
		EquationNode child = root.getCandidateAt(selectedCandidateIndex);
		format_(engine, child, state);
		child.dispose();
	}

	private static final void format_(Engine engine, EquationRuleNode root,
			OutputState state) {
		final String grammarRuleLabel = root.getName();
		// Checked only when assertions are enabled.
		assert (grammarRuleLabel != null);
		// Unknown rules produce no output.
		if ("identity".equals(grammarRuleLabel)) {
			formatIdentityRule(engine, root, state);
		} else if ("horizontal pair".equals(grammarRuleLabel)) {
			formatHorizontalPairRule(engine, root, state);
		} else if ("fence".equals(grammarRuleLabel)) {
			formatFenceRule(engine, root, state);
		} else if ("fraction".equals(grammarRuleLabel)) {
			formatFractionRule(engine, root, state);
		} else if ("sqrt".equals(grammarRuleLabel)) {
			formatSqrtRule(engine, root, state);
		} else if ("superscript".equals(grammarRuleLabel)) {
			formatSuperscriptRule(engine, root, state);
		}
	}

	private static final void formatIdentityRule(Engine engine,
			EquationRuleNode root, OutputState state) {
		// Consume first child only:
		assert (root.getChildCount() == 1);
		EquationNode child = root.getChildAt(0);
		format_(engine, child, state);
		child.dispose();
	}

	/**
	 * Plain concatenation with no separator, so children "2" and "x" produce "2x".
	 */
	private static final void formatHorizontalPairRule(Engine engine,
			EquationRuleNode root, OutputState state) {
		assert (root.getChildCount() == 2);

		// Consume first child:
		EquationNode child = root.getChildAt(0);
		format_(engine, child, state);
		child.dispose();

		// Consume second child:
		child = root.getChildAt(1);
		format_(engine, child, state);
		child.dispose();
	}

	private static final void formatFenceRule(Engine engine,
			EquationRuleNode root, OutputState state) {
		assert (root.getChildCount() == 3);

		// Consume opening fence:
		EquationNode child = root.getChildAt(1);
		EquationTerminalNode _child = (EquationTerminalNode) child;
		int selectedCandidateIndex = _child.getSelectedCandidateIndex();
		String candidateLabel = _child
				.getCandidateLabelAt(selectedCandidateIndex);
		child.dispose();

		// Only parentheses are kept: a fence labelled "[" or "|" outputs nothing, leaving just the
		// content.
		if ("(".equals(candidateLabel)) {
			state.append("(");
		}

		// Consume first child:
		child = root.getChildAt(0);
		format_(engine, child, state);
		child.dispose();

		// Consume closing fence:
		child = root.getChildAt(2);
		_child = (EquationTerminalNode) child;
		selectedCandidateIndex = _child.getSelectedCandidateIndex();
		candidateLabel = _child.getCandidateLabelAt(selectedCandidateIndex);
		child.dispose();

		if (")".equals(candidateLabel)) {
			state.append(")");
		}

	}

	/**
	 * Child 0 is not read; the numerator and denominator come from children 1 and 2. A numerator
	 * of 1 and a denominator of 2 give "[1]", the division-sign character, then "[2]".
	 */
	private static final void formatFractionRule(Engine engine,
			EquationRuleNode root, OutputState state) {
		assert (root.getChildCount() == 3);
		state.append("[");

		// Consume numerator:
		EquationNode child = root.getChildAt(1);
		format_(engine, child, state);
		child.dispose();

		state.append("]" + utf8ToUnicode(Char.getDivisionSign()) + "[");

		// Consume denominator:
		child = root.getChildAt(2);
		format_(engine, child, state);
		child.dispose();

		state.append("]");
	}

	/**
	 * Reads only child 1 as the radicand and writes the square-root character followed by the
	 * bracketed radicand.
	 */
	private static final void formatSqrtRule(Engine engine,
			EquationRuleNode root, OutputState state) {
		assert (root.getChildCount() == 2);

		state.append(utf8ToUnicode(Char.getSquareRoot()) + "[");

		// Consume radicand:
		EquationNode child = root.getChildAt(1);
		format_(engine, child, state);
		child.dispose();

		state.append("]");
	}

	/**
	 * A base "x" with exponent "2" yields "x^[2]".
	 */
	private static final void formatSuperscriptRule(Engine engine,
			EquationRuleNode root, OutputState state) {
		assert (root.getChildCount() == 2);

		// Consume first child:
		EquationNode child = root.getChildAt(0);
		format_(engine, child, state);
		child.dispose();

		state.append("^[");

		// Consume exponent:
		child = root.getChildAt(1);
		format_(engine, child, state);
		child.dispose();
		state.append("]");
	}

	/**
	 * Encodes the native character's string as UTF-8 and decodes it again, which returns an equal
	 * string for well-formed text. If the charset lookup fails it prints the stack trace and
	 * returns "". A null argument throws NullPointerException at bytes().
	 */
	private static String utf8ToUnicode(Char utfChar) {

		String convertedStr = "";
		try {
			byte[] utf8Bytes = utfChar.bytes().getBytes("UTF-8");
			convertedStr = new String(utf8Bytes, "UTF8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertedStr;
	}

	private static class OutputState {
		private final StringBuffer destination;

		public OutputState() {
			destination = new StringBuffer();
		}

		@Override
		public final String toString() {
			return destination.toString();
		}

		final void append(String snippet) {
			destination.append(snippet);
		}

		/**
		 * Scans left to right. At each position the first mapping whose source is a prefix wins
		 * and the scan skips past that source; otherwise one char is copied. For "2×π" this yields
		 * "2", the multiplication-sign character, then the pi character. The mapping table, with
		 * its two native lookups, is rebuilt on every call.
		 */
		final void toCalculator(String input) {
			String[][] mappings = {
					{ "×", utf8ToUnicode(Char.getMultiplicationSign()) },
					{ "π", utf8ToUnicode(Char.getPi()) } };

			StringBuffer mapBuffer = new StringBuffer();
			int ii = 0;
			while (ii < input.length()) {
				String substr = input.substring(ii);
				boolean aMappingHasBeenApplied = false;
				for (int jj = 0; jj < mappings.length; ++jj) {
					if (substr.startsWith(mappings[jj][0])) {
						mapBuffer.append(mappings[jj][1]);
						ii += mappings[jj][0].length();
						aMappingHasBeenApplied = true;
						break;
					}
				}
				if (!aMappingHasBeenApplied) {
					mapBuffer.append(input.charAt(ii));
					++ii;
				}
			}

			destination.append(mapBuffer);
		}
	} /* class OutputState */
}
