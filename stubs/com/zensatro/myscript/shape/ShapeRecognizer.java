/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeRecognizer (not served by any registry): an object of the shape recognition engine, which is not rebuilt; its calls go to the engine library stand-in.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class ShapeRecognizer extends EngineObject {
    ShapeRecognizer(Engine engine, long reference) {
        super(engine, reference);
    }

    public static ShapeRecognizer create(Engine engine) {
        throw Library.unavailable(engine);
    }

    public void attach(EngineObject object) {
        throw Library.unavailable(this);
    }

    public void process(ShapeDocument document) {
        throw Library.unavailable(this);
    }

    public int getModelCount() {
        throw Library.unavailable(this);
    }

    public ShapeModel getModelAt(int index) {
        throw Library.unavailable(this);
    }

    public float getModelDetectionSensitivity(ShapeModel model) {
        throw Library.unavailable(this);
    }

    public void setModelDetectionSensitivity(ShapeModel model, float sensitivity) {
        throw Library.unavailable(this);
    }

    public void setRejectDetectionSensitivity(float sensitivity) {
        throw Library.unavailable(this);
    }

    public float getScratchOutDetectionSensitivity() {
        throw Library.unavailable(this);
    }

    public void setScratchOutDetectionSensitivity(float sensitivity) {
        throw Library.unavailable(this);
    }
}
