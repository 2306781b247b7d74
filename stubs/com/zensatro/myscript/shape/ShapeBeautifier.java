/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeBeautifier (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeBeautifier extends EngineObject {
    ShapeBeautifier(Engine engine, long reference) {
        super(engine, reference);
    }

    public static ShapeBeautifier create(Engine engine) {
        throw Library.unavailable(engine);
    }

    public void attach(EngineObject object) {
        throw Library.unavailable(this);
    }

    public void process(ShapeDocument document) {
        throw Library.unavailable(this);
    }

    public void setAlignmentStrength(float strength) {
        throw Library.unavailable(this);
    }

    public void setCongruenceStrength(float strength) {
        throw Library.unavailable(this);
    }

    public void setConnectionStrength(float strength) {
        throw Library.unavailable(this);
    }

    public void resetAlignmentStrength() {
        throw Library.unavailable(this);
    }

    public void resetCongruenceStrength() {
        throw Library.unavailable(this);
    }

    public void resetConnectionStrength() {
        throw Library.unavailable(this);
    }
}
