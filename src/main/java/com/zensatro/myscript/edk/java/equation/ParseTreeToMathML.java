/*
 * Turns a recognised equation parse tree into an indented MathML string. format wraps the output
 * in math and mstyle elements and hands the root to the overloaded format_ methods. These walk the
 * tree recursively: terminal nodes emit tokens, non-terminal nodes follow their selected
 * candidate, and rule nodes dispatch by rule name to a per-rule method that wraps its children in
 * the matching MathML layout element. Every child handle taken from getChildAt or getCandidateAt
 * is disposed right after it is formatted. One OutputState collects the text, tracks the indent
 * depth and keeps a number (mn) element open across token calls until the next element start or
 * end closes it.
 */
package com.zensatro.myscript.edk.java.equation;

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
 * Stateless converter with only static members; each call to format builds its own OutputState.
 */
public final class ParseTreeToMathML
{
  /**
   * Returns the whole MathML document for the equation. The engine is passed down only so terminal
   * labels can be decoded through a UTF-32 charset.
   */
  public static final String format (final Engine engine, final EquationNode equation)
  {
    final OutputState result = new OutputState ();
    // The acquired root is disposed in the finally block, so it is released even when formatting
    // throws an AssertionError or another exception.
    final EquationNode root = (EquationNode) equation.acquire ();

    try {
      result.startElement ("<math xmlns=\"http://www.w3.org/1998/Math/MathML\">\n");
      // With DISPLAY_STYLE true this opens <mstyle displaystyle="true">, the MathML display
      // (block) layout.
      result.startElement ("<mstyle displaystyle=\"" + (DISPLAY_STYLE ? "true" : "false") + "\">\n");
      ParseTreeToMathML.format_ (engine, root, result);
      result.endElement ("</mstyle>\n");
      result.endElement ("</math>");
    }
    finally {
      root.dispose ();
    }

    // Reached only when formatting completes; on an exception the partial output is dropped and
    // the exception propagates after the root is disposed.
    return result.toString ();
  }

  /**
   * Child 0 is the fenced body, child 1 the opening delimiter and child 2 the closing one. Each
   * delimiter child is a terminal whose selected candidate label becomes the fence character.
   */
  private static final void formatFenceRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 3;
    EquationNode child = node.getChildAt (1);
    EquationTerminalNode terminal = (EquationTerminalNode) child;
    // The plain label overload is used here, unlike terminal formatting, which decodes through
    // UTF-32.
    String open = terminal.getCandidateLabelAt (terminal.getSelectedCandidateIndex ());
    // Only the label string is needed, so the delimiter node is released as soon as it is read.
    child.dispose ();
    // "(" and ")" are the mfenced defaults, so the attribute is written only for other delimiters.
    // For example, "[" and "]" give <mfenced open="[" close="]">, while "(" and ")" give a bare
    // <mfenced>.
    if (!"(".equals (open)) {
      // startElement raises the indent here, but the attributes and the closing ">" are appended
      // on the same line, so that line keeps the parent's indentation.
      result.startElement ("<mfenced open=\"");
      result.append (open);
      result.append ("\"");
    }
    else {
      result.startElement ("<mfenced");
    }
    child = node.getChildAt (2);
    terminal = (EquationTerminalNode) child;
    String close = terminal.getCandidateLabelAt (terminal.getSelectedCandidateIndex ());
    child.dispose ();
    if (!")".equals (close))
    {
      result.append (" close=\"");
      result.append (close);
      result.append ("\">\n");
    }
    else
      result.append (">\n");
    // The body goes inside an mrow so it forms one argument of mfenced, however many tokens the
    // body emits.
    result.startElement ("<mrow>\n");
    child = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child, result);
    child.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</mfenced>\n");
  }

  /**
   * Child 0 is not formatted. Children 1 and 2 become the numerator and the denominator, each in
   * its own mrow, so that a multi-token side still counts as a single mfrac argument.
   */
  private static final void formatFractionRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 3;
    result.startElement ("<mfrac>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child1 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child2 = node.getChildAt (2);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</mfrac>\n");
  }

  /**
   * Emits both children one after the other with no wrapper element. A chain of such pairs
   * therefore flattens into a single sequence of sibling tokens.
   */
  private static final void formatHorizontalPairRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 2;
    final EquationNode child1 = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    final EquationNode child2 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
  }

  /**
   * Pass-through rule: the only child is formatted in place with no markup of its own.
   */
  private static final void formatIdentityRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 1;
    final EquationNode child = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child, result);
    child.dispose ();
  }

  /**
   * Child 0 is the base and child 1 the script above it, matching the order of mover's two
   * arguments. Each is wrapped in an mrow so it stays one argument.
   */
  private static final void formatOverscriptRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 2;
    result.startElement ("<mover>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child1 = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child2 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</mover>\n");
  }

  /**
   * Only child 1 is formatted; child 0 is never read. msqrt accepts any number of children, so no
   * mrow wrapper is added.
   */
  private static final void formatSqrtRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 2;
    result.startElement ("<msqrt>\n");
    final EquationNode child = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child, result);
    child.dispose ();
    result.endElement ("</msqrt>\n");
  }

  /**
   * Child 0 is the base and child 1 the subscript, in msub argument order.
   */
  private static final void formatSubscriptRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 2;
    result.startElement ("<msub>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child1 = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child2 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</msub>\n");
  }

  /**
   * Children are base, subscript, then superscript, matching the three argument positions of
   * msubsup.
   */
  private static final void formatSubsuperscriptRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 3;
    result.startElement ("<msubsup>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child1 = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child2 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child3 = node.getChildAt (2);
    ParseTreeToMathML.format_ (engine, child3, result);
    child3.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</msubsup>\n");
  }

  /**
   * Child 0 is the base and child 1 the superscript, in msup argument order.
   */
  private static final void formatSuperscriptRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 2;
    result.startElement ("<msup>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child1 = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child2 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</msup>\n");
  }

  /**
   * Children are base, underscript, then overscript, matching the three argument positions of
   * munderover.
   */
  private static final void formatUnderoverscriptRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 3;
    result.startElement ("<munderover>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child1 = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child2 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child3 = node.getChildAt (2);
    ParseTreeToMathML.format_ (engine, child3, result);
    child3.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</munderover>\n");
  }

  /**
   * Child 0 is the base and child 1 the script below it, in munder argument order.
   */
  private static final void formatUnderscriptRule (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    assert node.getChildCount () == 2;
    result.startElement ("<munder>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child1 = node.getChildAt (0);
    ParseTreeToMathML.format_ (engine, child1, result);
    child1.dispose ();
    result.endElement ("</mrow>\n");
    result.startElement ("<mrow>\n");
    final EquationNode child2 = node.getChildAt (1);
    ParseTreeToMathML.format_ (engine, child2, result);
    child2.dispose ();
    result.endElement ("</mrow>\n");
    result.endElement ("</munder>\n");
  }

  /**
   * Selects the typed overload by runtime class, checking terminal, then non-terminal, then rule.
   * Any other node class throws AssertionError, which is raised even when assertions are disabled.
   */
  private static final void format_ (final Engine engine, final EquationNode node, final OutputState result)
  {
    if (node instanceof EquationTerminalNode)
      ParseTreeToMathML.format_ (engine, (EquationTerminalNode) node, result);
    else if (node instanceof EquationNonTerminalNode)
      ParseTreeToMathML.format_ (engine, (EquationNonTerminalNode) node, result);
    else if (node instanceof EquationRuleNode)
      ParseTreeToMathML.format_ (engine, (EquationRuleNode) node, result);
    else
      throw new AssertionError ("unknown node type");
  }

  /**
   * A non-terminal holds alternative interpretations; only the selected candidate is formatted,
   * and its handle is disposed afterwards.
   */
  private static final void format_ (final Engine engine, final EquationNonTerminalNode node, final OutputState result)
  {
    final EquationNode child = node.getCandidateAt (node.getSelectedCandidateIndex ());
    ParseTreeToMathML.format_ (engine, child, result);
    child.dispose ();
  }

  /**
   * Rule names are matched exactly, including the space in "horizontal pair". An unrecognised name
   * throws AssertionError whether or not assertions are enabled.
   */
  private static final void format_ (final Engine engine, final EquationRuleNode node, final OutputState result)
  {
    final String name = node.getName ();
    // Checked only when assertions are enabled. Without them, a null name falls through every
    // equals test and reaches the "unknown rule" error.
    assert name != null;
    if ("identity".equals (name))
      ParseTreeToMathML.formatIdentityRule (engine, node, result);
    else if ("horizontal pair".equals (name))
      ParseTreeToMathML.formatHorizontalPairRule (engine, node, result);
    else if ("fence".equals (name))
      ParseTreeToMathML.formatFenceRule (engine, node, result);
    else if ("fraction".equals (name))
      ParseTreeToMathML.formatFractionRule (engine, node, result);
    else if ("sqrt".equals (name))
      ParseTreeToMathML.formatSqrtRule (engine, node, result);
    else if ("subscript".equals (name))
      ParseTreeToMathML.formatSubscriptRule (engine, node, result);
    else if ("superscript".equals (name))
      ParseTreeToMathML.formatSuperscriptRule (engine, node, result);
    else if ("subsuperscript".equals (name))
      ParseTreeToMathML.formatSubsuperscriptRule (engine, node, result);
    else if ("underscript".equals (name))
      ParseTreeToMathML.formatUnderscriptRule (engine, node, result);
    else if ("overscript".equals (name))
      ParseTreeToMathML.formatOverscriptRule (engine, node, result);
    else if ("underoverscript".equals (name))
      ParseTreeToMathML.formatUnderoverscriptRule (engine, node, result);
    else
      throw new AssertionError ("unknown rule");
  }

  /**
   * Decodes the selected candidate's label as UTF-32 bytes into one int per code point, then
   * passes the array to toMathML.
   */
  private static final void format_ (final Engine engine, final EquationTerminalNode node, final OutputState result)
  {
    // The charset is created on every call and disposed at the end of this method.
    final Charset charset = Charset.create (engine, "UTF-32");
    // The bytes are read in native order, so the byte-order mark at the start of the label reads
    // as 0xFEFF, which toMathML asserts.
    final IntBuffer buffer = ByteBuffer.wrap (node.getCandidateLabelAt (node.getSelectedCandidateIndex (), charset))
                                       .order (ByteOrder.nativeOrder ()).asIntBuffer ();
    // The capacity is the byte count divided by four, so the array holds the mark followed by
    // every code point.
    final int[] label = new int[buffer.capacity ()];

    buffer.get (label);
    result.toMathML (label);
    charset.dispose ();
  }

  /**
   * Accumulates output and layout state for one format call. Element methods adjust the indent and
   * close any open number before writing their tag.
   */
  private static class OutputState
  {
    /**
     * The growing MathML text, returned by toString.
     */
    private final StringBuffer destination                              = new StringBuffer ();
    /**
     * True after a newline has been written, meaning the next visible character must first receive
     * indentation. It starts false, so the first line is never indented.
     */
    private boolean            startOfLine                              = false;
    /**
     * Current nesting depth. startElement increments it, endElement decrements it, and it is
     * decremented once more whenever an open mn is closed.
     */
    private int                indent                                   = 0;
    /**
     * True while an <mn> is open and still accepting digits. Because it survives across toMathML
     * calls, digits from adjacent terminals merge: "1" then "2" yield one <mn> 12 </mn>.
     */
    private boolean            number                                   = false;
    /**
     * True once the open number already holds a decimal point, so a second '.' is not added to it.
     */
    private boolean            dot                                      = false;

    private OutputState ()
    {
    }

    /**
     * Copies the string and inserts indentation lazily. Spaces are added before the first
     * non-newline character after each newline, never at the newline itself.
     */
    final void append (final String s)
    {
      for (int i = 0; i < s.length (); i++) {
        final char c = s.charAt (i);

        if (c == '\n') {
          this.destination.append (c);
          this.startOfLine = true;
        }
        else {
          if (this.startOfLine) {
            // For example, at depth 3 with INDENT_SPACES 2 the line is prefixed by six spaces.
            for (int j = 0; j < ParseTreeToMathML.INDENT_SPACES * this.indent; j++)
              this.destination.append (' ');
            this.startOfLine = false;
          }
          this.destination.append (c);
        }
      }
    }

    /**
     * An open number is closed first, so the closing tag is written after the </mn>. Each close
     * undoes one indent level: two in total when a number was open.
     */
    final void endElement (final String closingTag)
    {
      if (this.number) {
        this.number = false;
        this.dot = false;
        this.append (" </mn>\n");
        this.indent--;
      }
      this.indent--;
      this.append (closingTag);
    }

    /**
     * Closing a pending number here keeps the new element a sibling of the mn rather than nested
     * inside it.
     */
    final void startElement (final String openingTag)
    {
      if (this.number) {
        this.number = false;
        this.dot = false;
        this.append (" </mn>\n");
        this.indent--;
      }
      this.append (openingTag);
      // The indent is raised after the tag is written, so the tag sits at the parent's depth and
      // its content one level deeper.
      this.indent++;
    }

    /**
     * Works in two passes. First, the code points are escaped into XML text. Then that text is
     * scanned left to right, and digits, table symbols and runs of other characters are turned
     * into mn, mo, mtext and mi elements.
     */
    final void toMathML (final int[] label)
    {
      final StringBuffer buffer = new StringBuffer ();

      // Index 0 holds the byte-order mark, so the escaping loop starts at 1.
      assert label[0] == 0xfeff;

      // Encode special characters.
      for (int i = 1; i < label.length; i++)
        if (label[i] == '&')
          buffer.append ("&amp;");
        else if (label[i] == '<')
          buffer.append ("&lt;");
        else if (label[i] == '>')
          buffer.append ("&gt;");
        else if (label[i] >= 0x20 && label[i] <= 0x7e)
          buffer.append ((char) label[i]);
        else {
          // Uppercase hex makes the references match the spellings in the tables below, such as
          // "&#x221E;".
          String hexa = Integer.toHexString (label[i]).toUpperCase ();
          buffer.append ("&#x");
          // Pad to at least four hex digits so the references match the table spellings. For
          // example, 0xB1 gives "B1" and becomes "&#x00B1;". Code points above 0xFFFF get five or
          // more digits and no padding.
          for (int j = 0; j < 4 - hexa.length (); j++)
            buffer.append ('0');
          buffer.append (hexa);
          buffer.append (';');
        }

      // Translate symbols into tags and alphanumeric identifiers into math identifiers or numbers.
      int i = 0;
      // runlen counts the unmatched characters just before i. When a digit or table match arrives
      // they are emitted together as one <mi>; for example, "sin" becomes <mi> sin </mi>.
      int runlen = 0;
      for (; i < buffer.length ();) {
        final char c = buffer.charAt (i);

        // A pending identifier is flushed before the digit. A new <mn> is opened only when no
        // number is already open.
        if (c >= '0' && c <= '9') {
          if (runlen > 0) {
            this.startElement ("<mi> ");
            this.append (buffer.substring (i - runlen, i));
            this.endElement (" </mi>\n");
            runlen = 0;
          }
          if (!this.number) {
            this.startElement ("<mn> ");
            this.number = true;
          }
          // Written directly to destination rather than through append. This is fine because the
          // open "<mn> " has no newline, so the digit stays on that line.
          this.destination.append (c);
          i++;
        }
        else if (c == '.' && this.number && !this.dot && runlen == 0) {
          this.destination.append (c);
          this.dot = true;
          i++;
        }
        else {
          // Operators and separators
          final String symbols[][] = { {"(", null}, {")", null}, {"[", null}, {"]", null}, {"{", null}, {"|", null}, {"}", null},
                                       {";", null}, {",", null}, {":", null}, {"&#x2026;", "horizontal ellipsis"},
                                       {"&#x220B;", "contains as member"}, {"&#x2227;", "logical and"}, {"&#x2200;", "for all"},
                                       {"&#x2203;", "there exists"}, {"&#x2204;", "there does not exist"}, {"&#x2208;", "element of"},
                                       {"&#x2209;", "not an element of"}, {"&#x220C;", "does not contain as member"},
                                       {"&#x2282;", "subset of"}, {"&#x2283;", "superset of"}, {"&#x2284;", "not a subset of"},
                                       {"&#x2285;", "not a superset of"}, {"&#x2264;", "less-than or equal to"},
                                       {"&#x2265;", "greater-than or equal to"}, {"&gt;", null}, {"&lt;", null},
                                       {"&#x223C;", "tilde operator"}, {"&#x2262;", "not identical to"}, {"&#x2260;", "not equal to"},
                                       {"=", null}, {"&#x221D;", "proportional to"}, {"&#x2225;", "parallel to"},
                                       {"&#x2243;", "asymptotically equal to"}, {"&#x2261;", "identical to"},
                                       {"&#x226A;", "much less-than"}, {"&#x226B;", "much greater-than"}, {"&#x2218;", "ring operator"},
                                       {"&#x2190;", "leftwards arrow"}, {"&#x2191;", "upwards arrow"}, {"&#x2192;", "rightwards arrow"},
                                       {"&#x2193;", "downwards arrow"}, {"&#x2194;", "left right arrow"}, {"&#x2195;", "up down arrow"},
                                       {"&#x2196;", "north west arrow"}, {"&#x2197;", "north east arrow"}, {"&#x2198;", "south east arrow"},
                                       {"&#x2199;", "south west arrow"}, {"&#x21D0;", "leftwards double arrow"},
                                       {"&#x21D1;", "upwards double arrow"}, {"&#x21D2;", "rightwards double arrow"},
                                       {"&#x21D3;", "downwards double arrow"}, {"&#x21D4;", "left right double arrow"},
                                       {"&#x21D5;", "up down double arrow"}, {"+", null}, {"-", null}, {"&#x00B1;", "plus-minus sign"},
                                       {"&#x2211;", "n-ary summation"}, {"&#x222B;", "integral"}, {"&#x222E;", "contour integral"},
                                       {"&#x220F;", "n-ary product"}, {"&#x2229;", "intersection"}, {"&#x222A;", "union"}, {"*", null},
                                       {".", null}, {"&#x00D7;", "multiplication sign"}, {"&#x00B7;", "middle dot"}, {"%", null},
                                       {"\\", null}, {"/", null}, {"&#x00F7;", "division sign"}, {"&#x2220;", "angle"},
                                       {"&#x2202;", "partial differential"}, {"&#x2207;", "nabla"}, {"!", null}, {"@", null}, {"?", null},
                                       {"&#x221A;", "square root"}, {"&amp;", null}, {"'", null}, {"_", null}, {"&#x2205;", "empty set"}};
          // Textual representations and Blackboard bold characters
          final String textSymbols[][] = { {"&#x20AC;", "euro sign"}, {"&#x00A5;", "yen sign"}, {"&#x00A2;", "cent sign"},
                                           {"&#x00A3;", "pound sign"}, {"&#x20A9;", "won sign"}, {"#", null}, {"$", null},
                                           {"&#x00A9;", "copyright sign"}, {"&#x2102;", "double-struck capital C"},
                                           {"&#x2115;", "double-struck capital N"}, {"&#x211A;", "double-struck capital Q"},
                                           {"&#x211D;", "double-struck capital R"}, {"&#x2124;", "double-struck capital Z"}};
          // Greek letters, etc.
          final String letters[][] = { {"&#x221E;", "infinity"}, {"&#x03B1;", "greek small letter alpha"}, {"&#x03B2;", "greek small letter beta"},
                                       {"&#x03B3;", "greek small letter gamma"}, {"&#x03B4;", "greek small letter delta"},
                                       {"&#x03B5;", "greek small letter epsilon"}, {"&#x03B7;", "greek small letter eta"},
                                       {"&#x03B8;", "greek small letter theta"}, {"&#x03BB;", "gree small letter lambda"}, {"&#x00B5;", "micro sign"},
                                       {"&#x03BD;", "greek small letter nu"}, {"&#x03C0;", "greek small letter pi"}, {"&#x03C1;", "greek small letter rho"},
                                       {"&#x03C3;", "greek small letter sigma"}, {"&#x03C4;", "greek small letter tau"},
                                       {"&#x03D5;", "greek phi symbol"}, {"&#x03C6;", "greek small letter phi"}, {"&#x03C7;", "greek small letter chi"},
                                       {"&#x03C8;", "greek small letter psi "}, {"&#x03C9;", "greek small letter omega"},
                                       {"&#x0393;", "greek capital letter gamma"}, {"&#x0394;", "greek capital letter delta"},
                                       {"&#x03A9;", "greek capital letter omega"}};
          // Each table is searched in order with startsWith, and the first entry matching at
          // position i wins. This lets whole references such as "&lt;" match as a single token.
          final String id = buffer.substring (i);
          int j;

          // Operator
          for (j = 0; j < symbols.length && !id.startsWith (symbols[j][0]); j++)
            ;
          // A matched operator first flushes the pending identifier. The opening mo tag then
          // closes any open number.
          if (j < symbols.length) {
            if (runlen > 0) {
              this.startElement ("<mi> ");
              this.append (buffer.substring (i - runlen, i));
              this.endElement (" </mi>\n");
            }
            this.startElement ("<mo> ");
            this.append (symbols[j][0]);
            // When the table gives a description, it is written as an XML comment after the
            // symbol, inside the mo element.
            if (symbols[j][1] != null) {
              this.append ("<!--");
              this.append (symbols[j][1]);
              this.append ("-->");
            }
            this.endElement (" </mo>\n");
            // Advance by the whole matched text, for example eight characters for "&#x2264;".
            i += symbols[j][0].length ();
            runlen = 0;
            continue;
          }

          // Text symbol
          for (j = 0; j < textSymbols.length && !id.startsWith (textSymbols[j][0]); j++)
            ;
          // Currency signs, a few punctuation marks and the double-struck letters are emitted as
          // mtext, not as operators or identifiers.
          if (j < textSymbols.length) {
            if (runlen > 0) {
              this.startElement ("<mi> ");
              this.append (buffer.substring (i - runlen, i));
              this.endElement (" </mi>\n");
            }
            this.startElement ("<mtext> ");
            this.append (textSymbols[j][0]);
            if (textSymbols[j][1] != null) {
              this.append ("<!--");
              this.append (textSymbols[j][1]);
              this.append ("-->");
            }
            this.endElement (" </mtext>\n");
            i += textSymbols[j][0].length ();
            runlen = 0;
            continue;
          }

          // Letter
          for (j = 0; j < letters.length && !id.startsWith (letters[j][0]); j++)
            ;
          // Each table letter becomes its own mi, apart from any neighbouring run of unmatched
          // characters.
          if (j < letters.length) {
            if (runlen > 0) {
              this.startElement ("<mi> ");
              this.append (buffer.substring (i - runlen, i));
              this.endElement (" </mi>\n");
            }
            this.startElement ("<mi> ");
            this.append (letters[j][0]);
            if (letters[j][1] != null) {
              this.append ("<!--");
              this.append (letters[j][1]);
              this.append ("-->");
            }
            this.endElement (" </mi>\n");
            i += letters[j][0].length ();
            runlen = 0;
            continue;
          }

          // Unknown symbol: part of an identifier
          i++;
          runlen++;
        }
      }
      // Trailing characters form an identifier.
      if (runlen > 0) {
        this.startElement ("<mi> ");
        this.append (buffer.substring (i - runlen, i));
        this.endElement (" </mi>\n");
      }
    }

    /**
     * Returns the text accumulated so far; format calls it after the outer closing tags have been
     * written.
     */
    @Override
    public final String toString ()
    {
      return this.destination.toString ();
    }
  }

  /**
   * Spaces written per indent level.
   */
  private static final int     INDENT_SPACES = 2;
  /**
   * Selects the displaystyle attribute value written by format.
   */
  private static final boolean DISPLAY_STYLE = true;
}
