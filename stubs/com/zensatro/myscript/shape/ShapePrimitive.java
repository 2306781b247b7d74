/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapePrimitive (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public class ShapePrimitive extends EngineObject {
    ShapePrimitive(Engine engine, long reference) {
        super(engine, reference);
    }
}
