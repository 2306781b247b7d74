/*
 * Owns a native handwriting engine handle and creates the dictionaries, language managers and
 * recognizers that depend on it. The static create methods load the native library once and then
 * build the engine; the instance create methods pass this engine's handle to NativeLibrary, treat
 * a returned 0 as failure and turn the engine's last native error into an exception. destroy
 * zeroes the handle, after which checkNotDestroyed rejects further calls.
 */
package com.zensatro.im;

import java.io.File;
import java.util.Properties;

public final class Engine {

	private static boolean libraryLoaded = false;

	long handle;

	Properties conf;

	Engine(long handle, Properties conf) {
		this.handle = handle;
		this.conf = conf;
	}

	public static Engine create(byte[] ereContent, File storeFile) {
		return create(ereContent, storeFile, null);
	}

	/**
	 * Synchronized on the class so that two first calls cannot both load the library;
	 * libraryLoaded then stays true for the life of the class.
	 */
	public static synchronized Engine create(byte[] ereContent, File storeFile, Properties conf) {
		if (libraryLoaded == false) {
			final String pathOrName = PropertyUtils.getNativeLibrary(storeFile, conf);
			final File file = new File(pathOrName);
			// A path that names an existing absolute file is loaded directly, and anything else is
			// treated as a library name for System.loadLibrary.
			if (file.exists() && file.isAbsolute()) {
				System.load(file.toString());
			} else {
				System.loadLibrary(pathOrName);
			}
			libraryLoaded = true;
		}

		final String confString = PropertyUtils.toString(conf);
		final long handle = NativeLibrary.createEngine(ereContent, storeFile.toString(), confString);
		if (handle == 0)
			throw new NativeException("Failed to create handwriting engine native object");
		else {
			// The stored Properties are a copy, so later changes to the caller's object do not
			// reach this engine.
			final Properties conf2 = conf == null ? null : (Properties) conf.clone();
			return new Engine(handle, conf2);
		}
	}

	void checkNotDestroyed() throws IllegalStateException {
		if (handle == 0)
			throw new IllegalStateException("object destroyed");
	}

	public final Dictionary createDictionary() throws NativeException, IllegalStateException {
		checkNotDestroyed();
		final long dictionaryHandle = NativeLibrary.createDictionary(handle);
		if (dictionaryHandle == 0)
			throw NativeLibrary.getErrorException(handle);
		return new Dictionary(this, dictionaryHandle);
	}

	public LanguageManager createLanguageManager(File languagePackage) {
		return createLanguageManager(languagePackage, null);
	}

	public LanguageManager createLanguageManager(File languagePackage, Properties conf) {
		checkNotDestroyed();
		final String packagePath = languagePackage == null ? null : languagePackage.getPath();
		final String confString = conf != null ? PropertyUtils.toString(conf) : null;
		final long handle = NativeLibrary.createLanguageManager(this.handle, packagePath, confString);
		if (handle == 0)
			throw NativeLibrary.getErrorException(this.handle);
		return new LanguageManager(this, handle);
	}

	public final Recognizer createRecognizer(LanguageManager languageManager)
			throws IllegalStateException, NativeException {
		return createRecognizer(languageManager, null, null);
	}

	public final Recognizer createRecognizer(LanguageManager languageManager, File languageDirectory)
			throws IllegalStateException, NativeException {
		return createRecognizer(languageManager, languageDirectory, null);
	}

	public final Recognizer createRecognizer(LanguageManager languageManager, File languageDirectory, Properties conf)
			throws IllegalStateException, NativeException {
		checkNotDestroyed();
		// A null language manager is passed as handle 0 and a null directory as a null path.
		final long languageManagerHandle = languageManager == null ? 0 : languageManager.handle;
		final String languageStorePath = languageDirectory == null ? null : languageDirectory.getPath();
		final String confString = conf != null ? PropertyUtils.toString(conf) : null;
		final long handle =
				NativeLibrary.createRecognizer(this.handle, languageManagerHandle, languageStorePath, confString);
		if (handle == 0)
			throw NativeLibrary.getErrorException(this.handle);
		return new Recognizer(this, handle);
	}

	public final Recognizer createRecognizer(LanguageManager languageManager, Properties conf)
			throws IllegalStateException, NativeException {
		return createRecognizer(languageManager, null, conf);
	}

	/**
	 * Once the handle is 0 a second call does nothing, which lets finalize call this after an
	 * explicit destroy.
	 */
	public final void destroy() throws NativeException {
		if (handle != 0) {
			NativeLibrary.destroyEngine(handle);
			handle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		destroy();
	}

	public final boolean isDestroyed() {
		return handle == 0;
	}

}
