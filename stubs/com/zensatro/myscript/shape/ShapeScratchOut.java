/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeScratchOut (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeScratchOut extends ShapeCandidate {
    ShapeScratchOut(Engine engine, long reference) {
        super(engine, reference);
    }

    public int getErasedInkRangeCount() {
        throw Library.unavailable(this);
    }

    public ShapeInkRange getErasedInkRangeAt(int index) {
        throw Library.unavailable(this);
    }
}
