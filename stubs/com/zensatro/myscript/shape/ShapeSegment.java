/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeSegment (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeSegment extends EngineObject {
    ShapeSegment(Engine engine, long reference) {
        super(engine, reference);
    }

    public int getCandidateCount() {
        throw Library.unavailable(this);
    }

    public ShapeCandidate getCandidateAt(int index) {
        throw Library.unavailable(this);
    }

    public int getInkRangeCount() {
        throw Library.unavailable(this);
    }

    public ShapeInkRange getInkRangeAt(int index) {
        throw Library.unavailable(this);
    }

    public void setFreezeBeautification(boolean freeze) {
        throw Library.unavailable(this);
    }
}
