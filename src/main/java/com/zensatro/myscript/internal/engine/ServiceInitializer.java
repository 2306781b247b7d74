/*
 * Maps numeric keys from two enumerations to Java classes when the class is first initialized.
 * Engine object kinds from VO_ENGINE_T are paired with engine classes and passed to
 * EngineObjectFactory.register, and error codes from VO_ENGINE_ERR are paired with exception
 * classes and passed to ExceptionFactory.register. Each class is looked up by its fully qualified
 * name through loadClass, and the result is kept in a static field. Callers use initialize() to
 * make sure every registration has run before they need the factories. The order is fixed: all
 * engine object registrations come first, then all exception registrations.
 */
package com.zensatro.myscript.internal.engine;

public final class ServiceInitializer
{
    /**
     * Each field holds the Class object resolved for one registration, loaded by name in the
     * static block. The fields are package-private, so other code in this package can read them
     * after initialization. Each is written only when it is still null.
     */
    static Class<?> charsetClassCache;

    static Class<?> codedCharacterSetClassCache;

    static Class<?> floatStructuredInputClassCache;

    static Class<?> floatUnstructuredInputClassCache;

    static Class<?> inputClassCache;

    static Class<?> intStructuredInputClassCache;

    static Class<?> intUnstructuredInputClassCache;

    static Class<?> shortStructuredInputClassCache;

    static Class<?> shortUnstructuredInputClassCache;

    static Class<?> structuredInputClassCache;

    static Class<?> unstructuredInputClassCache;

    static Class<?> inputCharacterClassCache;

    /**
     * From here on, the fields hold exception classes that the static block registers with
     * ExceptionFactory. A few of them are standard Java exception types rather than engine
     * classes.
     */
    static Class<?> illegalArgumentClassCache;

    static Class<?> invalidOperationClassCache;

    static Class<?> illegalStateClassCache;

    static Class<?> runtimeErrorClassCache;

    static Class<?> noSuchReferenceClassCache;

    static Class<?> noSuchEngineClassCache;

    static Class<?> noSuchObjectClassCache;

    static Class<?> invalidVersionClassCache;

    static Class<?> invalidCertificateClassCache;

    static Class<?> indexOutOfBoundsClassCache;

    static Class<?> invalidObjectClassCache;

    static Class<?> invalidOptionClassCache;

    static Class<?> invalidSizeClassCache;

    static Class<?> noSuchElementClassCache;

    static Class<?> invalidUserBufferClassCache;

    static Class<?> invalidCallbackClassCache;

    static Class<?> noSuchTypeClassCache;

    static Class<?> typeNotConcreteClassCache;

    static Class<?> noSuchConstructorClassCache;

    static Class<?> noSuchInterfaceClassCache;

    static Class<?> noSuchPropertyClassCache;

    static Class<?> readOnlyPropertyClassCache;

    static Class<?> unsupportedSerializationClassCache;

    static Class<?> limitExceededClassCache;

    static Class<?> notCompiledClassCache;

    static Class<?> modificationAccessDeniedClassCache;

    static Class<?> unmatchedInputUnitClassCache;

    static Class<?> outOfMemoryClassCache;

    static Class<?> ioFailureClassCache;

    static Class<?> prematureEndOfDataClassCache;

    static Class<?> internalErrorClassCache;

    static Class<?> canceledClassCache;

    /**
     * Runs once per class loader, under the JVM class initialization lock, so concurrent first
     * callers wait until it finishes and none sees a half-filled table. If any loadClass call
     * throws, the error leaves this block and the later registrations are skipped. Any later use
     * of the class then fails with NoClassDefFoundError, as the language requires.
     */
    static
    {
        // Scratch variables reused by every block: key receives the enum's getValue() result, and
        // serviceClass receives the class that is registered under that key.
        int key;
        Class<?> serviceClass;

        // Each block has the same three steps: read the integer key from the enum constant,
        // resolve the class into its cache field if that field is null, then register the pair.
        // For this first block, the key comes from VO_Charset and the class is the engine's
        // Charset.
        key = VO_ENGINE_T.VO_Charset.getValue();
        if (charsetClassCache == null)
        {
            charsetClassCache = loadClass("com.zensatro.myscript.engine.Charset");
        }
        serviceClass = charsetClassCache;
        // The factory receives a Class object, not an instance. Class.forName has already loaded
        // and initialized the class before this call.
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_CodedCharacterSet.getValue();
        if (codedCharacterSetClassCache == null)
        {
            codedCharacterSetClassCache = loadClass("com.zensatro.myscript.engine.CodedCharacterSet");
        }
        serviceClass = codedCharacterSetClassCache;
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_FloatStructuredInput.getValue();
        if (floatStructuredInputClassCache == null)
        {
            floatStructuredInputClassCache = loadClass("com.zensatro.myscript.engine.FloatStructuredInput");
        }
        serviceClass = floatStructuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_FloatUnstructuredInput.getValue();
        if (floatUnstructuredInputClassCache == null)
        {
            floatUnstructuredInputClassCache = loadClass("com.zensatro.myscript.engine.FloatUnstructuredInput");
        }
        serviceClass = floatUnstructuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_Input.getValue();
        if (inputClassCache == null)
        {
            inputClassCache = loadClass("com.zensatro.myscript.engine.Input");
        }
        serviceClass = inputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        // The key constant is VO_LongStructuredInput, and the class paired with it is
        // IntStructuredInput. The next block pairs VO_LongUnstructuredInput with
        // IntUnstructuredInput in the same way.
        key = VO_ENGINE_T.VO_LongStructuredInput.getValue();
        if (intStructuredInputClassCache == null)
        {
            intStructuredInputClassCache = loadClass("com.zensatro.myscript.engine.IntStructuredInput");
        }
        serviceClass = intStructuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_LongUnstructuredInput.getValue();
        if (intUnstructuredInputClassCache == null)
        {
            intUnstructuredInputClassCache = loadClass("com.zensatro.myscript.engine.IntUnstructuredInput");
        }
        serviceClass = intUnstructuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        // The short variants follow the same pattern: VO_ShortStructuredInput and
        // VO_ShortUnstructuredInput are each paired with the class of the matching name.
        key = VO_ENGINE_T.VO_ShortStructuredInput.getValue();
        if (shortStructuredInputClassCache == null)
        {
            shortStructuredInputClassCache = loadClass("com.zensatro.myscript.engine.ShortStructuredInput");
        }
        serviceClass = shortStructuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_ShortUnstructuredInput.getValue();
        if (shortUnstructuredInputClassCache == null)
        {
            shortUnstructuredInputClassCache = loadClass("com.zensatro.myscript.engine.ShortUnstructuredInput");
        }
        serviceClass = shortUnstructuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_StructuredInput.getValue();
        if (structuredInputClassCache == null)
        {
            structuredInputClassCache = loadClass("com.zensatro.myscript.engine.StructuredInput");
        }
        serviceClass = structuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        key = VO_ENGINE_T.VO_UnstructuredInput.getValue();
        if (unstructuredInputClassCache == null)
        {
            unstructuredInputClassCache = loadClass("com.zensatro.myscript.engine.UnstructuredInput");
        }
        serviceClass = unstructuredInputClassCache;
        EngineObjectFactory.register(key, serviceClass);

        // InputCharacter is the last engine object type. Everything after this block registers
        // with ExceptionFactory instead of EngineObjectFactory.
        key = VO_ENGINE_T.VO_InputCharacter.getValue();
        if (inputCharacterClassCache == null)
        {
            inputCharacterClassCache = loadClass("com.zensatro.myscript.engine.InputCharacter");
        }
        serviceClass = inputCharacterClassCache;
        EngineObjectFactory.register(key, serviceClass);

        // Error codes come from VO_ENGINE_ERR rather than VO_ENGINE_T. Because they go to a
        // different factory, a value that also appears in the object table does not collide here,
        // as far as these calls go.
        key = VO_ENGINE_ERR.VO_INVALID_ARGUMENT.getValue();
        if (illegalArgumentClassCache == null)
        {
            // The standard java.lang.IllegalArgumentException is loaded by name like the engine
            // classes. This means ExceptionFactory gets a uniform Class object for every error
            // code.
            illegalArgumentClassCache = loadClass("java.lang.IllegalArgumentException");
        }
        serviceClass = illegalArgumentClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_OPERATION.getValue();
        if (invalidOperationClassCache == null)
        {
            invalidOperationClassCache = loadClass("com.zensatro.myscript.engine.InvalidOperationException");
        }
        serviceClass = invalidOperationClassCache;
        ExceptionFactory.register(key, serviceClass);

        // VO_INVALID_STATE maps to java.lang.IllegalStateException, while VO_INVALID_OPERATION
        // above maps to the engine's own InvalidOperationException.
        key = VO_ENGINE_ERR.VO_INVALID_STATE.getValue();
        if (illegalStateClassCache == null)
        {
            illegalStateClassCache = loadClass("java.lang.IllegalStateException");
        }
        serviceClass = illegalStateClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_RUNTIME_ERROR.getValue();
        if (runtimeErrorClassCache == null)
        {
            runtimeErrorClassCache = loadClass("com.zensatro.myscript.engine.RuntimeErrorException");
        }
        serviceClass = runtimeErrorClassCache;
        ExceptionFactory.register(key, serviceClass);

        // Some exception classes come from this internal package and others from the public engine
        // package. The fully qualified name given to loadClass decides which one is used, so
        // moving a class between packages means updating this string.
        key = VO_ENGINE_ERR.VO_NO_SUCH_REFERENCE.getValue();
        if (noSuchReferenceClassCache == null)
        {
            noSuchReferenceClassCache = loadClass("com.zensatro.myscript.internal.engine.NoSuchReferenceException");
        }
        serviceClass = noSuchReferenceClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NO_SUCH_ENGINE.getValue();
        if (noSuchEngineClassCache == null)
        {
            noSuchEngineClassCache = loadClass("com.zensatro.myscript.internal.engine.NoSuchEngineException");
        }
        serviceClass = noSuchEngineClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NO_SUCH_OBJECT.getValue();
        if (noSuchObjectClassCache == null)
        {
            noSuchObjectClassCache = loadClass("com.zensatro.myscript.internal.engine.NoSuchObjectException");
        }
        serviceClass = noSuchObjectClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_VERSION.getValue();
        if (invalidVersionClassCache == null)
        {
            invalidVersionClassCache = loadClass("com.zensatro.myscript.engine.InvalidVersionException");
        }
        serviceClass = invalidVersionClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_CERTIFICATE.getValue();
        if (invalidCertificateClassCache == null)
        {
            invalidCertificateClassCache = loadClass("com.zensatro.myscript.engine.InvalidCertificateException");
        }
        serviceClass = invalidCertificateClassCache;
        ExceptionFactory.register(key, serviceClass);

        // VO_INDEX_OUT_OF_BOUNDS uses the standard java.lang.IndexOutOfBoundsException.
        key = VO_ENGINE_ERR.VO_INDEX_OUT_OF_BOUNDS.getValue();
        if (indexOutOfBoundsClassCache == null)
        {
            indexOutOfBoundsClassCache = loadClass("java.lang.IndexOutOfBoundsException");
        }
        serviceClass = indexOutOfBoundsClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_OBJECT.getValue();
        if (invalidObjectClassCache == null)
        {
            invalidObjectClassCache = loadClass("com.zensatro.myscript.engine.InvalidObjectException");
        }
        serviceClass = invalidObjectClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_OPTION.getValue();
        if (invalidOptionClassCache == null)
        {
            invalidOptionClassCache = loadClass("com.zensatro.myscript.internal.engine.InvalidOptionException");
        }
        serviceClass = invalidOptionClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_SIZE.getValue();
        if (invalidSizeClassCache == null)
        {
            invalidSizeClassCache = loadClass("com.zensatro.myscript.internal.engine.InvalidSizeException");
        }
        serviceClass = invalidSizeClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NO_SUCH_ELEMENT.getValue();
        if (noSuchElementClassCache == null)
        {
            // VO_NO_SUCH_ELEMENT uses java.util.NoSuchElementException, not a java.lang type. That
            // is the only registered class from java.util.
            noSuchElementClassCache = loadClass("java.util.NoSuchElementException");
        }
        serviceClass = noSuchElementClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_USER_BUFFER.getValue();
        if (invalidUserBufferClassCache == null)
        {
            invalidUserBufferClassCache = loadClass("com.zensatro.myscript.internal.engine.InvalidUserBufferException");
        }
        serviceClass = invalidUserBufferClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INVALID_CALLBACK.getValue();
        if (invalidCallbackClassCache == null)
        {
            invalidCallbackClassCache = loadClass("com.zensatro.myscript.internal.engine.InvalidCallbackException");
        }
        serviceClass = invalidCallbackClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NO_SUCH_TYPE.getValue();
        if (noSuchTypeClassCache == null)
        {
            noSuchTypeClassCache = loadClass("com.zensatro.myscript.internal.engine.NoSuchTypeException");
        }
        serviceClass = noSuchTypeClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_TYPE_NOT_CONCRETE.getValue();
        if (typeNotConcreteClassCache == null)
        {
            typeNotConcreteClassCache = loadClass("com.zensatro.myscript.internal.engine.TypeNotConcreteException");
        }
        serviceClass = typeNotConcreteClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NO_SUCH_CONSTRUCTOR.getValue();
        if (noSuchConstructorClassCache == null)
        {
            noSuchConstructorClassCache = loadClass("com.zensatro.myscript.internal.engine.NoSuchConstructorException");
        }
        serviceClass = noSuchConstructorClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NO_SUCH_INTERFACE.getValue();
        if (noSuchInterfaceClassCache == null)
        {
            noSuchInterfaceClassCache = loadClass("com.zensatro.myscript.internal.engine.NoSuchInterfaceException");
        }
        serviceClass = noSuchInterfaceClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NO_SUCH_PROPERTY.getValue();
        if (noSuchPropertyClassCache == null)
        {
            noSuchPropertyClassCache = loadClass("com.zensatro.myscript.internal.engine.NoSuchPropertyException");
        }
        serviceClass = noSuchPropertyClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_READ_ONLY_PROPERTY.getValue();
        if (readOnlyPropertyClassCache == null)
        {
            readOnlyPropertyClassCache = loadClass("com.zensatro.myscript.engine.ReadOnlyPropertyException");
        }
        serviceClass = readOnlyPropertyClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_UNSUPPORTED_SERIALIZATION.getValue();
        if (unsupportedSerializationClassCache == null)
        {
            unsupportedSerializationClassCache = loadClass("com.zensatro.myscript.engine.UnsupportedSerializationException");
        }
        serviceClass = unsupportedSerializationClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_LIMIT_EXCEEDED.getValue();
        if (limitExceededClassCache == null)
        {
            limitExceededClassCache = loadClass("com.zensatro.myscript.engine.LimitExceededException");
        }
        serviceClass = limitExceededClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_NOT_COMPILED.getValue();
        if (notCompiledClassCache == null)
        {
            notCompiledClassCache = loadClass("com.zensatro.myscript.engine.NotCompiledException");
        }
        serviceClass = notCompiledClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_MODIFICATION_ACCESS_DENIED.getValue();
        if (modificationAccessDeniedClassCache == null)
        {
            modificationAccessDeniedClassCache = loadClass("com.zensatro.myscript.engine.ModificationAccessDeniedException");
        }
        serviceClass = modificationAccessDeniedClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_UNMATCHED_INPUT_UNIT.getValue();
        if (unmatchedInputUnitClassCache == null)
        {
            unmatchedInputUnitClassCache = loadClass("com.zensatro.myscript.engine.UnmatchedInputUnitException");
        }
        serviceClass = unmatchedInputUnitClassCache;
        ExceptionFactory.register(key, serviceClass);

        // VO_OUT_OF_MEMORY maps to the engine's OutOfMemoryException class, not to
        // java.lang.OutOfMemoryError.
        key = VO_ENGINE_ERR.VO_OUT_OF_MEMORY.getValue();
        if (outOfMemoryClassCache == null)
        {
            outOfMemoryClassCache = loadClass("com.zensatro.myscript.engine.OutOfMemoryException");
        }
        serviceClass = outOfMemoryClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_IO_FAILURE.getValue();
        if (ioFailureClassCache == null)
        {
            ioFailureClassCache = loadClass("com.zensatro.myscript.engine.IOFailureException");
        }
        serviceClass = ioFailureClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_PREMATURE_END_OF_DATA.getValue();
        if (prematureEndOfDataClassCache == null)
        {
            prematureEndOfDataClassCache = loadClass("com.zensatro.myscript.engine.PrematureEndOfDataException");
        }
        serviceClass = prematureEndOfDataClassCache;
        ExceptionFactory.register(key, serviceClass);

        key = VO_ENGINE_ERR.VO_INTERNAL_ERROR.getValue();
        if (internalErrorClassCache == null)
        {
            internalErrorClassCache = loadClass("com.zensatro.myscript.engine.InternalErrorException");
        }
        serviceClass = internalErrorClassCache;
        ExceptionFactory.register(key, serviceClass);

        // VO_CANCELED is the last pair. To add another mapping, add a cache field and a block of
        // the same shape, and pick the right factory and enum.
        key = VO_ENGINE_ERR.VO_CANCELED.getValue();
        if (canceledClassCache == null)
        {
            canceledClassCache = loadClass("com.zensatro.myscript.engine.CanceledException");
        }
        serviceClass = canceledClassCache;
        // Once this line returns, the static block is done and the class counts as initialized.
        // Only after that can initialize() return to its first caller.
        ExceptionFactory.register(key, serviceClass);
    }

    /**
     * Calling any static method of a class forces its initialization, so the first call runs the
     * static block above. Later calls, from any thread, return at once without registering again.
     */
    public static final void initialize()
    {
        // Just forcing static initializer execution.
    }

    /**
     * The class holds only static state, so the private constructor keeps anyone from creating an
     * instance.
     */
    private ServiceInitializer()
    {
    }

    /**
     * Resolves a class by name for the static block. Class.forName uses the class loader that
     * loaded this class and also runs the target's static initializer. Classes therefore
     * initialize in the same order as the registrations.
     */
    static Class<?> loadClass(String name) {
        try {
            // For example, loadClass("java.lang.IllegalStateException") returns that Class object
            // directly. A name that cannot be found raises ClassNotFoundException instead.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is a checked exception, which a static initializer cannot
            // throw, so it is wrapped in the unchecked NoClassDefFoundError with the original set
            // as the cause. Because it is an Error, the JVM passes it out of class initialization
            // as it is, without wrapping it in ExceptionInInitializerError.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
