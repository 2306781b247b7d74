/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.VO_ENGINE_ERR (not served by any registry): the engine's error codes.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_ENGINE_ERR extends TypeSafeEnum {
    private static final long serialVersionUID = 1L;

    public static final VO_ENGINE_ERR VO_INVALID_ARGUMENT = new VO_ENGINE_ERR(1);
    public static final VO_ENGINE_ERR VO_INVALID_OPERATION = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_STATE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_RUNTIME_ERROR = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_REFERENCE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_ENGINE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_OBJECT = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_VERSION = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_CERTIFICATE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INDEX_OUT_OF_BOUNDS = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_OBJECT = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_OPTION = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_SIZE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_ELEMENT = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_USER_BUFFER = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INVALID_CALLBACK = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_TYPE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_TYPE_NOT_CONCRETE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_CONSTRUCTOR = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_INTERFACE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NO_SUCH_PROPERTY = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_READ_ONLY_PROPERTY = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_UNSUPPORTED_SERIALIZATION = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_LIMIT_EXCEEDED = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_NOT_COMPILED = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_MODIFICATION_ACCESS_DENIED = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_UNMATCHED_INPUT_UNIT = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_OUT_OF_MEMORY = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_IO_FAILURE = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_PREMATURE_END_OF_DATA = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_INTERNAL_ERROR = new VO_ENGINE_ERR();
    public static final VO_ENGINE_ERR VO_CANCELED = new VO_ENGINE_ERR();

    private VO_ENGINE_ERR() {
    }

    private VO_ENGINE_ERR(int value) {
        super(value);
    }
}
