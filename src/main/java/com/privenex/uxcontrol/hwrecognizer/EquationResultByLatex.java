/*
 * Turns a recognized equation parse tree into LaTeX and wraps it in an HTML page that MathJax,
 * loaded from the app's assets, renders in a WebView. The tree overload converts through
 * getRecognizeResult and passes the string to the string overload, which calculate also calls
 * directly with solver output. A null LaTeX string, including one from a failed conversion, gives
 * null HTML.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.res.Configuration;

import com.privenex.SNote;
import com.zensatro.myscript.edk.java.equation.ParseTreeToLaTeX;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;

public class EquationResultByLatex implements IEquationResult {

	@Override
	public String makeHTMLResult(Engine engine, EquationNode dataTree) {
		
		String latexResult = getRecognizeResult(engine, dataTree);
		return makeHTMLResult(latexResult);
	}
	
	public String makeHTMLResult(String latexResult) {
		String html = null;
		
		// Returns null rather than an empty page when there is no LaTeX.
		if(latexResult == null){
			return html;
		}
		 html = "<html>\n";
		 		html += "<head>\n";
		 			html += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" />\n";
					html += "<script type=\"text/x-mathjax-config\">\n";
					html += "MathJax.HTML.Cookie.Set(\"menu\",{});";
						html += "MathJax.Hub.Config({\n";
						// Portrait left-aligns the displayed math and landscape centers it; the
						// div's text-align further down follows the same rule.
						if ( SNote.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
							html += "displayAlign: \"left\",";
						else
							html += "displayAlign: \"center\",";
						html += "  root: \"file:///android_asset/MathJax\",\n";
						html += "  extensions: [\"tex2jax.js\", \"TeX/AMSmath.js\", \"TeX/AMSsymbols.js\"],\n";
						html += "  jax: [\"input/TeX\",\"output/HTML-CSS\"],\n";
						// Both $ and \( are set as inline math delimiters, so the result wrapped
						// in $ below is typeset as inline math.
						html += " tex2jax: {inlineMath: [[\"$\",\"$\"],[\"\\(\",\"\\)\"]]\n";
						html += " }\n";
						html += "});\n";
						html += "MathJax.Hub.Register.StartupHook(\"End\",function () {\n";
						html += "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n";
						html += "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n";
						html += "});\n";
						html += "</script>\n";
						html += "<script type='text/javascript' src='file:///android_asset/MathJax/MathJax.js'></script>\n";
				html += "</head>\n";
				html += "<body>\n";
				html += "<table width=\"100%\" height=\"100%\"> <tr> <td align=center valign=top>";
					// text alignment of the result depends on the screen orientation
					if ( SNote.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
						html += "<div id=\"showHide\" style=\"text-align:left; font-size:48px; font:bold; ";
					else
						html += "<div id=\"showHide\" style=\"text-align:center; font-size:48px; font:bold; ";
					
					// A result containing dfrac gets a 15px top margin instead of 40px.
					if ( latexResult.contains("dfrac")) {
						html += "margin: 15px 0px 0px 0px\">\n";  //수식 결과값이 분수형식일때
					}else
						html += "margin: 40px 0px 0px 0px\">\n";
					html += "$";
					html += latexResult;
					html += "$";
				html += "</div>";
				html += "</td></tr></table>";
				html += "</body>\n";
		html += "</html>\n";
		return html;
	}

	
	@Override
	public String getRecognizeResult(Engine engine, EquationNode dataTree) {
		String serData = null;
		
		try {
			// Any exception from the conversion is printed and turned into a null result, which
			// makeHTMLResult passes on as null.
			serData = ParseTreeToLaTeX.format(engine, dataTree);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return serData;
	}
	
	
}
