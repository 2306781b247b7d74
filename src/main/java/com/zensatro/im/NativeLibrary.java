/*
 * Static native entry points for the engine. Almost every call takes the engine handle first, then
 * the handle of the object it acts on. Failure is signalled in the return value: false, zero, -1
 * or null, depending on the call. Callers then use getErrorException, which reads the engine's
 * error code and maps it to a Java exception. The wrapper classes throw that exception, so one
 * error path serves every binding.
 */
package com.zensatro.im;

final class NativeLibrary {

    static final native boolean addStroke(long engineHandle,
	    long recognizerHandle, float[] coordinates);

    static final native boolean addWordsToDictionary(long engineHandle,
	    long dictionaryHandle, char[] values, int length);

    static final native boolean cancel(long engineHandle, long recognizerHandle);

    static final native boolean commit(long engineHandle, long recognizerHandle);

    static final native long createDictionary(long engineHandle);

    /**
     * Returns the new engine handle; unlike the other calls it takes no engine handle, because
     * none exists yet.
     */
    static final native long createEngine(byte[] license, String dataPath,
	    String imLibPath);

    static final native long createLanguageManager(long engineHandle,
	    String textLibScript, String textLibLocale);

    static final native long createRecognizer(long engineHandle,
	    long handle, String languageName, String modeName);

    static final native boolean destroyDictionary(long engineHandle,
	    long handle);

    static final native void destroyEngine(long engineHandle);

    /**
     * Takes the stub object itself, so the native side can read and update its callback fields.
     */
    static final native boolean destroyEventListenerStub(NativeEventListenerStub eventListenerStub);

    static final native boolean destroyLanguage(long engineHandle, long handle);

    static final native boolean destroyLanguageManager(long engineHandle,
	    long handle);

    static final native boolean destroyRecognizer(long engineHandle,
	    long recognizerHandle);

    static final native boolean destroyResult(long engineHandle, long handle);

    static final native boolean flowSync(long engineHandle,
	    long recognizerHandle, int flowSync);

    /**
     * Returns the code of the engine's last error; it is meaningful only right after a call has
     * signalled failure.
     */
    static final native int getError(long engineHandle);

    /**
     * Builds but does not throw the exception; callers throw it. For example, a code equal to
     * INVALID_INDEX yields IndexOutOfBoundsException, and a code not in the table yields
     * InternalErrorException whose message ends with the numeric code.
     */
    static final RuntimeException getErrorException(long engineHandle) {
	int error = getError(engineHandle);
	RuntimeException exception;
	switch (error) {

	// Reaching this case means a call signalled failure without setting an error, so an exception
	// is still returned and the caller's throw never receives null.
	case NativeConstants.voimErrorCode.NO_ERROR:
		exception = new InternalErrorException(
			"No error reported by native library");
		break;

	case NativeConstants.voimErrorCode.INVALID_VALUE:
		exception = new IllegalArgumentException(
			"Illegal argument reported by native library");
		break;

	case NativeConstants.voimErrorCode.INVALID_INDEX:
		exception = new IndexOutOfBoundsException(
			"Index out-of-bounds reported by native library");
		break;

	case NativeConstants.voimErrorCode.INVALID_OPERATION:
		exception = new IllegalStateException(
			"Illegal state reported by native library");
		break;

	case NativeConstants.voimErrorCode.IO_FAILURE:
		exception = new IOFailureException(
			"I/O failure reported by native library");
		break;

	case NativeConstants.voimErrorCode.OUT_OF_MEMORY:
		exception = new OutOfMemoryException(
			"Memory allocation failure reported by native library");
		break;

	case NativeConstants.voimErrorCode.INTERNAL_ERROR:
		exception = new InternalErrorException(
			"Internal error reported by native library");
		break;

	default:
		exception = new InternalErrorException(
			"Unknown error reported by native library: #"
				+ error);
		break;

	}
	return exception;
    }

    static final native int getItemCandidateCount(long engineHandle,
	    long handle, int itemIndex);

    static final native String getItemCandidateLabel(long engineHandle,
	    long handle, int itemIndex, int candidateIndex);

    static final native float getItemCandidateScore(long engineHandle,
	    long handle, int itemIndex, int candidateIndex);

    static final native int getItemCount(long engineHandle, long handle);

    static final native int getItemInkElementCount(long engineHandle,
	    long handle, int itemIndex);

    static final native int getItemInkElementFirstPoint(long engineHandle,
	    long handle, int itemIndex, int inkElementIndex);

    static final native int getItemInkElementFirstStroke(long engineHandle,
	    long handle, int itemIndex, int inkElementIndex);

    static final native int getItemInkElementLastPoint(long engineHandle,
	    long handle, int itemIndex, int inkElementIndex);

    static final native int getItemInkElementLastStroke(long engineHandle,
	    long handle, int itemIndex, int inkElementIndex);

    static final native long getLanguage(long engineHandle,
	    long handle, String languageName);

    static final native String getLanguageAttribute(long engineHandle,
	    long handle, String name);

    /**
     * Returns -1 on failure; LanguageManager checks for that value.
     */
    static final native int getLanguageCount(long engineHandle,
	    long handle);

    static final native String getLanguageFileName(long engineHandle,
	    long handle);

    static final native String getLanguageModeAttribute(long engineHandle,
	    long handle, int modeIndex, String property);

    static final native int getLanguageModeCount(long engineHandle,
	    long handle);

    static final native int getLanguageModeInputType(long engineHandle, long handle, int modeIndex);

    static final native String getLanguageModeNameAt(long engineHandle,
	    long handle, int modeIndex);

    static final native int getLanguageModeResultItemType(long engineHandle, long handle, int modeIndex);

    static final native String getLanguageName(long engineHandle, long handle);

    static final native String getLanguageNameAt(long engineHandle,
	    long handle, int languageIndex);

    /**
     * A zero return means no result; Recognizer.getResult maps it to null rather than throwing.
     */
    static final native long getResult(long engineHandle,
	    long handle, boolean imported, boolean flatten);

    static final native boolean initEventListenerStub(NativeEventListenerStub eventListenerStub);

    static final native int isLanguageModeUsingUserDictionary(long engineHandle, long handle, int modeIndex);

    static final native int isResultIntermediate(long engineHandle, long handle);

    static final native boolean newInputItem(long engineHandle,
	    long recognizerHandle);

    static final native boolean refreshLanguageList(long engineHandle,
	    long languageManagerHandle);

    static final native boolean setMode(long engineHandle,
	    long recognizerHandle, String languageName, String modeName);

    /**
     * Takes the two values that initEventListenerStub stored in the stub, letting the recognizer
     * deliver events to it.
     */
    static final native boolean setNotificationCallback(long engineHandle,
	    long recognizerHandle, long callback, long callbackUserParameter);

    static final native boolean setPositionAndScaleIndicator(long engineHandle,
	    long recognizerHandle, float x, float y, float scale);

    static final native boolean setUserDictionary(long engineHandle,
	    long recognizerHandle, long dictionaryHandle);

    /**
     * Private constructor: the class holds only static members and cannot be instantiated.
     */
    private NativeLibrary() {
    }

}
