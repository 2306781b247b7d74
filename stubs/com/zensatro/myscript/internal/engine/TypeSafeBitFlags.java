/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.TypeSafeBitFlags (not served by any registry): the base of the engine's bit flag constants.
 */
package com.zensatro.myscript.internal.engine;

import java.io.Serializable;

public abstract class TypeSafeBitFlags implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int value;

    protected TypeSafeBitFlags(int value) { this.value = value; }

    public final int getValue() { return value; }
    public final boolean isSet(int flags) { return (flags & value) == value; }
}
