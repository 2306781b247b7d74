/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.equation.Equation (not served by any registry): an object of the equation recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class Equation extends EngineObject {
    Equation(Engine engine, long reference) {
        super(engine, reference);
    }

    public static Equation create(Engine engine) {
        throw Library.unavailable(engine);
    }

    public void addStroke(float[] x, float[] y) {
        throw Library.unavailable(this);
    }

    public boolean hasParseTree() {
        throw Library.unavailable(this);
    }

    public EquationNode getParseTree() {
        throw Library.unavailable(this);
    }
}
