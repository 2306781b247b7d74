/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeRecognized (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeRecognized extends ShapeCandidate {
    ShapeRecognized(Engine engine, long reference) {
        super(engine, reference);
    }

    public int getPrimitiveCount() {
        throw Library.unavailable(this);
    }

    public ShapePrimitive getPrimitiveAt(int index) {
        throw Library.unavailable(this);
    }
}
