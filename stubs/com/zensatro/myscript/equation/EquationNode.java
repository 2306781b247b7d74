/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.equation.EquationNode (not served by any registry): an object of the equation recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.equation;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public class EquationNode extends EngineObject {
    EquationNode(Engine engine, long reference) {
        super(engine, reference);
    }
}
