/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.shape.IShapeDocumentInvoker (not served by any registry): calls the shape engine for one kind of object; the engine is not rebuilt, so the calls go to the engine library stand-in.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.shape.ShapePrimitive;
import com.zensatro.myscript.shape.ShapeSegment;

/**
 * Each method throws the no-engine error built by Library.unavailable, using the target's engine
 * or the engine given to setUserLimit, and adds, reads or changes nothing, unlike the SDK class,
 * whose methods call the shape engine.
 */
public final class IShapeDocumentInvoker {
    public final void addPrimitive(EngineObject target, ShapePrimitive primitive) {
        throw Library.unavailable(target);
    }

    public final void addStroke(EngineObject target, IFloatStroke stroke) {
        throw Library.unavailable(target);
    }

    public final void addStroke(EngineObject target, float[] xs, int xBaseIndex, int xStride, float[] ys, int yBaseIndex, int yStride, int numPoints) {
        throw Library.unavailable(target);
    }

    public final void addStroke(EngineObject target, float[] xs, int xStride, float[] ys, int yStride, int numPoints) {
        throw Library.unavailable(target);
    }

    public final void addStroke(EngineObject target, float[] xs, float[] ys) {
        throw Library.unavailable(target);
    }

    public final void clear(EngineObject target) {
        throw Library.unavailable(target);
    }

    public final void endSegment(EngineObject target) {
        throw Library.unavailable(target);
    }

    public final ShapeSegment getSegmentAt(EngineObject target, int index) {
        throw Library.unavailable(target);
    }

    public final int getSegmentCount(EngineObject target) {
        throw Library.unavailable(target);
    }

    public final void insertSegmentAt(EngineObject target, ShapeSegment segment, int index) {
        throw Library.unavailable(target);
    }

    public final void removeSegmentAt(EngineObject target, int index) {
        throw Library.unavailable(target);
    }

    public final void startSegment(EngineObject target) {
        throw Library.unavailable(target);
    }

    public final void setUserLimit(Engine engine, int limit) {
        throw Library.unavailable(engine);
    }
}
