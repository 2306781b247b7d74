/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.TypeSafeEnum (not served by any registry): the base of the engine's enumerated constants.
 */
package com.zensatro.myscript.internal.engine;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TypeSafeEnum implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Map<Class<?>, Integer> LAST = new HashMap<Class<?>, Integer>();

    private final int value;

    /** The value following the last constant made of the same class (0 for the first). */
    protected TypeSafeEnum() {
        synchronized (LAST) {
            Integer last = LAST.get(getClass());
            value = last == null ? 0 : last + 1;
            LAST.put(getClass(), value);
        }
    }

    protected TypeSafeEnum(int value) {
        this.value = value;
        synchronized (LAST) {
            LAST.put(getClass(), value);
        }
    }

    public final int getValue() { return value; }

    /** The name of the constant field that holds this value. */
    public final String getName() {
        for (Field f : getClass().getFields())
            try {
                if (Modifier.isStatic(f.getModifiers()) && f.get(null) == this) return f.getName();
            } catch (IllegalAccessException e) { /* not a constant */ }
        return String.valueOf(value);
    }

    /** The constants of the given class that have the given value. */
    public static TypeSafeEnum[] valueOf(Class<?> type, int value) {
        List<TypeSafeEnum> result = new ArrayList<TypeSafeEnum>();
        for (Field f : type.getFields())
            try {
                Object o = Modifier.isStatic(f.getModifiers()) ? f.get(null) : null;
                if (o instanceof TypeSafeEnum && ((TypeSafeEnum) o).value == value) result.add((TypeSafeEnum) o);
            } catch (IllegalAccessException e) { /* not a constant */ }
        return result.toArray(new TypeSafeEnum[0]);
    }

    @Override
    public String toString() { return getName(); }
}
