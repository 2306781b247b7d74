/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.VO_ENGINE_I (not served by any registry): the engine's interface identifiers.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_ENGINE_I extends TypeSafeEnum {
    private static final long serialVersionUID = 1L;

    public static final VO_ENGINE_I VO_ICharset = new VO_ENGINE_I(200);

    private VO_ENGINE_I() {
    }

    private VO_ENGINE_I(int value) {
        super(value);
    }
}
