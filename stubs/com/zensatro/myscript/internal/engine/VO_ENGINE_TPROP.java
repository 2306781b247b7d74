/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.VO_ENGINE_TPROP (not served by any registry): the engine's type properties.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_ENGINE_TPROP extends TypeSafeEnum {
    private static final long serialVersionUID = 1L;

    public static final VO_ENGINE_TPROP VO_ENGINE_COUNT = new VO_ENGINE_TPROP(0);
    public static final VO_ENGINE_TPROP VO_ENGINE_LIMIT = new VO_ENGINE_TPROP();
    public static final VO_ENGINE_TPROP VO_MEM_STATS = new VO_ENGINE_TPROP();
    public static final VO_ENGINE_TPROP VO_DEFAULT_CHARSET = new VO_ENGINE_TPROP();

    private VO_ENGINE_TPROP() {
    }

    private VO_ENGINE_TPROP(int value) {
        super(value);
    }
}
