package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_CHARACTER_ENCODING_SCHEME;

/**
 * The {@link CharacterEncodingScheme} {@link TypeSafeEnum type-safe enum} lists the supported character encoding schemes.
 */
public final class CharacterEncodingScheme extends TypeSafeEnum {

	/**
	 * Use 8 bits per character.
	 */
	public static final CharacterEncodingScheme CHAR8 = new CharacterEncodingScheme(VO_CHARACTER_ENCODING_SCHEME.VO_CES_CHAR8.getValue());
	/**
	 * Use 16 bits per character.
	 */
	public static final CharacterEncodingScheme CHAR16 = new CharacterEncodingScheme(VO_CHARACTER_ENCODING_SCHEME.VO_CES_CHAR16.getValue());
	/**
	 * Use 32 bits per character.
	 */
	public static final CharacterEncodingScheme CHAR32 = new CharacterEncodingScheme(VO_CHARACTER_ENCODING_SCHEME.VO_CES_CHAR32.getValue());
	/**
	 * Use UTF-8 encoding.
	 */
	public static final CharacterEncodingScheme UTF_8 = new CharacterEncodingScheme(VO_CHARACTER_ENCODING_SCHEME.VO_CES_UTF_8.getValue());

	/**
	 * Serial version identifier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Private so the four constants above are the only instances. Each carries the native encoding
	 * value that Charset writes into the initializer's ces field.
	 */
	private CharacterEncodingScheme(final int value) {
		super(value);
	}
}
