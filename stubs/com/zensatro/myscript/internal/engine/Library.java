/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.Library (not served by any registry): the native MyScript engine library behind the Java API. The recognition engine is not rebuilt: it has no way to verify a licence certificate, so it creates no engine, and every call on an engine object reports that its engine does not exist.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidCertificateException;
import com.zensatro.myscript.engine.InvalidObjectException;

public final class Library {
    public static final int SIZE_OF_POINTER = 8;
    private static final int DEFAULT_LIMIT = 128;
    private static long sLimit = DEFAULT_LIMIT;

    private Library() {
    }

    /**
     * The engine's certificate is its licence. This stand-in cannot verify any certificate, so it
     * refuses every one and no engine is ever created.
     */
    public static long createEngine(int version, byte[] certificate) {
        throw new InvalidCertificateException("invalid certificate: it cannot be verified by this engine");
    }

    private static RuntimeException noEngine(long engine) {
        return new NoSuchEngineException("no such engine: " + Long.toHexString(engine));
    }

    /** What every call on an engine object meets: its engine was never created here. */
    public static RuntimeException unavailable(long engine) { return noEngine(engine); }
    public static RuntimeException unavailable(Engine engine) { return noEngine(engine.getNativeReference()); }
    public static RuntimeException unavailable(EngineObject target) { return noEngine(target.getEngine().getNativeReference()); }

    public static void destroyEngine(long engine) { throw noEngine(engine); }

    /** Global properties (engine 0): the engine count, the engine limit and the memory statistics. */
    public static void getTypeProperty(long engine, int type, int property, Pointer value) {
        if (engine != 0) throw noEngine(engine);
        if (property == VO_ENGINE_TPROP.VO_ENGINE_COUNT.getValue()) ((UInt32) value.get()).set(0);
        else if (property == VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue()) ((UInt32) value.get()).set(sLimit);
        else if (property != VO_ENGINE_TPROP.VO_MEM_STATS.getValue()) throw new NoSuchPropertyException("no such property: " + property);
    }

    public static void setTypeProperty(long engine, int type, int property, Pointer value) {
        if (engine != 0) throw noEngine(engine);
        if (property != VO_ENGINE_TPROP.VO_ENGINE_LIMIT.getValue()) throw new ReadOnlyPropertyExceptionHolder().exception(property);
        sLimit = value == null || value.isNull() ? DEFAULT_LIMIT : ((UInt32) value.get()).get();
    }

    private static final class ReadOnlyPropertyExceptionHolder {
        RuntimeException exception(int property) {
            return new com.zensatro.myscript.engine.ReadOnlyPropertyException("read-only property: " + property);
        }
    }

    public static long createObject(long engine, int type) { throw noEngine(engine); }
    public static long createObject(long engine, int type, Pointer initializer) { throw noEngine(engine); }
    public static long createObject(long engine, int type, Pointer initializer, int size) { throw noEngine(engine); }
    public static void releaseObject(long engine, long object) { if (object != 0) throw noEngine(engine); }
    public static long acquireObject(long engine, long object) { throw noEngine(engine); }
    public static long loadObject(long engine, String fileName) { throw noEngine(engine); }
    public static int getObjectType(long engine, long object) { throw noEngine(engine); }
    public static long getInterface(long engine, long object, int iface) { throw noEngine(engine); }
    public static boolean invokeBooleanInterfaceFunction(long engine, long iface, int function, ParameterList parameters) { throw noEngine(engine); }
    public static int invokeIntInterfaceFunction(long engine, long iface, int function, ParameterList parameters) { throw noEngine(engine); }
    public static long invokeLongInterfaceFunction(long engine, long iface, int function, ParameterList parameters) { throw noEngine(engine); }
    public static void getError(long engine) { throw noEngine(engine); }
    public static String voTypeToServiceName(long engine, int type) { throw noEngine(engine); }

    /** Objects of two different engines cannot be used together. */
    public static void checkEngine(EngineObject a, EngineObject b) {
        if (a.getEngine() != b.getEngine())
            throw new InvalidObjectException("invalid object: parent engine mismatch");
    }
}
