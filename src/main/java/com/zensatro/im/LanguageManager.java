/*
 * Exposes the engine's language list for one native language-manager handle. The handle is zero
 * once destroyed, and every operation first checks the owning engine and then this object. Each
 * native call signals failure with null, -1, false or zero, and that failure is turned into an
 * exception built from the engine's last error.
 */
package com.zensatro.im;

import java.util.AbstractList;
import java.util.List;

public class LanguageManager {

    final Engine engine;
    /**
     * Native handle for this manager; zero means destroyed, and checkNotDestroyed and isDestroyed
     * both rely on that.
     */
    long handle;

    /**
     * Live view with no cached contents: every get and size call goes to the native side, so the
     * list reflects the current language list, for example after refreshLanguageList, and fails
     * once either the engine or this manager is destroyed.
     */
    private List<String> languageNames = new AbstractList<String>() {

	@Override
	public String get(int index) {
	    engine.checkNotDestroyed();
	    checkNotDestroyed();
	    String languageName = NativeLibrary.getLanguageNameAt(
		    engine.handle, handle, index);
	    if (languageName == null) {
		throw NativeLibrary.getErrorException(engine.handle);
	    }
	    return languageName;
	}

	@Override
	public int size() {
	    engine.checkNotDestroyed();
	    checkNotDestroyed();
	    int languageCount = NativeLibrary.getLanguageCount(engine.handle,
		    handle);
	    // -1 is the native failure marker for the count; any other value, including zero, is
	    // returned as the size.
	    if (languageCount == -1) {
		throw NativeLibrary.getErrorException(engine.handle);
	    }
	    return languageCount;
	}

    };

    LanguageManager(Engine engine, long handle) {
	this.engine = engine;
	this.handle = handle;
    }

    void checkNotDestroyed() throws IllegalStateException {
	if (this.handle == 0) {
	    throw new IllegalStateException("object destroyed");
	}
    }

    /**
     * Idempotent: a zero handle makes this a no-op. If the native destroy fails, the handle is
     * kept, so the object stays usable and destroy can be retried.
     */
    public final void destroy() throws NativeException, IllegalStateException {
	if (this.handle != 0) {
	    this.engine.checkNotDestroyed();
	    if (!NativeLibrary.destroyLanguageManager(this.engine.handle,
		    this.handle)) {
		throw NativeLibrary.getErrorException(this.engine.handle);
	    }
	    this.handle = 0;
	}
    }

    @Override
    protected void finalize() throws Throwable {
	this.destroy();
    }

    public Engine getEngine() {
	return this.engine;
    }

    public Language getLanguage(String languageName) {
	// Arguments are validated before the destroyed checks, so a null or empty name is reported
	// even on a destroyed manager.
	if (languageName == null) {
	    throw new NullPointerException("invalid argument: name is null");
	}
	if (languageName.equals("")) {
	    throw new IllegalArgumentException("invalid argument: name is empty");
	}
	this.engine.checkNotDestroyed();
	checkNotDestroyed();
	long langHandle = NativeLibrary.getLanguage(this.engine.handle,
		this.handle, languageName);
	// A zero language handle means lookup failed; the exception type comes from the engine error,
	// e.g. an index or argument error.
	if (langHandle == 0) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
	return new Language(this.engine, langHandle);
    }

    public List<String> getLanguageNames() {
	return this.languageNames;
    }

    public final boolean isDestroyed() {
	return this.handle == 0;
    }

    public void refreshLanguageList() {
	this.engine.checkNotDestroyed();
	checkNotDestroyed();
	if (!NativeLibrary.refreshLanguageList(this.engine.handle, this.handle)) {
	    throw NativeLibrary.getErrorException(this.engine.handle);
	}
    }

}
