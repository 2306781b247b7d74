/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.DecorationType (not served by any registry): the decoration at the end of a line or arc.
 */
package com.zensatro.myscript.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class DecorationType extends TypeSafeEnum {
    private static final long serialVersionUID = 1L;

    public static final DecorationType NONE = new DecorationType(0);
    public static final DecorationType ARROW_HEAD = new DecorationType(1);

    private DecorationType(int value) {
        super(value);
    }
}
