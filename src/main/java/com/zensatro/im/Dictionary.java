/*
 * Collects words for a native dictionary in a char buffer and hands them over in batches. addWord
 * appends each word as one char holding its length followed by its characters, flushing the buffer
 * to NativeLibrary first when the word would not fit; sync sends whatever is pending. A handle of
 * 0 marks the object as destroyed.
 */
package com.zensatro.im;

public final class Dictionary {
	static final int DEFAULT_BUFFER_SIZE = 1024;

	final Engine engine;

	long handle;

	private char[] buffer;

	private int position;

	Dictionary(Engine engine, long handle) {
		this.engine = engine;
		this.handle = handle;
		this.buffer = null;
		this.position = 0;
	}

	public final void addWord(String word)
			throws NativeException, NullPointerException, IllegalStateException, IllegalArgumentException {
		checkNotDestroyed();
		if (word == null)
			throw new NullPointerException("invalid argument: word is null");
		final int length = word.length();
		if (length == 0)
			throw new IllegalArgumentException("invalid argument: word is empty");
		final int bufferSize = buffer == null ? Dictionary.DEFAULT_BUFFER_SIZE : buffer.length;
		// The buffer never grows, so the longest accepted word is 1023 characters, leaving room
		// for its length char.
		if (length + 1 > bufferSize)
			throw new IllegalArgumentException("invalid argument: word is too long");
		if (buffer == null)
			buffer = new char[bufferSize];
		char[] buffer = this.buffer;
		final int position = this.position;
		// With 1024 slots and position 1020, a 5-character word needs 6 slots, so the buffer is
		// flushed and the word is written from index 0.
		if (position + length + 1 > bufferSize) {
			if (!NativeLibrary.addWordsToDictionary(engine.handle, handle, buffer, position))
				throw NativeLibrary.getErrorException(engine.handle);
			this.position = 0;
		}
		buffer[this.position++] = (char) length;
		word.getChars(0, length, buffer, this.position);
		this.position += length;
	}

	final void checkNotDestroyed() throws IllegalStateException {
		if (handle == 0)
			throw new IllegalStateException("object destroyed");
	}

	public final void destroy() throws NativeException, IllegalStateException {
		if (handle != 0) {
			engine.checkNotDestroyed();
			if (!NativeLibrary.destroyDictionary(engine.handle, handle))
				throw NativeLibrary.getErrorException(engine.handle);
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

	public final void sync() throws NativeException, IllegalStateException {
		checkNotDestroyed();
		if (position > 0) {
			if (!NativeLibrary.addWordsToDictionary(engine.handle, handle, buffer, position))
				throw NativeLibrary.getErrorException(engine.handle);
			position = 0;
		}
	}

}
