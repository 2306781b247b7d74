/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeDecoratedLine (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeDecoratedLine extends ShapePrimitive {
    ShapeDecoratedLine(Engine engine, long reference) {
        super(engine, reference);
    }

    public ShapeDecoratedLineData getData() {
        throw Library.unavailable(this);
    }
}
