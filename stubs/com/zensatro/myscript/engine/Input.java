/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.Input (not served by any registry): an engine object the service registry names; the native object behind it is not rebuilt.
 */
package com.zensatro.myscript.engine;

public class Input extends EngineObject {
    Input(Engine engine, long reference) {
        super(engine, reference);
    }
}
