/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.InputCharacter (not served by any registry): an engine object the service registry names; the native object behind it is not rebuilt.
 */
package com.zensatro.myscript.engine;

public class InputCharacter extends EngineObject {
    InputCharacter(Engine engine, long reference) {
        super(engine, reference);
    }
}
