/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.VO_CHARACTER_ENCODING_SCHEME (not served by any registry): the character encoding schemes.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_CHARACTER_ENCODING_SCHEME extends TypeSafeEnum {
    private static final long serialVersionUID = 1L;

    public static final VO_CHARACTER_ENCODING_SCHEME VO_CES_CHAR8 = new VO_CHARACTER_ENCODING_SCHEME(0);
    public static final VO_CHARACTER_ENCODING_SCHEME VO_CES_CHAR16 = new VO_CHARACTER_ENCODING_SCHEME();
    public static final VO_CHARACTER_ENCODING_SCHEME VO_CES_CHAR32 = new VO_CHARACTER_ENCODING_SCHEME();
    public static final VO_CHARACTER_ENCODING_SCHEME VO_CES_UTF_8 = new VO_CHARACTER_ENCODING_SCHEME();

    private VO_CHARACTER_ENCODING_SCHEME() {
    }

    private VO_CHARACTER_ENCODING_SCHEME(int value) {
        super(value);
    }
}
