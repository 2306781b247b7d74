/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.ExceptionFactory (not served by any registry): maps the engine's error codes to the exceptions thrown for them.
 */
package com.zensatro.myscript.internal.engine;

import java.util.HashMap;
import java.util.Map;

public final class ExceptionFactory {
    private static final Map<Integer, Class<?>> REGISTRY = new HashMap<Integer, Class<?>>();

    private ExceptionFactory() {
    }

    public static void register(int error, Class<?> exceptionClass) {
        synchronized (REGISTRY) {
            REGISTRY.put(error, exceptionClass);
        }
    }

    /** The exception registered for the error code, or a RuntimeException if none is. */
    public static RuntimeException create(int error, String message) {
        Class<?> type;
        synchronized (REGISTRY) {
            type = REGISTRY.get(error);
        }
        try {
            if (type != null)
                return (RuntimeException) type.getConstructor(String.class).newInstance(message);
        } catch (Exception e) {
            return new RuntimeException(message, e);
        }
        return new RuntimeException(message);
    }
}
