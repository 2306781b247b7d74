/*
 * Wraps a native language handle belonging to an Engine and answers questions about the language
 * and its modes. Each query checks the handle and passes both the engine and language handles to
 * NativeLibrary, mapping a null or -1 result to the engine's last native error. Modes can be named
 * by index or by name; the name-based overloads look up the index with getModeIndex and reject
 * unknown names with IllegalArgumentException.
 */
package com.zensatro.im;

import java.util.AbstractList;
import java.util.List;

public final class Language {

	final Engine engine;

	long handle;

	/**
	 * A live view rather than a copy: every size() and get() call goes to the native side and
	 * first checks that neither the engine nor this language is destroyed.
	 */
	private List<String> modeNames = new AbstractList<String>() {

		@Override
		public String get(int index) {
			engine.checkNotDestroyed();
			checkNotDestroyed();
			final String name = NativeLibrary.getLanguageModeNameAt(engine.handle, handle, index);
			if (name == null)
				throw NativeLibrary.getErrorException(engine.handle);
			return name;
		}

		@Override
		public int size() {
			engine.checkNotDestroyed();
			checkNotDestroyed();
			final int count = NativeLibrary.getLanguageModeCount(engine.handle, handle);
			if (count == -1)
				throw NativeLibrary.getErrorException(engine.handle);
			return count;
		}

	};

	Language(Engine engine, long handle) {
		this.engine = engine;
		this.handle = handle;
	}

	final void checkNotDestroyed() throws IllegalStateException {
		if (handle == 0)
			throw new IllegalStateException("object destroyed");
	}

	/**
	 * Needs a live engine: once the engine handle is 0, engine.checkNotDestroyed throws and this
	 * handle stays set.
	 */
	public final void destroy() throws NativeException, IllegalStateException {
		if (handle != 0) {
			engine.checkNotDestroyed();
			if (!NativeLibrary.destroyLanguage(engine.handle, handle))
				throw NativeLibrary.getErrorException(engine.handle);
			handle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		destroy();
	}

	/**
	 * The native result is returned as is, without the null check used by getName and getFileName.
	 */
	public final String getAttribute(String name) throws NativeException, IllegalStateException {
		checkNotDestroyed();
		return NativeLibrary.getLanguageAttribute(engine.handle, handle, name);
	}

	public Engine getEngine() {
		return engine;
	}

	public final String getFileName() throws NativeException, IllegalStateException {
		checkNotDestroyed();
		final String fileName = NativeLibrary.getLanguageFileName(engine.handle, handle);
		if (fileName == null)
			throw NativeLibrary.getErrorException(engine.handle);
		return fileName;
	}

	public final String getModeAttribute(int modeIndex, String name) throws NativeException, IllegalStateException {
		checkNotDestroyed();
		return NativeLibrary.getLanguageModeAttribute(engine.handle, handle, modeIndex, name);
	}

	/**
	 * There is no checkNotDestroyed here, but getModeIndex reaches it through modeNames.size().
	 */
	public final String getModeAttribute(String modeName, String name) throws NativeException, IllegalStateException {
		final int modeIndex = getModeIndex(modeName);
		if (modeIndex == -1)
			throw new IllegalArgumentException("no such mode " + modeName);
		return NativeLibrary.getLanguageModeAttribute(engine.handle, handle, modeIndex, name);
	}

	/**
	 * Linear search that calls size() once and get() per index, so each lookup makes several
	 * native calls; names never come back null, so a null modeName yields -1.
	 */
	final int getModeIndex(String modeName) {
		final int size = modeNames.size();
		for (int q = 0; q < size; q++) {
			if (modeNames.get(q).equals(modeName))
				return q;
		}
		return -1;
	}

	public final InputType getModeInputType(int modeIndex) throws NativeException, IllegalStateException {
		checkNotDestroyed();
		final int inputType = NativeLibrary.getLanguageModeInputType(engine.handle, handle, modeIndex);
		if (inputType == -1)
			throw NativeLibrary.getErrorException(engine.handle);
		// The native int is used as an ordinal into InputType, so the enum's declaration order has
		// to line up with the native values.
		return InputType.values()[inputType];
	}

	public final InputType getModeInputType(String modeName)
			throws NativeException, NullPointerException, IllegalArgumentException, IllegalStateException {
		final int modeIndex = getModeIndex(modeName);
		if (modeIndex == -1)
			throw new IllegalArgumentException("no such mode " + modeName);
		else
			return getModeInputType(modeIndex);
	}

	public List<String> getModeNames() {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		return modeNames;
	}

	public final ResultItemType getModeResultItemType(int modeIndex) throws NativeException, IllegalStateException {
		checkNotDestroyed();
		final int itemType = NativeLibrary.getLanguageModeResultItemType(engine.handle, handle, modeIndex);
		if (itemType == -1)
			throw NativeLibrary.getErrorException(engine.handle);
		return ResultItemType.values()[itemType];
	}

	public final ResultItemType getModeResultItemType(String modeName)
			throws NativeException, NullPointerException, IllegalArgumentException, IllegalStateException {
		final int modeIndex = getModeIndex(modeName);
		if (modeIndex == -1)
			throw new IllegalArgumentException("no such mode " + modeName);
		else
			return getModeResultItemType(modeIndex);
	}

	public final String getName() throws NativeException, IllegalStateException {
		checkNotDestroyed();
		final String name = NativeLibrary.getLanguageName(engine.handle, handle);
		if (name == null)
			throw NativeLibrary.getErrorException(engine.handle);
		return name;
	}

	/**
	 * Returns false for an unknown or null name instead of throwing.
	 */
	public final boolean hasMode(String modeName) {
		return getModeIndex(modeName) != -1;
	}

	public final boolean isDestroyed() {
		return handle == 0;
	}

	public final boolean isModeUsingUserDictionary(int modeIndex) throws NativeException, IllegalStateException {
		checkNotDestroyed();
		final int answer = NativeLibrary.isLanguageModeUsingUserDictionary(engine.handle, handle, modeIndex);
		if (answer == -1)
			throw NativeLibrary.getErrorException(engine.handle);
		// Any value other than -1 and 1 reads as false.
		return answer == 1;
	}

	public final boolean isModeUsingUserDictionary(String modeName)
			throws NativeException, NullPointerException, IllegalStateException, IllegalArgumentException {
		final int modeIndex = getModeIndex(modeName);
		if (modeIndex == -1)
			throw new IllegalArgumentException("no such mode " + modeName);
		else
			return isModeUsingUserDictionary(modeIndex);
	}

}
