/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.hwr.RecognitionResult (not served by any registry): a handwriting recognition result of the engine, which is not rebuilt.
 */
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class RecognitionResult extends EngineObject {
    RecognitionResult(Engine engine, long reference) {
        super(engine, reference);
    }
}
