/*
 * Contract for turning a recognized equation tree into a result string and into an HTML page that
 * shows it.
 */
package com.privenex.uxcontrol.hwrecognizer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.equation.EquationNode;

public interface IEquationResult {
	public String getRecognizeResult(Engine aEngine, EquationNode aDataTree);
	public String makeHTMLResult(Engine aEngine, EquationNode aDataTree);
}
