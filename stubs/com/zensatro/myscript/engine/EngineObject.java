/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.EngineObject (not served by any registry): the base of every object that lives in the engine.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;

public class EngineObject implements IDisposable {
    private final Engine engine;
    private long reference;

    protected EngineObject(Engine engine, long reference) {
        if (engine == null)
            throw new NullPointerException("invalid engine: null is not allowed");
        if (reference == 0)
            throw new IllegalArgumentException("invalid reference: null is not allowed");
        this.engine = engine;
        this.reference = reference;
    }

    private void checkDisposed() {
        if (isDisposed())
            throw new IllegalStateException("invalid method invocation: this object has been disposed of");
    }

    public final Engine getEngine() { checkDisposed(); return engine; }
    public final long getNativeReference() { checkDisposed(); return reference; }
    public final boolean isDisposed() { return reference == 0 || engine.isDisposed(); }

    @Override
    public void dispose() {
        if (!isDisposed())
            Library.releaseObject(engine.getNativeReference(), reference);
        reference = 0;
    }

    /** A new reference to the same engine object, to be disposed of on its own. */
    public final EngineObject acquire() {
        checkDisposed();
        long ref = Library.acquireObject(engine.getNativeReference(), reference);
        return EngineObjectFactory.create(engine, Library.getObjectType(engine.getNativeReference(), ref), ref);
    }

    /** Loads an engine object (knowledge, grammar ...) from a resource file. */
    public static EngineObject load(Engine engine, String fileName) {
        if (engine == null)
            throw new NullPointerException("invalid engine: null is not allowed");
        if (fileName == null)
            throw new NullPointerException("invalid file name: null is not allowed");
        long ref = Library.loadObject(engine.getNativeReference(), fileName);
        return EngineObjectFactory.create(engine, Library.getObjectType(engine.getNativeReference(), ref), ref);
    }
}
