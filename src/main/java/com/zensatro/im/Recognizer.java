/*
 * Every public operation checks for destruction, calls the matching native function with the
 * engine and recognizer handles, and throws the mapped engine error when the call returns false.
 * The constructor wires a NativeEventListenerStub into the native notification callback, so events
 * reach whatever listener setEventListener installs. destroy releases the native recognizer first
 * and the stub after it.
 */
package com.zensatro.im;

/**
 * Handwriting recognizer bound to an engine. Strokes are added to the current
 * input item, a new input item can be started, and results are retrieved
 * through {@link #getResult(boolean, boolean)}.
 */
public final class Recognizer {

    final Engine engine;

    /**
     * Zero after a successful destroy; checkNotDestroyed rejects any further use.
     */
    long handle;

    private NativeEventListenerStub eventListenerStub;

    Recognizer(Engine engine, long handle) {
	this.engine = engine;
	this.handle = handle;
	this.eventListenerStub = new NativeEventListenerStub(this);
	// The stub must be initialized first, because its callback fields are only filled by init and
	// are registered just below.
	this.eventListenerStub.init();
	boolean error = !NativeLibrary.setNotificationCallback(
		this.engine.handle, this.handle,
		this.eventListenerStub.callback,
		this.eventListenerStub.callbackUserParameter);
	// A failed registration makes the constructor throw, so no Recognizer is returned.
	if (error) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

    public final void addStroke(IStroke stroke) throws NativeException,
	    IllegalStateException {
	this.checkNotDestroyed();
	int pointCount = stroke.getPointCount();
	// Points are sent interleaved as x then y; for example, a three-point stroke becomes a
	// length-6 array x0,y0,x1,y1,x2,y2.
	float[] points = new float[2 * pointCount];
	for (int i = 0; i < pointCount; ++i) {
	    points[2 * i] = stroke.getX(i);
	    points[2 * i + 1] = stroke.getY(i);
	}
	if (!NativeLibrary.addStroke(this.engine.handle, this.handle, points)) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

    public final void cancel() throws NativeException, IllegalStateException {
	this.checkNotDestroyed();
	if (!NativeLibrary.cancel(this.engine.handle, this.handle)) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

    final void checkNotDestroyed() throws IllegalStateException {
	if (this.handle == 0) {
	    throw new IllegalStateException("object destroyed");
	}
    }

    public final void commit() throws NativeException, IllegalStateException {
	this.checkNotDestroyed();
	if (!NativeLibrary.commit(this.engine.handle, this.handle)) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

    public final void destroy() throws NativeException, IllegalStateException {
	if (this.handle != 0) {
	    // The engine is checked only when there is something to release; destroying an already
	    // destroyed recognizer is a no-op even after the engine is gone.
	    engine.checkNotDestroyed();
	    if (!NativeLibrary.destroyRecognizer(this.engine.handle, this.handle)) {
		throw NativeLibrary.getErrorException(this.engine.handle);
	    }
	    // The handle is cleared and the stub released only after the native destroy succeeds; on
	    // failure both stay intact and destroy can be retried.
	    this.handle = 0;
	    this.eventListenerStub.destroy();
	}
    }

    @Override
    protected void finalize() throws Throwable {
	this.destroy();
    }

    public final void flowSync(int flowSyncID) throws NativeException,
	    IllegalStateException {
	this.checkNotDestroyed();
	if (!NativeLibrary.flowSync(this.engine.handle, this.handle,
		flowSyncID)) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

    public Engine getEngine() {
	return this.engine;
    }

    public final Result getResult(boolean imported, boolean flatten)
	    throws IllegalStateException {
	this.checkNotDestroyed();
	long result = NativeLibrary.getResult(this.engine.handle, this.handle,
		imported, flatten);
	// Unlike the other operations, a zero native result is not treated as an error and is returned
	// as null.
	return result == 0 ? null : new Result(this.engine, result);
    }

    public final boolean isDestroyed() {
	return this.handle == 0;
    }

    public final void newInputItem() throws NativeException,
	    IllegalStateException {
	this.checkNotDestroyed();
	if (!NativeLibrary.newInputItem(this.engine.handle, this.handle)) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

    public final void setEventListener(EventListener eventListener)
	    throws IllegalStateException {
	this.checkNotDestroyed();
	// Replacing the listener takes effect for the next event delivered through the stub; null
	// stops forwarding.
	this.eventListenerStub.setEventListener(eventListener);
    }

    public final void setMode(String languageName, String modeName)
	    throws NativeException, NullPointerException,
	    IllegalStateException, IllegalArgumentException {
	// The destroyed check comes before argument validation, so a destroyed recognizer reports
	// IllegalStateException even for null names.
	this.checkNotDestroyed();
	if (languageName == null) {
	    throw new NullPointerException("invalid argument: language name is null");
	} else if (languageName.equals("")) {
	    throw new IllegalArgumentException(
		    "invalid argument: language name is empty");
	} else if (modeName == null) {
	    throw new NullPointerException("invalid argument: mode name is null");
	} else if (modeName.equals("")) {
	    throw new IllegalArgumentException("invalid argument: mode name is empty");
	} else {
	    if (!NativeLibrary.setMode(this.engine.handle, this.handle,
		    languageName, modeName)) {
		throw NativeLibrary.getErrorException(this.engine.handle);
	    }
	}
    }

    public final void setPositionAndScaleIndicator(float x, float y, float scale)
	    throws NativeException, IllegalStateException,
	    IllegalArgumentException {
	this.checkNotDestroyed();
	if (!NativeLibrary.setPositionAndScaleIndicator(this.engine.handle,
		this.handle, x, y, scale)) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

    public final void setUserDictionary(Dictionary dictionary)
	    throws NativeException, IllegalStateException,
	    IllegalArgumentException {
	this.checkNotDestroyed();
	// A non-null dictionary is synced before its handle is passed; null passes handle zero.
	if (dictionary != null) {
	    dictionary.sync();
	}
	if (!NativeLibrary.setUserDictionary(this.engine.handle, this.handle,
		(dictionary != null ? dictionary.handle : 0))) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

}
