/*
 * Turns a recognized equation tree into MathML and wraps it in a full HTML page that a WebView
 * renders with the bundled MathJax scripts. makeHTMLResult first calls getRecognizeResult, which
 * delegates to ParseTreeToMathML.format and yields null if that conversion throws. A null result
 * makes the page builder return null too, so callers must check before loading. The layout of the
 * equation block depends on the current screen orientation, read from the application resources.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.res.Configuration;

import com.privenex.SNote;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;

public class EquationResultByMathML implements IEquationResult {

	/**
	 * Pixel size applied to the equation container's font in both orientations.
	 */
	private final String	FONT_SIZE = "40";

	@Override
	public String makeHTMLResult(Engine aEngine, EquationNode aDataTree) {

		String result = getRecognizeResult(aEngine, aDataTree);
		if (result == null)
			return null;

		String html = null;

		html = "<html>\n";
		html += "<head>\n";
		html += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" />\n";
		// The MathJax config block comes before the MathJax.js script tag so it is read at
		// startup; it sets the asset root and selects MathML input with HTML-CSS output.
		html += "<script type=\"text/x-mathjax-config\">\n";
		html += "MathJax.HTML.Cookie.Set(\"menu\",{});";
		html += "MathJax.Hub.Config({\n";
		html += "  root: \"file:///android_asset/MathJax\",\n";
		html += "  extensions: [\"mml2jax.js\"],\n";
		html += "  jax: [\"input/MathML\",\"output/HTML-CSS\"],\n";
		html += " tex2jax: {inlineMath: [[\"$\",\"$\"],[\"\\(\",\"\\)\"]]\n";
		html += " }\n";
		html += "});\n";
		// Once MathJax finishes starting, it shows the element with id imageFonts if the HTML-CSS
		// output is using image fonts.
		html += "MathJax.Hub.Register.StartupHook(\"End\",function () {\n";
		html += "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n";
		html += "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n";
		html += "});\n";
		html += "</script>\n";
		html += "<script type='text/javascript' src='file:///android_asset/MathJax/MathJax.js'></script>\n";
		html += "</head>\n";

		html += "<body>\n";
		html += "<table width=\"100%\" height=\"100%\"> <tr> <td align=center valign=bottom style=\"PADDING-BOTTOM: 80px\">";		// Send HTML code for mathematical expression
		// Portrait left-aligns the equation; landscape centers it and adds 30px side margins.
		if( SNote.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			html += "<div id=\"showHide\" style=\"text-align:left; font-size:" + FONT_SIZE + "px; font:bold\">";
		else
			html += "<div id=\"showHide\" style=\"text-align:center; font-size:" + FONT_SIZE + "px; font:bold; MARGIN: 0px 30px 0px 30px\">";
		html += "\n";
		html += result;
		html += "\n";
		html += "</div>";
		html += "</td></tr></table>";
		html += "</body>\n";

		html += "</html>\n";

		return html;
	}

	@Override
	public String getRecognizeResult(Engine aEngine, EquationNode aDataTree) {

		// Convert the tree in MathML.
		String stringResult = null;
		try {
			stringResult = ParseTreeToMathML.format(aEngine, aDataTree);
		} catch (Exception e) {
			// Just do a simple error management
			e.printStackTrace();
			// Any conversion failure becomes null, which makeHTMLResult then passes on as a null
			// page.
			return null;
		}
		return stringResult;
	}

}
