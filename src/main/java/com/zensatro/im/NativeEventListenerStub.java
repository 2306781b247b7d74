/*
 * Bridges recognizer events to a user-supplied listener. init asks the native side to set up a
 * callback for this stub, which fills callback and callbackUserParameter; Recognizer then
 * registers those two values as its notification callback. Each on* method reads the current
 * listener under the lock, does nothing when it is null, and otherwise forwards the event. When a
 * status flag is false, it reports the failure instead, with an exception built from the
 * recognizer's engine error.
 */
package com.zensatro.im;

class NativeEventListenerStub {

    final Recognizer recognizer;

    EventListener eventListener;

    /**
     * Nonzero once init has succeeded; both init and destroy use it to decide whether native work
     * is needed.
     */
    long callback;

    long callbackUserParameter;

    NativeEventListenerStub(Recognizer recognizer) {
	this.recognizer = recognizer;
	this.eventListener = null;
	this.callback = 0;
	this.callbackUserParameter = 0;
    }

    /**
     * Guarded by callback so a stub that was never initialized makes no native call.
     */
    synchronized void destroy() {
	if (this.callback != 0) {
	    NativeLibrary.destroyEventListenerStub(this);
	}
    }

    @Override
    protected void finalize() throws Throwable {
	this.destroy();
    }

    synchronized EventListener getEventListener() {
	return this.eventListener;
    }

    /**
     * Repeated calls after a successful init do nothing; a native failure becomes a plain
     * RuntimeException rather than an engine-error exception.
     */
    synchronized void init() {
	if (this.callback == 0) {
	    boolean error = !NativeLibrary.initEventListenerStub(this);
	    if (error) {
		throw new RuntimeException(
			"failed to initialize NativeEventListenerStub");
	    }
	}
    }

    final void onAddStroke(int pointCount, int strokeCount, boolean status) {
	// The listener is read once through the synchronized getter, so a concurrent setEventListener
	// cannot swap it between the null check and the call.
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    if (status) {
		eventListener.onAddStroke(pointCount, strokeCount);
	    } else {
		eventListener.onAddStrokeFailed(
			pointCount,
			strokeCount,
			NativeLibrary.getErrorException(this.recognizer.engine.handle));
	    }
	}
    }

    final void onCancel(boolean status) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    if (status) {
		eventListener.onCancel();
	    } else {
		eventListener.onCancelFailed(NativeLibrary
			.getErrorException(this.recognizer.engine.handle));
	    }
	}
    }

    final void onCommit(boolean status) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    if (status) {
		eventListener.onCommit();
	    } else {
		eventListener.onCommitFailed(NativeLibrary
			.getErrorException(this.recognizer.engine.handle));
	    }
	}
    }

    final void onFlowSync(int flowSyncID) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    eventListener.onFlowSync(flowSyncID);
	}
    }

    final void onNewInputItem(boolean status) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    if (status) {
		eventListener.onNewInputItem();
	    } else {
		eventListener.onNewInputItemFailed(NativeLibrary
			.getErrorException(this.recognizer.engine.handle));
	    }
	}
    }

    final void onRecognitionEnd(boolean status) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    if (status) {
		eventListener.onRecognitionEnd();
	    } else {
		eventListener.onRecognitionFailed(NativeLibrary
			.getErrorException(this.recognizer.engine.handle));
	    }
	}
    }

    final void onRecognitionProgress(int strokeCount, int pendingImportedStrokeCount) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    eventListener.onRecognitionProgress(strokeCount,
		    pendingImportedStrokeCount);
	}
    }

    final void onRecognitionStart(int pointCount, int strokeCount, int size) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    eventListener
		    .onRecognitionStart(pointCount, strokeCount, size);
	}
    }

    final void onSetMode(long languageHandle, int modeIndex, boolean status) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    // The handle is wrapped in a temporary Language that is destroyed in the finally block,
	    // even if the mode lookup or the listener throws; the listener therefore gets an object
	    // that is destroyed once it returns.
	    Language language = new Language(this.recognizer.engine,
		    languageHandle);
	    try {
		// The mode index is resolved to a name through the language's mode list; if that lookup
		// throws, the listener is not called at all.
		String modeName = language.getModeNames().get(modeIndex);
		if (status) {
		    eventListener.onSetMode(language, modeName);
		} else {
		    eventListener.onSetModeFailed(
			    language,
			    modeName,
			    NativeLibrary
				    .getErrorException(this.recognizer.engine.handle));
		}
	    } finally {
		language.destroy();
	    }
	}
    }

    final void onSetPositionAndScaleIndicator(float x, float y, float scale,
	    boolean status) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    if (status) {
		eventListener.onSetPositionAndScaleIndicator(x, y, scale);
	    } else {
		eventListener
			.onSetPositionAndScaleIndicatorFailed(
				x,
				y,
				scale,
				NativeLibrary
					.getErrorException(this.recognizer.engine.handle));
	    }
	}
    }

    final void onSetUserDictionary(long dictionaryHandle, boolean status) {
	EventListener eventListener = this.getEventListener();
	if (eventListener != null) {
	    Dictionary dictionary = null;
	    try {
		// A zero handle means no dictionary, so the listener receives null; only a created wrapper
		// is destroyed afterwards.
		if (dictionaryHandle != 0) {
		    dictionary = new Dictionary(this.recognizer.engine,
			    dictionaryHandle);
		}
		if (status) {
		    eventListener.onSetUserDictionary(dictionary);
		} else {
		    eventListener
			    .onSetUserDictionaryFailed(
				    dictionary,
				    NativeLibrary
					    .getErrorException(this.recognizer.engine.handle));
		}
	    } finally {
		if (dictionary != null) {
		    dictionary.destroy();
		}
	    }
	}
    }

    synchronized void setEventListener(EventListener eventListener) {
	this.eventListener = eventListener;
    }

}
