/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.VO_ENGINE_T (not served by any registry): the engine's object types.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_ENGINE_T extends TypeSafeEnum {
    private static final long serialVersionUID = 1L;

    public static final VO_ENGINE_T VO_Engine = new VO_ENGINE_T(100);
    public static final VO_ENGINE_T VO_EngineObject = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_Charset = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_CodedCharacterSet = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_Input = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_StructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_UnstructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_FloatStructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_FloatUnstructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_LongStructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_LongUnstructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_ShortStructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_ShortUnstructuredInput = new VO_ENGINE_T();
    public static final VO_ENGINE_T VO_InputCharacter = new VO_ENGINE_T();

    private VO_ENGINE_T() {
    }

    private VO_ENGINE_T(int value) {
        super(value);
    }
}
