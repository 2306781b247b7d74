/*
 * Forwards character-set operations to the native ICharset interface of an engine object. Each
 * public method rejects null arguments, reads the native engine and target references, resolves
 * the interface with Library.getInterface, fills a ParameterList subclass and invokes a numbered
 * interface function. A false return, or -1 from the int and long getters, hands the failure to
 * Library.getError for that engine. The instance keeps no state between calls; the only shared
 * state is the lazily loaded CharacterEncodingScheme class. The convert method calls the same
 * native function twice, first to learn the output size and then to fill a buffer of that size.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.CharacterEncodingScheme;
import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.CodedCharacterSet;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;

/**
 * Every method takes the target object as an argument, so one instance can serve any number of
 * charset objects and engines.
 */
public final class ICharsetInvoker
{
    /** Interface identifier. */
    private static final int IFACE = VO_ENGINE_I.VO_ICharset.getValue();

    /**
     * Parameter list for the addMapping interface function.
     */
    private static final class AddMappingParameters extends ParameterList
    {
        /**
         * Parameter index: in 1.
         */
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 2.
         */
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 3.
         */
        final ParameterList.Int32 codePoint = new ParameterList.Int32();

        /**
         * Parameter index: in 4.
         */
        final ParameterList.Int32 internalCharacter = new ParameterList.Int32();
    }

    /**
     * Parameter list for the convert interface function.
     */
    private static final class ConvertParameters extends ParameterList
    {
        /**
         * Parameter index: in 1.
         */
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 2.
         */
        final ParameterList.OpaquePointer inCharset = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 3.
         */
        final ParameterList.Pointer inString = new ParameterList.Pointer();

        /**
         * Parameter index: in 4.
         */
        final ParameterList.OpaquePointer outCharset = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 5.
         */
        final ParameterList.Pointer outString = new ParameterList.Pointer();
    }

    /**
     * Parameter list for the getter interface functions.
     */
    private static final class GetParameters extends ParameterList
    {
        /**
         * Parameter index: in 1.
         */
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 2.
         */
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();
    }

    /**
     * Parameter list for the setter interface functions.
     */
    private static final class SetParameters extends ParameterList
    {
        /**
         * Parameter index: in 1.
         */
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 2.
         */
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer();

        /**
         * Parameter index: in 3.
         */
        final ParameterList.Int32 value = new ParameterList.Int32();
    }

    /**
     * Interface function identifier: addMapping.
     */
    private static final int ADD_MAPPING = 3;

    /**
     * Interface function identifier: convert.
     */
    private static final int CONVERT = 10;

    /**
     * Interface function identifier: getCharacterEncodingScheme.
     */
    private static final int GET_CHARACTER_ENCODING_SCHEME = 1;

    /**
     * Interface function identifier: getCodedCharacterSet.
     */
    private static final int GET_CODED_CHARACTER_SET = 0;

    /**
     * Interface function identifier: getDefaultCharacter.
     */
    private static final int GET_DEFAULT_CHARACTER = 2;

    /**
     * Interface function identifier: setCharacterEncodingScheme.
     */
    private static final int SET_CHARACTER_ENCODING_SCHEME = 6;

    /**
     * Interface function identifier: setDefaultCharacter.
     */
    private static final int SET_DEFAULT_CHARACTER = 7;

    /**
     * CharacterEncodingScheme class.
     */
    static Class characterEncodingSchemeClass;

    /**
     * Adds a mapping from a Unicode character code to an internal character
     * code.
     * 
     * @param aCharacterMappingStream
     *            the object handling character mappings.
     * @param anUnicodeCharacterCode
     *            a Unicode code.
     * @param anInternalCharacterCode
     *            an internal code to be mapped onto the given Unicode code.
     * @throws NullPointerException
     *             If the target parameter is <code>null</code>.
     */
    public final void addMapping (final EngineObject aCharacterMappingStream, final int anUnicodeCharacterCode, final int anInternalCharacterCode)
            throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException,
            ModificationAccessDeniedException
    {
        // The null check must come before getEngine is called on the target, so a null target
        // fails with this message and not with a bare dereference error.
        if (aCharacterMappingStream == null)
        {
            throw new NullPointerException ("invalid target: null is not allowed");
        }
        // The engine reference selects the native engine context and is passed both to the
        // interface lookup and as the first parameter of every call.
        final long engine = aCharacterMappingStream.getEngine ().getNativeReference ();
        final long target = aCharacterMappingStream.getNativeReference ();

        // The interface reference is looked up again on every call rather than cached, so each
        // call works with whatever object the target reference currently names.
        final long interfaceRef = Library.getInterface (engine, target, IFACE);
        // Fields of a parameter list are filled in the order they are declared in the nested
        // class, which matches the input indices 1 to 4 given in their comments.
        final AddMappingParameters parameters = new AddMappingParameters ();
        parameters.engine.set (engine);
        parameters.target.set (target);
        parameters.codePoint.set (anUnicodeCharacterCode);
        parameters.internalCharacter.set (anInternalCharacterCode);

        // The native function reports failure by returning false; success needs no further
        // handling because addMapping has no result.
        if (!Library.invokeBooleanInterfaceFunction (engine, interfaceRef, ADD_MAPPING, parameters))
        {
            Library.getError (engine);
        }
    }

    /**
     * Converts a string from the given charset to the charset of the target.
     * 
     * @param engineObject
     *            the output character set.
     * @param fromCharset
     *            the input character set.
     * @param string
     *            the string to convert.
     * @return the converted string.
     */
    public final byte [] convert (final EngineObject engineObject, final Charset fromCharset, final byte [] string)
            throws IllegalStateException, NullPointerException, InvalidObjectException, InvalidOperationException
    {
        if (engineObject == null)
        {
            throw new NullPointerException ("invalid target: null is not allowed");
        }
        if (fromCharset == null)
        {
            throw new NullPointerException ("invalid charset: null is not allowed");
        }
        if (string == null)
        {
            throw new NullPointerException ("invalid string: null is not allowed");
        }
        // An empty input returns a one-element array holding a zero byte without any native call;
        // for example, a zero-length string yields {0}.
        if (string.length == 0)
        {
            return new byte [] { 0 };
        }
        // Both objects are passed to Library.checkEngine before any of their native references is
        // read or sent to the native side.
        Library.checkEngine (engineObject, fromCharset);

        final long engine = engineObject.getEngine ().getNativeReference ();
        final long target = engineObject.getNativeReference ();

        final long inCharset = fromCharset.getNativeReference ();
        final long interfaceRef = Library.getInterface (engine, target, IFACE);
        final ConvertParameters parameters = new ConvertParameters ();
        parameters.engine.set (engine);

        // ConvertParameters has no target slot: the input charset fills index 2, and the target
        // object itself is used as the output charset further down.
        parameters.inCharset.set (inCharset);

        // The input voString points at the first element of an Int8 array built from the bytes,
        // with byteCount set to the input length; a 3-byte input gives byteCount 3.
        final voString inString = new voString ();
        com.zensatro.myscript.internal.engine.Int8 [] arr = com.zensatro.myscript.internal.engine.Int8.newArray (string);
        inString.bytes.set (arr [0]);
        inString.byteCount.set (string.length);
        parameters.inString.set (inString);

        // The target object is the output charset, so the result is encoded in the target's
        // charset and the input in fromCharset.
        parameters.outCharset.set (target);

        final voString outString = new voString ();
        // The output buffer starts with byteCount 0 and no bytes pointer, so the first call can
        // only report the needed size through byteCount.
        outString.byteCount.set (0L);
        parameters.outString.set (outString);

        // First call queries the size of the converted string.
        if (!Library.invokeBooleanInterfaceFunction (engine, interfaceRef, CONVERT, parameters))
        {
            Library.getError (engine);
        }

        // Because parameters still holds the same outString object, setting its bytes pointer here
        // means the second call writes into outBytes; for example, a reported size of 5 allocates
        // five Int8 elements.
        final long byteCount = outString.byteCount.get ();
        final com.zensatro.myscript.internal.engine.Int8 [] outBytes = com.zensatro.myscript.internal.engine.Int8.newArray ((int) byteCount);
        outString.bytes.set (outBytes [0]);

        // The second call performs the actual conversion with the buffer sized by the first call.
        if (!Library.invokeBooleanInterfaceFunction (engine, interfaceRef, CONVERT, parameters))
        {
            Library.getError (engine);
        }

        // The Int8 elements filled by the native side are copied back into a Java byte array of
        // the same length.
        return com.zensatro.myscript.internal.engine.Int8.toByteArray (outBytes);

    }

    /**
     * Gets the character encoding scheme of this character mapping stream.
     * 
     * @return the character encoding scheme of this character mapping stream.
     */
    public final CharacterEncodingScheme getCharacterEncodingScheme (final EngineObject engineObject)
            throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (engineObject == null)
        {
            throw new NullPointerException ("invalid target: null is not allowed");
        }
        final long engine = engineObject.getEngine ().getNativeReference ();
        final long target = engineObject.getNativeReference ();

        final long interfaceRef = Library.getInterface (engine, target, IFACE);
        final GetParameters parameters = new GetParameters ();
        parameters.engine.set (engine);
        parameters.target.set (target);
        // The native getter returns the scheme as an int, with -1 used as the failure marker.
        final int result = Library.invokeIntInterfaceFunction (engine, interfaceRef, GET_CHARACTER_ENCODING_SCHEME, parameters);
        if (result == -1)
        {
            Library.getError (engine);
        }
        // The int is mapped to its enum constant through TypeSafeEnum.valueOf, and the first
        // element of the returned array is used; the enum class is loaded on first use and kept in
        // the static field for later calls.
        return (CharacterEncodingScheme) TypeSafeEnum.valueOf (characterEncodingSchemeClass == null ? (characterEncodingSchemeClass = loadClass("com.zensatro.myscript.engine.CharacterEncodingScheme")) : characterEncodingSchemeClass, result) [0];
    }

    /**
     * Gets the coded character set of the target.
     * 
     * @return the coded character set, or <code>null</code> if there is none.
     */
    public final CodedCharacterSet getCodedCharacterSet (final EngineObject engineObject)
            throws NullPointerException, IllegalStateException, LimitExceededException, InvalidOperationException
    {
        if (engineObject == null)
        {
            throw new NullPointerException ("invalid target: null is not allowed");
        }
        // The Engine object, not just its native reference, is kept because it is needed to wrap
        // the returned native reference as a Java engine object.
        final Engine engine_ = engineObject.getEngine ();
        final long engine = engine_.getNativeReference ();
        final long target = engineObject.getNativeReference ();

        final long interfaceRef = Library.getInterface (engine, target, IFACE);
        final GetParameters parameters = new GetParameters ();
        parameters.engine.set (engine);
        parameters.target.set (target);

        // The result is a native object reference: -1 marks failure and 0 means the target has no
        // coded character set.
        final long result = Library.invokeLongInterfaceFunction (engine, interfaceRef, GET_CODED_CHARACTER_SET, parameters);
        if (result == -1L)
        {
            Library.getError (engine);
        }
        // A nonzero reference is wrapped by EngineObjectFactory.create with the coded character
        // set type id, which finds or initializes the registered handler class and falls back to a
        // generic object if none is found.
        return result == 0L ? null : (CodedCharacterSet) EngineObjectFactory.create (engine_, VO_ENGINE_T.VO_CodedCharacterSet.getValue (), result);
    }

    /**
     * Gets the default character.
     * 
     * @return the default character.
     */
    public final int getDefaultCharacter (final EngineObject engineObject)
            throws NullPointerException, IllegalStateException, InvalidOperationException
    {
        if (engineObject == null)
        {
            throw new NullPointerException ("invalid target: null is not allowed");
        }
        final long engine = engineObject.getEngine ().getNativeReference ();
        final long target = engineObject.getNativeReference ();
        final long interfaceRef = Library.getInterface (engine, target, IFACE);

        final GetParameters parameters = new GetParameters ();
        parameters.engine.set (engine);
        parameters.target.set (target);
        // The default character comes back as an int, and -1 is treated as the failure marker.
        final int result = Library.invokeIntInterfaceFunction (engine, interfaceRef, GET_DEFAULT_CHARACTER, parameters);
        if (result == -1)
        {
            Library.getError (engine);
        }
        return result;
    }

    /**
     * Sets the character encoding scheme of this character mapping stream.
     * 
     * @param aCharacterEncodingScheme
     *            a character encoding scheme.
     */
    public final void setCharacterEncodingScheme (final EngineObject engineObject, final CharacterEncodingScheme aCharacterEncodingScheme)
            throws IllegalStateException, NullPointerException, InvalidOperationException
    {
        if (engineObject == null)
        {
            throw new NullPointerException ("invalid target: null is not allowed");
        }
        if (aCharacterEncodingScheme == null)
        {
            throw new NullPointerException ("invalid character encoding scheme: null is not allowed");
        }
        final long engine = engineObject.getEngine ().getNativeReference ();
        final long target = engineObject.getNativeReference ();
        final long interfaceRef = Library.getInterface (engine, target, IFACE);
        final SetParameters parameters = new SetParameters ();
        parameters.engine.set (engine);
        parameters.target.set (target);
        // The enum's int value is what is sent to the native function; the scheme object itself
        // never crosses to the native side.
        parameters.value.set (aCharacterEncodingScheme.getValue ());

        if (!Library.invokeBooleanInterfaceFunction (engine, interfaceRef, SET_CHARACTER_ENCODING_SCHEME, parameters))
        {
            Library.getError (engine);
        }
    }

    /**
     * Sets the default character.
     * 
     * @param character
     *            the default character.
     */
    public final void setDefaultCharacter (final EngineObject engineObject, final int character)
            throws NullPointerException, IllegalStateException, InvalidOperationException, IllegalArgumentException,
            ModificationAccessDeniedException
    {
        if (engineObject == null)
        {
            throw new NullPointerException ("invalid target: null is not allowed");
        }
        final long engine = engineObject.getEngine ().getNativeReference ();
        final long target = engineObject.getNativeReference ();
        final long interfaceRef = Library.getInterface (engine, target, IFACE);
        final SetParameters parameters = new SetParameters ();
        parameters.engine.set (engine);
        parameters.target.set (target);
        // The character is sent unchanged as an Int32 value.
        parameters.value.set (character);
        // A false return from the native setter is handed to Library.getError.
        if (!Library.invokeBooleanInterfaceFunction (engine, interfaceRef, SET_DEFAULT_CHARACTER, parameters))
        {
            Library.getError (engine);
        }
    }
    
    
    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into a
     * NoClassDefFoundError that keeps it as the cause, so the lazy class lookups can sit inside
     * expressions without a try block.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
