/*
 * Wraps a native charset object that belongs to an Engine. The static create factories check their
 * arguments, build the native creation parameter and wrap the reference returned by
 * Library.createObject. That parameter is nothing, an initializer struct holding a coded character
 * set, an encoding scheme and a default character, or a NUL-terminated ASCII name. Every instance
 * method delegates to one shared static ICharsetInvoker, passing this object, and the char
 * overloads widen to int first.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.ICharsetInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.voCharsetInitializer;

import java.io.UnsupportedEncodingException;

/**
 * The {@code Charset} class represents a set of character mappings between Coded Character Sets.
 * @see CodedCharacterSet
 */
public final class Charset extends EngineObject {

	/**
	 * The ICharsetInvoker object.
	 */
	private static final ICharsetInvoker iCharsetInvoker = new ICharsetInvoker();

	/**
	 * Package-private, so callers go through the factories, which pass the native reference just
	 * returned by Library.createObject.
	 */
	Charset(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}

	public static final Charset create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
		if (engine == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		// engine.getNativeReference() throws IllegalStateException if the engine has been disposed
		// of, so no native object is created for a dead engine.
		return new Charset(engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_Charset.getValue()));
	}

	public static final Charset create(Engine engine, CodedCharacterSet codedCharacterSet, CharacterEncodingScheme characterEncodingScheme, char defaultCharacter)
			throws NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException, LimitExceededException, OutOfMemoryException {
		return Charset.create(engine, codedCharacterSet, characterEncodingScheme, 0xFFFF & defaultCharacter);
	}

	public static final Charset create(Engine engine, CodedCharacterSet codedCharacterSet, CharacterEncodingScheme characterEncodingScheme, int defaultCharacter)
			throws NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException, LimitExceededException, OutOfMemoryException {
		if (engine == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		if (characterEncodingScheme == null) {
			throw new NullPointerException("invalid character encoding scheme: null is not allowed");
		}

		final voCharsetInitializer initializer = new voCharsetInitializer();
		// A null coded character set is accepted: the ccs field of the initializer is simply left
		// unset.
		if (codedCharacterSet != null) {
			// Engines are compared by identity, so a coded character set from another engine is
			// rejected before its native reference is copied into the initializer.
			if (engine != codedCharacterSet.getEngine()) {
				throw new InvalidObjectException("invalid coded character set: parent engine mismatch");
			}
			initializer.ccs.set(codedCharacterSet.getNativeReference());
		}

		initializer.ces.set(characterEncodingScheme.getValue());
		initializer.defaultChar.set(defaultCharacter);
		// The initializer is passed by pointer, so its fields must all be set before this call.
		return new Charset(engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_Charset.getValue(), new Pointer(initializer)));
	}

	/**
	 * @return the newly created Charset object
	 */
	public static final Charset create(Engine engine, String name) throws NullPointerException, IllegalStateException, IllegalArgumentException, LimitExceededException,
			OutOfMemoryException {
		if (engine == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		if (name == null) {
			throw new NullPointerException("invalid name: null is not allowed");
		}

		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}

		try {
			// The appended '\0' terminates the name for the native side, e.g. "UTF-8" becomes six
			// bytes; the pointer to the first byte is passed with the pointer size as length, as
			// the Engine constructor does for its default UTF-8 charset.
			byte[] nameChars = new StringBuffer().append(name).append('\0').toString().getBytes("ASCII");
			return new Charset(engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_Charset.getValue(), new Pointer(Int8.newArray(nameChars)[0]), Library.SIZE_OF_POINTER));
		} catch (UnsupportedEncodingException e) {
			// "ASCII" is a standard charset alias every Java platform supports, so this branch is
			// not expected to run.
			throw new AssertionError("i hate Java checked exceptions !");
		}
	}

	public final void addMapping(char srcChar, int dstChar) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
		// Same widening as in create: the masked char is the int code point, e.g. 'A' gives 65.
		addMapping(0xFFFF & srcChar, dstChar);
	}

	public final void addMapping(int srcChar, int dstChar) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
		iCharsetInvoker.addMapping(this, srcChar, dstChar);
	}

	public final byte[] convert(Charset toCharset, byte[] string) throws IllegalStateException, NullPointerException, InvalidObjectException {
		// This charset is the source and toCharset the target of the conversion.
		return iCharsetInvoker.convert(this, toCharset, string);
	}

	public final CharacterEncodingScheme getCharacterEncodingScheme() throws IllegalStateException {
		return iCharsetInvoker.getCharacterEncodingScheme(this);
	}

	public final CodedCharacterSet getCodedCharacterSet() throws IllegalStateException, LimitExceededException {
		return iCharsetInvoker.getCodedCharacterSet(this);
	}

	public final int getDefaultCharacter() throws IllegalStateException {
		return iCharsetInvoker.getDefaultCharacter(this);
	}

	public final void setCharacterEncodingScheme(CharacterEncodingScheme characterEncodingScheme) throws IllegalStateException, NullPointerException,
			ModificationAccessDeniedException {
		iCharsetInvoker.setCharacterEncodingScheme(this, characterEncodingScheme);
	}

	public final void setDefaultCharacter(char defaultChar) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
		// Widens the char to 0..65535 and defers to the int overload.
		setDefaultCharacter(0xFFFF & defaultChar);
	}

	public final void setDefaultCharacter(int defaultChar) throws IllegalStateException, IllegalArgumentException, ModificationAccessDeniedException {
		iCharsetInvoker.setDefaultCharacter(this, defaultChar);
	}
}
