/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.equation.EquationRuleNode (not served by any registry): an object of the equation recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;

public final class EquationRuleNode extends EquationNode {
    EquationRuleNode(Engine engine, long reference) {
        super(engine, reference);
    }

    public String getName() {
        throw Library.unavailable(this);
    }

    public int getChildCount() {
        throw Library.unavailable(this);
    }

    public EquationNode getChildAt(int index) {
        throw Library.unavailable(this);
    }
}
