/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeKnowledge (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeKnowledge extends EngineObject {
    ShapeKnowledge(Engine engine, long reference) {
        super(engine, reference);
    }
}
