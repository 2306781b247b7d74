/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.equation.EquationRecognizer (not served by any registry): an object of the equation recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class EquationRecognizer extends EngineObject {
    EquationRecognizer(Engine engine, long reference) {
        super(engine, reference);
    }

    public static EquationRecognizer create(Engine engine) {
        throw Library.unavailable(engine);
    }

    public void attach(EngineObject object) {
        throw Library.unavailable(this);
    }

    public void process(Equation equation) {
        throw Library.unavailable(this);
    }
}
