/*
 * Converts an equation parse tree into one LaTeX string. format takes the root through acquire and
 * hands it to the overloaded format_ methods, which call one another recursively by node kind. A
 * terminal node writes the label of its selected candidate through toLaTeX. A non-terminal node
 * descends into its selected candidate only. A rule node picks a formatter by its rule name, and
 * that formatter wraps LaTeX markup around its children. Each child a formatter fetches with
 * getChildAt or getCandidateAt is disposed once its text has been written, and all output builds
 * up in a single OutputState.
 */
package com.zensatro.myscript.edk.java.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.equation.EquationNonTerminalNode;
import com.zensatro.myscript.equation.EquationRuleNode;
import com.zensatro.myscript.equation.EquationTerminalNode;

public final class ParseTreeToLaTeX
{
   /**
    * Derived from desiredAssertionStatus, so the child-count and rule-name checks below run only
    * when assertions are enabled for this class; the unknown node type and unknown rule errors are
    * thrown in either case.
    */
   private static final boolean assertionsDisabled = !ParseTreeToLaTeX.class.desiredAssertionStatus();

   /**
    * Formats the node returned by acquire rather than the argument itself, and disposes it in the
    * finally block so it is released even when a nested formatter throws; the text is returned
    * only after a complete walk.
    */
   public static final String format(Engine engine, EquationNode node)
   {
      final OutputState out = new OutputState();
      final EquationNode selectedNode = (EquationNode)node.acquire();
      try
      {
         format_(engine, selectedNode, out);
      }
      finally
      {
         selectedNode.dispose();
      }
      return out.toString();
   }

   /**
    * Collects output text; append writes markup verbatim, while toLaTeX translates recognised
    * labels, so the formatters must route recognised labels through toLaTeX and literal LaTeX
    * through append.
    */
   private static class OutputState
   {
      private final StringBuffer destination;

      private OutputState()
      {
         destination = new StringBuffer();
      }

      /**
       * Used only for markup the formatters build themselves, such as braces and commands, which
       * must not be escaped a second time.
       */
      final void append(String str)
      {
         destination.append(str);
      }

      // Replaces special characters and known symbols or function names by their LaTeX form; the first matching
      // entry wins, so longer names come before their prefixes.
      final void toLaTeX(String str)
      {
         // Every replacement that is a command name ends in a space so that a following letter
         // cannot merge into it; for example "αx" gives "\alpha x" rather than the unknown command
         // "\alphax". The "<" and "/" entries are padded on both sides instead. The table is
         // rebuilt on every call.
         final String[][] LaTeXCandidates =
         {
            /* 0x0023 */{ "#", "\\#",              },
            /* 0x0024 */{ "$", "\\$",              },
            /* 0x0025 */{ "%", "\\%",              },
            /* 0x0026 */{ "&", "\\&",              },
            /* 0x005f */{ "_", "\\_",              },
            /* 0x007b */{ "{", "\\{",              },
            /* 0x007d */{ "}", "\\}",              },

            /* 0x005c */{ "\\", "\\backslash ",    },
            /* 0x002a */{ "*", "\\ast ",           },
            /* 0x2229 */{ "\u2229", "\\cap ",      },
            /* 0x00b7 */{ "\u00b7", "\\cdot ",     },
            /* 0x2218 */{ "\u2218", "\\circ ",     },
            /* 0x222a */{ "\u222a", "\\cup ",      },
            /* 0x00f7 */{ "\u00f7", "\\div ",      },
            /* 0x00b1 */{ "\u00b1", "\\pm ",       },
            /* 0x00d7 */{ "\u00d7", "\\times ",    },
            /* 0x2227 */{ "\u2227", "\\wedge ",    },

            /* 0x222b */{ "\u222b", "\\int ",      },
            /* 0x222e */{ "\u222e", "\\oint ",     },
            /* 0x220f */{ "\u220f", "\\prod ",     },
            /* 0x2211 */{ "\u2211", "\\sum ",      },

            /* 0x2261 */{ "\u2261", "\\equiv ",    },
            /* 0x2262 */{ "\u2262", "\\not\\equiv ", },
            /* 0x223c */{ "\u223c", "\\sim ",      },
            /* 0x2243 */{ "\u2243", "\\simeq ",    },
            /* 0x2225 */{ "\u2225", "\\parallel ", },
            /* 0x221d */{ "\u221d", "\\propto ",   },

            /* 0x2282 */{ "\u2282", "\\subset ",   },
            /* 0x2283 */{ "\u2283", "\\supset ",   },
            /* 0x2284 */{ "\u2284", "\\not\\subset ", },
            /* 0x2285 */{ "\u2285", "\\not\\supset ", },
            /* 0x2265 */{ "\u2265", "\\geq ",      },
            /* 0x226b */{ "\u226b", "\\gg ",       },
            /* 0x2264 */{ "\u2264", "\\leq ",      },
            /* 0x226a */{ "\u226a", "\\ll ",       },
            /* 0x2260 */{ "\u2260", "\\neq ",      },

            /* 0x2190 */{ "\u2190", "\\leftarrow ", },
            /* 0x2191 */{ "\u2191", "\\uparrow ",  },
            /* 0x2192 */{ "\u2192", "\\rightarrow ", },
            /* 0x2193 */{ "\u2193", "\\downarrow ", },
            /* 0x2194 */{ "\u2194", "\\leftrightarrow ", },
            /* 0x2195 */{ "\u2195", "\\updownarrow ", },
            /* 0x2196 */{ "\u2196", "\\nwarrow ",  },
            /* 0x2197 */{ "\u2197", "\\nearrow ",  },
            /* 0x2198 */{ "\u2198", "\\searrow ",  },
            /* 0x2199 */{ "\u2199", "\\swarrow ",  },
            /* 0x21D0 */{ "\u21d0", "\\Leftarrow ",    },
            /* 0x21D1 */{ "\u21d1", "\\Uparrow ",      },
            /* 0x21D2 */{ "\u21d2", "\\Rightarrow ",   },
            /* 0x21D3 */{ "\u21d3", "\\Downarrow ",    },
            /* 0x21D4 */{ "\u21d4", "\\Leftrightarrow ",   },
            /* 0x21D5 */{ "\u21d5", "\\Updownarrow ",  },

            /* 0x0061 0x0072 0x0063 0x006f 0x0073 */{ "arcos", "\\arccos ", },
            /* 0x0061 0x0072 0x0063 0x0073 0x0069 0x006e */{ "arcsin", "\\arcsin ", },
            /* 0x0061 0x0072 0x0063 0x0074 0x0061 0x006e */{ "arctan", "\\arctan ", },
            /* 0x0061 0x0072 0x0067 */{ "arg", "\\arg ",        },
            /* 0x0063 0x006f 0x0073 0x0068 */{ "cosh", "\\cosh ",     },
            /* 0x0063 0x006f 0x0073 */{ "cos", "\\cos ",        },
            /* 0x0063 0x006f 0x0074 0x0068 */{ "coth", "\\coth ",     },
            /* 0x0063 0x006f 0x0074 */{ "cot", "\\cot ",        },
            /* 0x0063 0x0073 0x0063 */{ "csc", "\\csc ",        },
            /* 0x0064 0x0065 0x0067 */{ "deg", "\\deg ",        },
            /* 0x0064 0x0065 0x0074 */{ "det", "\\det ",        },
            /* 0x0064 0x0069 0x006d */{ "dim", "\\dim ",        },
            /* 0x0065 0x0078 0x0070 */{ "exp", "\\exp ",        },
            /* 0x0067 0x0063 0x0064 */{ "gcd", "\\gcd ",        },
            /* 0x0068 0x006f 0x006d */{ "hom", "\\hom ",        },
            /* 0x0069 0x006e 0x0066 */{ "inf", "\\inf ",        },
            /* 0x006b 0x0065 0x0072 */{ "ker", "\\ker ",        },
            /* 0x006c 0x0067 */{ "lg", "\\lg ",         },
            /* 0x006c 0x0069 0x006d 0x0069 0x006e 0x0066 */{ "liminf", "\\liminf ",     },
            /* 0x006c 0x0069 0x006d 0x0073 0x0075 0x0070 */{ "limsup", "\\limsup ",     },
            /* 0x006c 0x0069 0x006d */{ "lim", "\\lim ",        },
            /* 0x006c 0x006e */{ "ln", "\\ln ",         },
            /* 0x006c 0x006f 0x0067 */{ "log", "\\log ",        },
            /* 0x006d 0x0061 0x0078 */{ "max", "\\max ",        },
            /* 0x006d 0x0069 0x006e */{ "min", "\\min ",        },
            /* 0x0050 0x0072 */{ "Pr", "\\Pr ",         },
            /* 0x0073 0x0065 0x0063 */{ "sec", "\\sec ",        },
            /* 0x0073 0x0069 0x006e 0x0068 */{ "sinh", "\\sinh ",     },
            /* 0x0073 0x0069 0x006e */{ "sin", "\\sin ",        },
            /* 0x0073 0x0075 0x0070 */{ "sup", "\\sup ",        },
            /* 0x0074 0x0061 0x006e 0x0068 */{ "tanh", "\\tanh ",     },
            /* 0x0074 0x0061 0x006e */{ "tan", "\\tan ",        },

            /* 0x03b1 */{ "\u03b1", "\\alpha ",    },
            /* 0x03b2 */{ "\u03b2", "\\beta ",     },
            /* 0x03b3 */{ "\u03b3", "\\gamma ",    },
            /* 0x03b4 */{ "\u03b4", "\\delta ",    },
            /* 0x03b5 */{ "\u03b5", "\\varepsilon ", },
            /* 0x03b7 */{ "\u03b7", "\\eta ",      },
            /* 0x03b8 */{ "\u03b8", "\\theta ",    },
            /* 0x03bb */{ "\u03bb", "\\lambda ",   },
            /* 0x00b5 */{ "\u00b5", "\\mu ",       },
            /* 0x03bd */{ "\u03bd", "\\nu ",       },
            /* 0x03c0 */{ "\u03c0", "\\pi ",       },
            /* 0x03c1 */{ "\u03c1", "\\rho ",      },
            /* 0x03c3 */{ "\u03c3", "\\sigma ",    },
            /* 0x03c4 */{ "\u03c4", "\\tau ",      },
            /* 0x03d5 */{ "\u03d5", "\\phi ",      },
            /* 0x03c6 */{ "\u03c6", "\\varphi ",   },
            /* 0x03c7 */{ "\u03c7", "\\chi ",      },
            /* 0x03c8 */{ "\u03c8", "\\psi ",      },
            /* 0x03c9 */{ "\u03c9", "\\omega ",    },

            /* 0x0393 */{ "\u0393", "\\Gamma ",    },
            /* 0x0394 */{ "\u0394", "\\Delta ",    },
            /* 0x03a9 */{ "\u03a9", "\\Omega ",    },

            /* 0x2203 */{ "\u2203", "\\exists ",   },
            /* 0x2204 */{ "\u2204", "\\nexists ",  },
            /* 0x2200 */{ "\u2200", "\\forall ",   },
            /* 0x2208 */{ "\u2208", "\\in ",       },
            /* 0x2209 */{ "\u2209", "\\not\\in ",  },
            /* 0x220b */{ "\u220b", "\\ni ",       },
            /* 0x220c */{ "\u220c", "\\not\\ni ",  },
            /* 0x2202 */{ "\u2202", "\\partial ",  },

            /* 0x2102 */{ "\u2102", "\\mathbb{C} ",   },
            /* 0x2115 */{ "\u2115", "\\mathbb{N} ",   },
            /* 0x211A */{ "\u211a", "\\mathbb{Q} ",   },
            /* 0x211D */{ "\u211d", "\\mathbb{R} ",   },
            /* 0x2124 */{ "\u2124", "\\mathbb{Z} ",   },

            /* 0x2220 */{ "\u2220", "\\angle ",    },
            /* 0x221e */{ "\u221e", "\\infty ",    },
            /* 0x2207 */{ "\u2207", "\\nabla ",    },
            /* 0x2205 */{ "\u2205", "\\emptyset ", },

            /* 0x003c */{ "<", " < ",              },
            /* 0x002f */{ "/", " / ",              },

            /* 0x2026 */{ "\u2026", "\\ldots ",    },
         };

         // Collects the converted text of this call and appends it to the destination in one step
         // at the end.
         final StringBuffer buffer = new StringBuffer();

         int pos = 0;
         // At each position, the remaining text is tested against the entries in table order and
         // the first prefix match is consumed whole. Trace for "sinh2": "sinh" is listed before
         // "sin", so "\sinh " is written and pos moves to 4; "2" matches nothing and is copied.
         // The result is "\sinh 2". An empty label writes nothing.
         while (pos < str.length()) {

            String substr = str.substring(pos);

            boolean found = false;
            for (int i = 0; i < LaTeXCandidates.length; i++) {
               // Because the test uses startsWith, a short entry placed above a longer one sharing
               // its prefix would hide the longer one, so new entries must keep this order.
               if (substr.startsWith(LaTeXCandidates[i][0])) {
                  buffer.append(LaTeXCandidates[i][1]);
                  pos += LaTeXCandidates[i][0].length();
                  found = true;
                  break;
               }
            }

            // A char with no table entry is copied unchanged and the scan advances by one char, so
            // ordinary letters and digits pass through as they are.
            if (!found) {
               buffer.append(str.charAt(pos));
               pos++;
            }
         }

         destination.append(buffer);
      }

      @Override
      public final String toString()
      {
         return destination.toString();
      }
   }

   /**
    * Expects three children: the content at index 0, the left fence at index 1 and the right fence
    * at index 2. Both fence children are cast to EquationTerminalNode, so a fence child of any
    * other kind fails with ClassCastException. A fence label outside the listed ones writes
    * nothing for that side.
    */
   private static final void formatFenceRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 3)
      {
         throw new AssertionError();
      }
      
      EquationNode tmp = node.getChildAt(1);
      // Reads the raw label of the selected candidate without passing it through toLaTeX, so "{"
      // becomes "\left\{ " here rather than the escaped "\{" from the table.
      String leftFence = ((EquationTerminalNode)tmp).getCandidateLabelAt(((EquationTerminalNode)tmp).getSelectedCandidateIndex());
      tmp.dispose();

      if ("(".equals(leftFence))
      {
         out.append("\\left( ");
      }
      else if ("[".equals(leftFence))
      {
         out.append("\\left[ ");
      }
      else if ("{".equals(leftFence))
      {
         out.append("\\left\\{ ");
      }
      else if ("|".equals(leftFence))
      {
         out.append("\\left| ");
      }
      else if ("\u2225".equals(leftFence))
      {
         out.append("\\left\\| ");
      }

      // The content is written between the two fences even though it is child 0; the order of
      // output is left fence, content, right fence.
      tmp = node.getChildAt(0);
      format_(engine, tmp, out);
      tmp.dispose();
      
      tmp = node.getChildAt(2);
      String rightFence = ((EquationTerminalNode)tmp).getCandidateLabelAt(((EquationTerminalNode)tmp).getSelectedCandidateIndex());
      tmp.dispose();
      
      if (")".equals(rightFence))
      {
         out.append("\\right) ");
      }
      else if ("]".equals(rightFence))
      {
         out.append("\\right] ");
      }
      else if ("}".equals(rightFence))
      {
         out.append("\\right\\} ");
      }
      else if ("|".equals(rightFence))
      {
         out.append("\\right| ");
      }
      else if ("\u2225".equals(rightFence))
      {
         out.append("\\right\\| ");
      }
   }

   /**
    * Uses child 1 as the numerator and child 2 as the denominator; child 0 is never fetched. For
    * example, numerator "1" and denominator "2" give "\dfrac {1} {2}".
    */
   private static final void formatFractionRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 3)
      {
         throw new AssertionError();
      }
      
      out.append("\\dfrac {");

      EquationNode tmp = node.getChildAt(1);
      format_(engine, tmp, out);
      tmp.dispose();
      
      out.append("} {");

      tmp = node.getChildAt(2);
      format_(engine, tmp, out);
      tmp.dispose();
      
      out.append("}");
   }

   /**
    * Writes the left and right children one after the other with no separator; any spacing comes
    * from the trailing spaces that toLaTeX adds.
    */
   private static final void formatHorizontalPairRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 2)
      {
         throw new AssertionError();
      }

      EquationNode tmp = node.getChildAt(0);
      format_(engine, tmp, out);
      tmp.dispose();
      
      tmp = node.getChildAt(1);
      format_(engine, tmp, out);
      tmp.dispose();
   }

   /**
    * Passes straight through to the single child and adds no markup of its own.
    */
   private static final void formatIdentityRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 1)
      {
         throw new AssertionError();
      }

      EquationNode tmp = node.getChildAt(0);
      format_(engine, tmp, out);
      tmp.dispose();
   }

   private static final void formatOverscriptRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 2)
      {
         throw new AssertionError();
      }

      EquationNode tmp = node.getChildAt(1);
      final OutputState visitedOverscript = new OutputState();
      format_(engine, tmp, visitedOverscript);
      String overscript = visitedOverscript.toString();
      tmp.dispose();

      // Known overscripts become accents; any other one is rendered as a superscript.
      boolean createMode = false;
      if ("-".equals(overscript))
      {
         createMode = true;
         out.append("\\overline {");
      }
      else if ("\\wedge ".equals(overscript))
      {
         createMode = true;
         out.append("\\widehat {");
      }
      else if ("\\leftarrow ".equals(overscript))
      {
         createMode = true;
         out.append("\\overleftarrow {");
      }
      else if ("\\rightarrow ".equals(overscript))
      {
         createMode = true;
         out.append("\\overrightarrow {");
      }
      else if ("\\leftrightarrow ".equals(overscript))
      {
         createMode = true;
         out.append("\\overleftrightarrow {");
      }

      // The base, child 0, is written inside the accent group when one was opened. Otherwise it is
      // written first and followed by "^{" and the buffered overscript, so base "x" with
      // overscript "2" gives "x^{2}". The closing brace at the end closes either group.
      tmp = node.getChildAt(0);
      format_(engine, tmp, out);
      tmp.dispose();
      
      if (!createMode)
      {
         out.append("^{");
         out.append(overscript);
      }
      
      out.append("}");
   }

   /**
    * Formats only child 1 as the radicand, for example "\sqrt {x}"; child 0 is never fetched.
    */
   private static final void formatSqrtRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 2)
      {
         throw new AssertionError();
      }

      out.append("\\sqrt {");

      EquationNode tmp = node.getChildAt(1);
      format_(engine, tmp, out);
      tmp.dispose();
      
      out.append("}");
   }

   /**
    * Base child 0 followed by child 1 as the subscript; base "x" with subscript "i" gives "x_{i}".
    */
   private static final void formatSubscriptRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 2)
      {
         throw new AssertionError();
      }

      EquationNode tmp = node.getChildAt(0);
      format_(engine, tmp, out);
      tmp.dispose();

      out.append("_{");

      tmp = node.getChildAt(1);
      format_(engine, tmp, out);
      tmp.dispose();
      
      out.append("}");
   }

   /**
    * Child 0 is the base, child 1 the lower script and child 2 the upper script. For example, "∑"
    * with "i" below and "n" above gives "\sum _{i}^{n}".
    */
   private static final void formatSubsuperscriptRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 3)
      {
         throw new AssertionError();
      }

      EquationNode tmp = node.getChildAt(0);
      format_(engine, tmp, out);
      tmp.dispose();

      out.append("_{");

      tmp = node.getChildAt(1);
      format_(engine, tmp, out);
      tmp.dispose();

      out.append("}^{");

      tmp = node.getChildAt(2);
      format_(engine, tmp, out);
      tmp.dispose();
      
      out.append("}");
   }

   private static final void formatSuperscriptRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      if (!assertionsDisabled && node.getChildCount() != 2)
      {
         throw new AssertionError();
      }

      EquationNode tmp = node.getChildAt(0);
      format_(engine, tmp, out);
      tmp.dispose();

      out.append("^{");

      tmp = node.getChildAt(1);
      format_(engine, tmp, out);
      tmp.dispose();
      
      out.append("}");
   }

   /**
    * Writes the same "_{}^{}" text as subsuperscript, so the three children must be ordered the
    * same way: base, lower, upper.
    */
   private static final void formatUnderoverscriptRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      formatSubsuperscriptRule(engine, node, out);
   }

   /**
    * Writes the same "_{}" text as subscript, with the base at index 0 and the underscript at
    * index 1.
    */
   private static final void formatUnderscriptRule(Engine engine, EquationRuleNode node, OutputState out)
   {
      formatSubscriptRule(engine, node, out);
   }

   /**
    * Routes a node to the overload for its runtime type; a node of none of the three kinds throws
    * AssertionError whether or not assertions are enabled.
    */
   private static final void format_(Engine engine, EquationNode node, OutputState out)
   {
      if (node instanceof EquationTerminalNode)
      {
         format_(engine, (EquationTerminalNode)node, out);
      }
      else if (node instanceof EquationNonTerminalNode)
      {
         format_(engine, (EquationNonTerminalNode)node, out);
      }
      else if (node instanceof EquationRuleNode)
      {
         format_(engine, (EquationRuleNode)node, out);
      }
      else
      {
         throw new AssertionError("unknown node type");
      }
   }

   private static final void format_(Engine engine, EquationNonTerminalNode node, OutputState out)
   {
      // Only the selected candidate is formatted; the other candidates of the node leave no trace
      // in the output.
      final EquationNode selectedNode = node.getCandidateAt(node.getSelectedCandidateIndex());
      format_(engine, selectedNode, out);
      selectedNode.dispose();
   }

   /**
    * Rule names are matched exactly and are case-sensitive. An unlisted name throws AssertionError
    * whatever the assertion setting, which aborts the whole format call, although format still
    * disposes the root in its finally block.
    */
   private static final void format_(Engine engine, EquationRuleNode node, OutputState out)
   {
      final String ruleName = node.getName();
      if (!assertionsDisabled && ruleName == null)
      {
         throw new AssertionError();
      }

      if ("identity".equals(ruleName))
      {
         formatIdentityRule(engine, node, out);
      }
      else if ("horizontal pair".equals(ruleName))
      {
         formatHorizontalPairRule(engine, node, out);
      }
      else if ("fence".equals(ruleName))
      {
         formatFenceRule(engine, node, out);
      }
      else if ("fraction".equals(ruleName))
      {
         formatFractionRule(engine, node, out);
      }
      else if ("sqrt".equals(ruleName))
      {
         formatSqrtRule(engine, node, out);
      }
      else if ("subscript".equals(ruleName))
      {
         formatSubscriptRule(engine, node, out);
      }
      else if ("superscript".equals(ruleName))
      {
         formatSuperscriptRule(engine, node, out);
      }
      else if ("subsuperscript".equals(ruleName))
      {
         formatSubsuperscriptRule(engine, node, out);
      }
      else if ("underscript".equals(ruleName))
      {
         formatUnderscriptRule(engine, node, out);
      }
      else if ("overscript".equals(ruleName))
      {
         formatOverscriptRule(engine, node, out);
      }
      else if ("underoverscript".equals(ruleName))
      {
         formatUnderoverscriptRule(engine, node, out);
      }
      else
      {
         throw new AssertionError("unknown rule");
      }
   }

   /**
    * Writes the label of the selected candidate through toLaTeX, so for example "α" becomes
    * "\alpha " and "#" becomes "\#".
    */
   private static final void format_(Engine engine, EquationTerminalNode node, OutputState out)
   {
      final int selectedCandidateIndex = node.getSelectedCandidateIndex();
      final String selectedLabel = node.getCandidateLabelAt(selectedCandidateIndex);
      out.toLaTeX(selectedLabel);
   }
}
