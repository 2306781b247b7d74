/*
 * Converts an equation parse tree from the recognition engine into indented MathML text. format
 * wraps the output in math and mstyle elements and walks the tree recursively from the root. Each
 * format_ overload handles one node kind: a terminal becomes token elements, a non-terminal
 * follows its selected candidate, and a rule node maps its named rule to a layout element. All
 * output goes through one OutputState, which tracks nesting depth for indentation and keeps an mn
 * element open across calls so that consecutive digits merge. Each child node fetched from the
 * tree is disposed right after it has been formatted.
 */
package com.privenex.uxcontrol.hwrecognizer;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.equation.EquationNonTerminalNode;
import com.zensatro.myscript.equation.EquationRuleNode;
import com.zensatro.myscript.equation.EquationTerminalNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Has only static members and holds no state between calls, so every format call builds its text
 * in a fresh OutputState.
 */
public final class ParseTreeToMathML
{
    /**
     * Each nesting level adds this many spaces, so content directly inside mstyle sits at depth 2
     * and gets 4 spaces.
     */
    private static final int INDENT_SPACES = 2;

    /**
     * When true, the whole expression is wrapped in an mstyle element with displaystyle set. Both
     * the opening and closing checks must read this same flag, or the tags will not match.
     */
    private static final boolean DISPLAY_STYLE = true;

    /**
     * Returns the complete MathML document as a string. The root is acquired and then released in
     * the finally block. The tree is disposed even if formatting throws, for example on an unknown
     * rule, and in that case nothing is returned.
     */
    public static final String format(Engine engine, EquationNode root)
    {
        OutputState state = new OutputState();

        root = (EquationNode) root.acquire();
        try
        {
            // startOfLine starts false, so this first tag gets no leading spaces. startElement
            // then raises the depth to 1, which indents the following mstyle line by 2 spaces.
            state.startElement("<math xmlns=\"http://www.w3.org/1998/Math/MathML\">\n");

            if (DISPLAY_STYLE)
            {
                state.startElement("<mstyle displaystyle=\"true\">\n");
            }

            format_(engine, root, state);

            if (DISPLAY_STYLE)
            {
                state.endElement("</mstyle>\n");
            }

            // There is no trailing newline, so the returned text ends exactly at the closing math
            // tag.
            state.endElement("</math>");
        }
        finally
        {
            root.dispose();
        }

        return state.toString();
    }

    /**
     * Dispatches on the runtime type to the matching overload. Terminal is tested first, so a node
     * that is an instance of more than one of these types is formatted as a terminal.
     */
    private static final void format_(Engine engine, EquationNode root, OutputState state)
    {
        if (root instanceof EquationTerminalNode)
        {
            format_(engine, (EquationTerminalNode) root, state);
        }
        else if (root instanceof EquationNonTerminalNode)
        {
            format_(engine, (EquationNonTerminalNode) root, state);
        }
        else if (root instanceof EquationRuleNode)
        {
            format_(engine, (EquationRuleNode) root, state);
        }
        else
        {
            // Any other subtype of EquationNode stops formatting, even when assertions are
            // disabled.
            throw new AssertionError("unknown node type");
        }
    }

    /**
     * Turns the selected recognition candidate of a leaf into code points and passes them to
     * OutputState.toMathML. That method decides whether the leaf becomes mn, mo, mi or mtext
     * elements.
     */
    private static final void format_(Engine engine, EquationTerminalNode root, OutputState state)
    {
        // A charset object is created for every terminal and disposed at the end of this method.
        Charset charset = Charset.create(engine, "UTF-32");
        byte[] bytes = root.getCandidateLabelAt(root.getSelectedCandidateIndex(), charset);
        // Every 4 bytes become one int in the platform's native byte order. toMathML asserts that
        // the first value is the byte order mark, so the label bytes must match that order.
        IntBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asIntBuffer();
        // The buffer's capacity is the byte count divided by 4, so the array holds every decoded
        // unit, including the leading mark.
        int[] codePoints = new int[buffer.capacity()];
        buffer.get(codePoints);
        state.toMathML(codePoints);
        charset.dispose();
    }

    /**
     * Only the candidate at the selected index is formatted. Any other interpretations the node
     * holds are ignored.
     */
    private static final void format_(Engine engine, EquationNonTerminalNode root, OutputState state)
    {
        int index = root.getSelectedCandidateIndex();
        EquationNode child = root.getCandidateAt(index);
        format_(engine, child, state);
        // Disposed after the recursive call, because the whole subtree under the child is read
        // during that call.
        child.dispose();
    }

    /**
     * Picks the layout by the rule's exact, case-sensitive name. Each handler checks its expected
     * child count with an assert.
     */
    private static final void format_(Engine engine, EquationRuleNode root, OutputState state)
    {
        String name = root.getName();

        // With assertions off, a null name matches none of the strings below and so ends at the
        // unknown-rule error.
        assert name != null;

        if ("identity".equals(name))
        {
            formatIdentityRule(engine, root, state);
        }
        else if ("horizontal pair".equals(name))
        {
            formatHorizontalPairRule(engine, root, state);
        }
        else if ("fence".equals(name))
        {
            formatFenceRule(engine, root, state);
        }
        else if ("fraction".equals(name))
        {
            formatFractionRule(engine, root, state);
        }
        else if ("sqrt".equals(name))
        {
            formatSqrtRule(engine, root, state);
        }
        else if ("subscript".equals(name))
        {
            formatSubscriptRule(engine, root, state);
        }
        else if ("superscript".equals(name))
        {
            formatSuperscriptRule(engine, root, state);
        }
        else if ("subsuperscript".equals(name))
        {
            formatSubsuperscriptRule(engine, root, state);
        }
        else if ("underscript".equals(name))
        {
            formatUnderscriptRule(engine, root, state);
        }
        else if ("overscript".equals(name))
        {
            formatOverscriptRule(engine, root, state);
        }
        else if ("underoverscript".equals(name))
        {
            formatUnderoverscriptRule(engine, root, state);
        }
        else
        {
            throw new AssertionError("unknown rule");
        }
    }

    /**
     * Passes straight through to the single child and adds no element of its own.
     */
    private static final void formatIdentityRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 1;

        EquationNode child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();
    }

    /**
     * Emits both children one after the other with no wrapping mrow, so a chain of pairs flattens
     * into one sequence of tokens inside the nearest enclosing element.
     */
    private static final void formatHorizontalPairRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 2;

        EquationNode child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();

        child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
    }

    /**
     * Child 0 is the enclosed content, child 1 the opening symbol and child 2 the closing symbol.
     * The symbols become mfenced attributes, not child elements.
     */
    private static final void formatFenceRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 3;

        String openFence, closeFence;

        EquationNode child = root.getChildAt(1);
        // The cast throws ClassCastException if a fence symbol is not a terminal node.
        EquationTerminalNode node = (EquationTerminalNode) child;
        openFence = node.getCandidateLabelAt(node.getSelectedCandidateIndex());
        child.dispose();

        // MathML's mfenced defaults to "(" and ")", so an attribute is written only when a symbol
        // differs. For example, "[" and "]" give open="[" close="]", while plain parentheses give
        // a bare mfenced tag.
        if (!"(".equals(openFence))
        {
            state.startElement("<mfenced open=\"");
            state.append(openFence);
            state.append("\"");
        }
        else
        {
            // The start tag is left unclosed here, so that the close attribute, or just ">", can
            // be appended after the closing symbol is read.
            state.startElement("<mfenced");
        }

        child = root.getChildAt(2);
        node = (EquationTerminalNode) child;
        closeFence = node.getCandidateLabelAt(node.getSelectedCandidateIndex());
        child.dispose();

        if (!")".equals(closeFence))
        {
            state.append(" close=\"");
            state.append(closeFence);
            state.append("\">\n");
        }
        else
        {
            state.append(">\n");
        }

        // The content goes inside an mrow so that mfenced gets a single argument, even when the
        // content expands into several tokens.
        state.startElement("<mrow>\n");

        child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();

        state.endElement("</mrow>\n");
        state.endElement("</mfenced>\n");
    }

    /**
     * Child 1 becomes the numerator and child 2 the denominator. Child 0 is never read or emitted.
     */
    private static final void formatFractionRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 3;

        // mfrac takes exactly two arguments, so each part is wrapped in its own mrow to keep
        // multi-token parts together.
        state.startElement("<mfrac>\n");

        state.startElement("<mrow>\n");
        EquationNode child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(2);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.endElement("</mfrac>\n");
    }

    /**
     * Only child 1 is placed under the radical. Child 0 is not emitted.
     */
    private static final void formatSqrtRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 2;

        // msqrt accepts any number of children, so no extra mrow is added around the radicand.
        state.startElement("<msqrt>\n");
        EquationNode child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</msqrt>\n");
    }

    /**
     * Child 0 is the base and child 1 the subscript. Each is wrapped in an mrow so that msub
     * always sees exactly two arguments, however many tokens each part produces.
     */
    private static final void formatSubscriptRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 2;

        state.startElement("<msub>\n");

        state.startElement("<mrow>\n");
        EquationNode child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.endElement("</msub>\n");
    }

    /**
     * Same layout as subscript: child 0 is the base and child 1 the raised script, each wrapped in
     * its own mrow.
     */
    private static final void formatSuperscriptRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 2;

        state.startElement("<msup>\n");

        state.startElement("<mrow>\n");
        EquationNode child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.endElement("</msup>\n");
    }

    /**
     * Child 0 is the base, child 1 the subscript and child 2 the superscript. This follows
     * msubsup's argument order.
     */
    private static final void formatSubsuperscriptRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 3;

        state.startElement("<msubsup>\n");

        state.startElement("<mrow>\n");
        EquationNode child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(2);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.endElement("</msubsup>\n");
    }

    /**
     * Child 0 is the base and child 1 the script placed below it.
     */
    private static final void formatUnderscriptRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 2;

        state.startElement("<munder>\n");

        state.startElement("<mrow>\n");
        EquationNode child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.endElement("</munder>\n");
    }

    /**
     * Child 0 is the base and child 1 the script placed above it.
     */
    private static final void formatOverscriptRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 2;

        state.startElement("<mover>\n");

        state.startElement("<mrow>\n");
        EquationNode child = root.getChildAt(0);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.endElement("</mover>\n");
    }

    /**
     * Child 0 is the operator, child 1 the lower limit and child 2 the upper limit. An integral
     * sign has its limits set as sub and superscripts. Any other base uses stacked under/over
     * limits.
     */
    private static final void formatUnderoverscriptRule(Engine engine, EquationRuleNode root, OutputState state)
    {
        assert root.getChildCount() == 3;

        boolean operationWithLimits = false;

        EquationNode child = root.getChildAt(0);
        // Only a terminal base is inspected. A base built from a rule or non-terminal node always
        // takes the munderover path.
        if (child instanceof EquationTerminalNode)
        {
            EquationTerminalNode node = (EquationTerminalNode) child;
            String lexicon = node.getCandidateLabelAt(node.getSelectedCandidateIndex());
            // The compared character is the same one listed as "integral" in the operators table
            // of toMathML. The contour integral does not match, so it uses munderover.
            operationWithLimits = "\u222B".equals(lexicon);
        }

        if (operationWithLimits)
        {
            state.startElement("<msubsup>\n");
            state.startElement("<mrow>\n");
        }
        else
        {
            state.startElement("<munderover>\n");
            state.startElement("<mrow>\n");
        }
        // child still refers to child 0, and it is disposed only after being formatted here, so
        // the same handle serves both the check and the output.
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(1);
        format_(engine, child, state);
        child.dispose();
        state.endElement("</mrow>\n");

        state.startElement("<mrow>\n");
        child = root.getChildAt(2);
        format_(engine, child, state);
        child.dispose();
        // Closes the same element kind that was opened above. The two checks read the same flag,
        // so the tags always match.
        if (operationWithLimits)
        {
            state.endElement("</mrow>\n");
            state.endElement("</msubsup>\n");
        }
        else
        {
            state.endElement("</mrow>\n");
            state.endElement("</munderover>\n");
        }
    }

    /**
     * Accumulates the output text, the current nesting depth, and whether an mn element is still
     * open. The open mn is only closed by the next startElement or endElement, so digits from
     * neighbouring terminals can merge into one number.
     */
    private static class OutputState
    {
        /**
         * Receives every character written. Only toString reads it back.
         */
        private final StringBuffer destination;

        /**
         * Set after a newline is written, so that the next non-newline character first receives
         * the indentation for the current depth.
         */
        private boolean startOfLine;

        /**
         * Nesting depth. startElement increases it after writing a tag, and endElement decreases
         * it before writing, so an end tag lines up with its start tag.
         */
        private int indent;

        /**
         * True while an mn start tag has been written but not yet closed.
         */
        private boolean number;

        /**
         * True once the open number has taken its decimal point, so a second '.' is not treated as
         * part of the same number.
         */
        private boolean dot;

        OutputState()
        {
            this.destination = new StringBuffer();
            this.startOfLine = false;
            this.indent = 0;
            this.number = false;
            this.dot = false;
        }

        @Override
        public final String toString()
        {
            return this.destination.toString();
        }

        /**
         * If a number is still open, it is closed first, and the depth raised for its mn is given
         * back. This keeps the new element from landing inside the mn.
         */
        final void startElement(String start)
        {
            if (this.number)
            {
                this.number = false;
                this.dot = false;
                append(" </mn>\n");
                --indent;
            }
            append(start);
            ++indent;
        }

        /**
         * Closes any open number before the element's own end tag. For example, a terminal "42"
         * inside a subscript leaves mn open, and the caller's closing mrow finishes it with "
         * </mn>".
         */
        final void endElement(String end)
        {
            if (this.number)
            {
                this.number = false;
                this.dot = false;
                append(" </mn>\n");
                --indent;
            }
            --indent;
            append(end);
        }

        /**
         * Indentation is added lazily. The spaces go in only when a non-newline character follows
         * a newline, so text that ends on a newline never leaves trailing spaces.
         */
        final void append(String s)
        {
            for (int i = 0; i < s.length(); ++i)
            {
                char c = s.charAt(i);

                if (c == '\n')
                {
                    this.destination.append(c);
                    this.startOfLine = true;
                    continue;
                }

                if (this.startOfLine)
                {
                    for (int j = 0; j < (indent * INDENT_SPACES); ++j)
                    {
                        this.destination.append(' ');
                    }
                    this.startOfLine = false;
                }

                this.destination.append(c);
            }
        }

        /**
         * Turns a leaf's code points into MathML token elements. The code points are first escaped
         * into an ASCII string. That string is then scanned left to right: digits become mn, table
         * matches become mo, mtext or mi, and any other run of characters becomes a single mi.
         */
        final void toMathML(int[] codePoints)
        {
            StringBuffer ents = new StringBuffer();

            // The first decoded value must be the byte order mark. The loop below starts at index
            // 1 so that the mark is not emitted.
            assert codePoints[0] == 0xFEFF;

            // skip the byte order mark; escape markup characters and non-ASCII code points
            for (int i = 1; i < codePoints.length; ++i)
            {
                int codePoint = codePoints[i];

                // The markup characters are escaped here so that the tables can match them as
                // "&amp;", "&lt;" and "&gt;", and so the output stays well-formed.
                if (codePoint == '&')
                {
                    ents.append("&amp;");
                }
                else if (codePoint == '<')
                {
                    ents.append("&lt;");
                }
                else if (codePoint == '>')
                {
                    ents.append("&gt;");
                }
                else if (codePoint < 0x20 || codePoint > 0x7E)
                {
                    // The hex is upper-cased and padded to at least four digits so the result
                    // matches the table entries by exact prefix. For example, 0xB1 becomes
                    // "&#x00B1;", 0x222B becomes "&#x222B;", and 0x1D400 keeps all five digits as
                    // "&#x1D400;". Changing the case or padding here breaks every table lookup
                    // below.
                    String StringHex = Integer.toHexString(codePoint).toUpperCase();

                    ents.append("&#x");
                    for (int j = 0; j < (4 - StringHex.length()); j++)
                    {
                        ents.append('0');
                    }
                    ents.append(StringHex);
                    ents.append(';');
                }
                else
                {
                    // Printable ASCII from 0x20 through 0x7E is copied unchanged.
                    ents.append((char) codePoint);
                }
            }

            // Matching takes the first entry in table order that is a prefix of the rest of the
            // input. This table is searched before texts and identifiers. Matches become mo
            // elements, and any description is added as an XML comment.
            String[][] operators =
                    /* entity or character, description */
            {
                { "(", null },
                { ")", null },
                { "[", null },
                { "]", null },
                { "{", null },
                { "|", null },
                { "}", null },
                { ";", null },
                { ",", null },
                { ":", null },
                { "&#x2026;", "horizontal ellipsis" },
                { "&#x220B;", "contains as member" },
                { "&#x2227;", "logical and" },
                { "&#x2200;", "for all" },
                { "&#x2203;", "there exists" },
                { "&#x2204;", "there does not exist" },
                { "&#x2208;", "element of" },
                { "&#x2209;", "not an element of" },
                { "&#x220C;", "does not contain as member" },
                { "&#x2282;", "subset of" },
                { "&#x2283;", "superset of" },
                { "&#x2284;", "not a subset of" },
                { "&#x2285;", "not a superset of" },
                { "&#x2264;", "less-than or equal to" },
                { "&#x2265;", "greater-than or equal to" },
                { "&gt;", null },
                { "&lt;", null },
                { "&#x223C;", "tilde operator" },
                { "&#x2262;", "not identical to" },
                { "&#x2260;", "not equal to" },
                { "=", null },
                { "&#x221D;", "proportional to" },
                { "&#x2225;", "parallel to" },
                { "&#x2243;", "asymptotically equal to" },
                { "&#x2261;", "identical to" },
                { "&#x226A;", "much less-than" },
                { "&#x226B;", "much greater-than" },
                { "&#x2218;", "ring operator" },
                { "&#x2190;", "leftwards arrow" },
                { "&#x2191;", "upwards arrow" },
                { "&#x2192;", "rightwards arrow" },
                { "&#x2193;", "downwards arrow" },
                { "&#x2194;", "left right arrow" },
                { "&#x2195;", "up down arrow" },
                { "&#x2196;", "north west arrow" },
                { "&#x2197;", "north east arrow" },
                { "&#x2198;", "south east arrow" },
                { "&#x2199;", "south west arrow" },
                { "&#x21D0;", "leftwards double arrow" },
                { "&#x21D1;", "upwards double arrow" },
                { "&#x21D2;", "rightwards double arrow" },
                { "&#x21D3;", "downwards double arrow" },
                { "&#x21D4;", "left right double arrow" },
                { "&#x21D5;", "up down double arrow" },
                { "+", null },
                { "-", null },
                { "&#x00B1;", "plus-minus sign" },
                { "&#x2211;", "n-ary summation" },
                { "&#x222B;", "integral" },
                { "&#x222E;", "contour integral" },
                { "&#x220F;", "n-ary product" },
                { "&#x2229;", "intersection" },
                { "&#x222A;", "union" },
                { "*", null },
                { ".", null },
                { "&#x00D7;", "multiplication sign" },
                { "&#x00B7;", "middle dot" },
                { "%", null },
                { "\\", null },
                { "/", null },
                { "&#x00F7;", "division sign" },
                { "&#x2220;", "angle" },
                { "&#x2202;", "partial differential" },
                { "&#x2207;", "nabla" },
                { "!", null },
                { "@", null },
                { "?", null },
                { "&#x221A;", "square root" },
                { "&amp;", null },
                { "'", null },
                { "_", null },
                { "&#x2205;", "empty set" } };

            // Searched only when no operator matches. Matches are emitted as mtext.
            String[][] texts = { { "&#x20AC;", "euro sign" }, /* euro sign */
            { "&#x00A5;", "yen sign" }, /* yen sign */
            { "&#x00A2;", "cent sign" }, /* cent sign */
            { "&#x00A3;", "pound sign" }, /* pound sign */
            { "&#x20A9;", "won sign" }, /* won sign */
            { "#", null },
            { "$", null },
            { "&#x00A9;", "copyright sign" },
            { "&#x2102;", "double-struck capital C" },
            { "&#x2115;", "double-struck capital N" },
            { "&#x211A;", "double-struck capital Q" },
            { "&#x211D;", "double-struck capital R" },
            { "&#x2124;", "double-struck capital Z" } };

            // Searched last. Matches become single mi elements with their description as a
            // comment.
            String[][] identifiers =
            {
                    { "&#x221E;", "infinity" }, /* infinity */
                    { "&#x03B1;", "greek small letter alpha" }, /* greek small letter alpha */
                    { "&#x03B2;", "greek small letter beta" }, /* greek small letter beta */
                    { "&#x03B3;", "greek small letter gamma" }, /* greek small letter gamma */
                    { "&#x03B4;", "greek small letter delta" }, /* greek small letter delta */
                    { "&#x03B5;", "greek small letter epsilon" }, /* greek small letter epsilon */
                    { "&#x03B7;", "greek small letter eta" }, /* greek small letter eta */
                    { "&#x03B8;", "greek small letter theta" }, /* greek small letter theta */
                    { "&#x03BB;", "gree small letter lambda" }, /* gree small letter lambda */
                    { "&#x00B5;", "micro sign" }, /* micro sign */
                    { "&#x03BD;", "greek small letter nu" }, /* greek small letter nu */
                    { "&#x03C0;", "greek small letter pi" }, /* greek small letter pi */
                    { "&#x03C1;", "greek small letter rho" }, /* greek small letter rho */
                    { "&#x03C3;", "greek small letter sigma" }, /* greek small letter sigma */
                    { "&#x03C4;", "greek small letter tau" }, /* greek small letter tau */
                    { "&#x03D5;", "greek phi symbol" }, /* greek phi symbol */
                    { "&#x03C6;", "greek small letter phi" }, /* greek small letter phi */
                    { "&#x03C7;", "greek small letter chi" }, /* greek small letter chi */
                    { "&#x03C8;", "greek small letter psi " }, /* greek small letter psi */
                    { "&#x03C9;", "greek small letter omega" }, /* greek small letter omega */
                    { "&#x0393;", "greek capital letter gamma" }, /* greek capital letter gamma */
                    { "&#x0394;", "greek capital letter delta" }, /* greek capital letter delta */
                    { "&#x03A9;", "greek capital letter omega" } /* greek capital letter omega */
            };

            char c;
            // i is the scan position, j is the length of the pending unmatched run that ends at i,
            // and k is the index of the matched table entry.
            int i = 0, j, k;
            for (j = 0; i < ents.length();)
            {
                c = ents.charAt(i);

                if (c >= '0' && c <= '9')
                {
                    // A digit ends any pending letter run. For "x2", the x is flushed as its own
                    // mi before the mn opens.
                    if (j > 0)
                    {
                        startElement("<mi>");
                        append(" ");
                        append(ents.substring(i - j, i));
                        endElement(" </mi>\n");
                        j = 0;
                    }
                    if (!this.number)
                    {
                        startElement("<mn>");
                        append(" ");
                        this.number = true;
                    }
                    // The digit is written straight to the buffer. This is allowed because it
                    // follows "<mn> " on the same line, so no indentation is due.
                    this.destination.append(c);
                    ++i;
                    continue;
                }

                // Only the first '.' inside a number is a decimal point. "3.14" gives one <mn>,
                // while "1.2.3" gives <mn> 1.2, an <mo> for the second '.', and <mn> 3. A '.' with
                // no open number, or after letters, is matched as an operator.
                if (c == '.' && this.number && !this.dot && j == 0)
                {
                    this.destination.append(c);
                    this.dot = true;
                    ++i;
                    continue;
                }

                // Holds the rest of the escaped input. Every table lookup compares against this
                // string.
                String end = ents.substring(i);

                for (k = 0; k < operators.length; ++k)
                {
                    if (end.startsWith(operators[k][0]))
                    {
                        break;
                    }
                }
                if (k < operators.length)
                {
                    // The letters gathered before the operator are flushed first, so "ab+" gives
                    // mi "ab" and then mo "+". startElement also closes any open number, so "2+"
                    // gives mn "2" before the mo.
                    if (j > 0)
                    {
                        startElement("<mi>");
                        append(" ");
                        append(ents.substring(i - j, i));
                        endElement(" </mi>\n");
                    }
                    startElement("<mo>");
                    append(" ");
                    append(operators[k][0]);
                    if (operators[k][1] != null)
                    {
                        append("<!--");
                        append(operators[k][1]);
                        append("-->");
                    }
                    endElement(" </mo>\n");
                    // Advances past the whole entry. An escape such as "&#x2264;" moves i by 8 and
                    // is emitted as one operator.
                    i += operators[k][0].length();
                    j = 0;
                    continue;

                }

                // Searched only after every operator entry has failed, so a character listed in
                // more than one table is matched as an operator.
                for (k = 0; k < texts.length; ++k)
                {
                    if (end.startsWith(texts[k][0]))
                    {
                        break;
                    }
                }
                if (k < texts.length)
                {
                    if (j > 0)
                    {
                        startElement("<mi>");
                        append(" ");
                        append(ents.substring(i - j, i));
                        endElement(" </mi>\n");
                    }
                    startElement("<mtext>");
                    append(" ");
                    append(texts[k][0]);
                    if (texts[k][1] != null)
                    {
                        append("<!--");
                        append(texts[k][1]);
                        append("-->");
                    }
                    endElement(" </mtext>\n");
                    i += texts[k][0].length();
                    j = 0;
                    continue;
                }

                // Checked only after the operator and text tables. A Greek letter ends the pending
                // run and becomes its own mi.
                for (k = 0; k < identifiers.length; ++k)
                {
                    if (end.startsWith(identifiers[k][0]))
                    {
                        break;
                    }
                }
                if (k < identifiers.length)
                {
                    if (j > 0)
                    {
                        startElement("<mi>");
                        append(" ");
                        append(ents.substring(i - j, i));
                        endElement(" </mi>\n");
                    }
                    startElement("<mi>");
                    append(" ");
                    append(identifiers[k][0]);
                    if (identifiers[k][1] != null)
                    {
                        append("<!--");
                        append(identifiers[k][1]);
                        append("-->");
                    }
                    endElement(" </mi>\n");
                    i += identifiers[k][0].length();
                    j = 0;
                    continue;
                }

                // A character matching no table joins the pending run one at a time, and an
                // unlisted escape joins it whole. So "&#x00E9;" adds 8 to j and ends up inside an
                // <mi>.
                if (c == '&')
                {
                    int semi = ents.indexOf(";", i) + 1;
                    j += semi - i;
                    i = semi;
                    continue;
                }
                // Extends the pending run by one plain character. In "sin", all three letters
                // collect here and come out as one mi.
                ++i;
                ++j;
            }

            // Flushes the trailing run. A number still open here is not closed. For example, "2x"
            // writes mn 2 and then startElement("<mi>") closes the mn before x, but a leaf ending
            // in a digit leaves its mn for the caller's next element to close.
            if (j > 0)
            {
                startElement("<mi>");
                append(" ");
                append(ents.substring(i - j, i));
                endElement(" </mi>\n");
            }
        }
    }

}
