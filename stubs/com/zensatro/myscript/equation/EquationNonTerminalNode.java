/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.equation.EquationNonTerminalNode (not served by any registry): an object of the equation recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;

public final class EquationNonTerminalNode extends EquationNode {
    EquationNonTerminalNode(Engine engine, long reference) {
        super(engine, reference);
    }

    public int getCandidateCount() {
        throw Library.unavailable(this);
    }

    public EquationNode getCandidateAt(int index) {
        throw Library.unavailable(this);
    }

    public int getSelectedCandidateIndex() {
        throw Library.unavailable(this);
    }
}
