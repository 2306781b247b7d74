/*
 * Bridges the Android input method to the view and the native engine: edits are applied to the
 * base class's Editable and also passed to the view, while the engine answers caret and caps
 * queries when local text is short. setComposingText and commitText measure the current
 * composition with calcComposingLen before the base class changes it, so the view gets the length
 * being replaced. deleteSurroundingText moves the engine caret and sends delete counts to it. Many
 * methods use mTextView directly, so they need a non-null view.
 */
package com.privenex.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.privenex.evengine.E;
import com.privenex.evengine.ICoEngineInterface;

public class EvInputConnection extends BaseInputConnection implements E.EV_CHAR_INPUT, E.EV_VKEYS {
	private final static String TAG = "EvInputConnection";
	private final UxSurfaceView mTextView;

	/**
	 * Each flag is a separate bit, so getCursorCapsMode can OR them together; a result may hold
	 * any mix of the three.
	 */
	public final static int CAP_MODE_CHARACTERS = 0x1000;
	public final static int CAP_MODE_WORDS = 0x2000;
	public final static int CAP_MODE_SENTENCES = 0x4000;

	public EvInputConnection(UxSurfaceView targetView) {
		// With the full-editor flag set, the base class reads and writes text through
		// getEditable() below rather than a private dummy Editable.
		super(targetView, true);
		mTextView = targetView;
	}

	@Override
	public Editable getEditable() {
		UxSurfaceView tv = mTextView;
		if (tv != null) {
			return tv.getEditableText();
		}
		return null;
	}

	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength) {
		CoLog.v(TAG, "deleteSurroundingText " + leftLength + " / " + rightLength);
		Editable content = getEditable();
		if (content == null) return false;

		// Paired with endBatchEdit at the end; no path returns between the two, so the batch is
		// always closed.
		beginBatchEdit();

		int a, b, tmp;

		int contentLength = content.length();

		int ca = Selection.getSelectionStart(content);
		int cb = Selection.getSelectionEnd(content);
		// A selection made backwards has end before start; swapping keeps ca <= cb.
		if (cb < ca) {
			tmp = ca;
			ca = cb;
			cb = tmp;
		}
		// Both calls give -1 when no composing span exists, which the check below relies on.
		int ta = getComposingSpanStart(content);
		int tb = getComposingSpanEnd(content);
		if (tb < ta) {
			tmp = ta;
			ta = tb;
			tb = tmp;
		}
		// Start from the composing text if it begins before the selection.
		if (ta != -1 && tb != -1) {
			if (ta < ca)
				ca = ta;
		}
		a = ca;
		b = cb;

		ICoEngineInterface evInterface = ICoEngineInterface.getInterface();

		// Calls ICaretMove once per character between ca and the end of the content, e.g. length
		// 10 and ca 7 give three calls.
		for (int i = (contentLength - ca); i > 0; i--) {
			evInterface.ICaretMove(2, 0);
		}

		// Each non-zero length goes to the engine: the left side first, then the right side.
		if (leftLength > 0) {
			evInterface.ICharInsert(2, 8, leftLength);
		}
		if (rightLength > 0) {
			evInterface.ICharInsert(2, 46, rightLength);
		}

		endBatchEdit();
		return true;
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		CoLog.d(TAG, "getExtractedText ");
		ExtractedText text = null;

		if (mTextView != null) {
			boolean bStringSelected = false;

			ICoEngineInterface evInterface = ICoEngineInterface.getInterface();

			// Both requests use a length of 3, the same cap that getTextBeforeCursor and
			// getTextAfterCursor apply.
			String strBefore = evInterface.IGetCaretBeforeString(3);
			String strAfter = evInterface.IGetCaretAfterString(3);

			/*
			 * If a selected string exists, compensate for it on the string
			 * before the caret.
			 */
			String strSelectedString = evInterface.IGetMarkString();
			if (strSelectedString != null && strSelectedString.length() > 0) {
				bStringSelected = true;
			}

			text = new ExtractedText();
			text.flags = 0;

			text.partialStartOffset = -1;
			text.partialEndOffset = -1;
			text.startOffset = 0;
			text.text = "";

			text.selectionStart = 0;
			text.selectionEnd = 0;

			// With no text on either side the result is an empty text with a zero-width selection
			// at 0.
			if (strBefore == null && strAfter == null) {
				return text;
			}

			String strAll = "";
			if (strBefore != null) {
				strAll = strBefore;
			}
			if (strAfter != null && strAfter.length() > 0) {
				// The last character of the after-caret string is dropped, e.g. before "ab" and
				// after "cd" give "abc".
				strAll = strAll + strAfter.substring(0, strAfter.length() - 1);
			}

			if (strAll.length() == 0) {
				return text;
			}

			text.text = strAll;

			// With a selection, the range covers the selected characters just before the caret,
			// starting no earlier than 0. Without one, both ends sit at the caret.
			if (strBefore != null) {
				if (bStringSelected == true) {
					// Example: before "abc" and selected "bc" give start 1 and end 3; a selection
					// longer than the before text clamps start to 0.
					text.selectionStart = Math.max(0, strBefore.length() - strSelectedString.length());
				} else {
					text.selectionStart = strBefore.length();
				}
				text.selectionEnd = strBefore.length();
			}
		}
		return text;
	}

	@Override
	public int getCursorCapsMode(int reqModes) {
		int mode = 0;

		// The result uses this class's CAP_MODE values, not the TextUtils ones. A word or sentence
		// request sets CAP_MODE_WORDS only when the engine reports a sentence start; a sentence
		// request then also sets CAP_MODE_SENTENCES.
		if ((reqModes & TextUtils.CAP_MODE_CHARACTERS) != 0) {
			mode |= CAP_MODE_CHARACTERS;
		}
		if ((reqModes & (TextUtils.CAP_MODE_WORDS | TextUtils.CAP_MODE_SENTENCES)) != 0) {
			ICoEngineInterface evInterface = ICoEngineInterface.getInterface();
			CoLog.v(TAG, "getCursorCapsMode " + evInterface.IsStartOfSentence_Editor());
			// The engine returns an int; only the value 1 counts as a sentence start.
			if (evInterface.IsStartOfSentence_Editor() == 1) {
				mode |= CAP_MODE_WORDS;
				if ((reqModes & TextUtils.CAP_MODE_SENTENCES) != 0) {
					mode |= CAP_MODE_SENTENCES;
				}
			}
		}

		return mode;
	}

	@Override
	public boolean finishComposingText() {
		CoLog.v(TAG, "finishComposingText");
		// The base class finishes its own composing span first, then the view is told.
		boolean bRet = super.finishComposingText();
		mTextView.finishComposingText();
		return bRet;
	}

	@Override
	public boolean commitCompletion(CompletionInfo text) {
		CoLog.v(TAG, "commitCompletion");
		// Completions are not handled: nothing is inserted and false is returned.
		return false;
	}

	@Override
	public CharSequence getTextBeforeCursor(int length, int flags) {
		CoLog.v(TAG, "getTextBeforeCursor " + length);
		CharSequence substr = "";
		Editable content = getEditable();
		// If the local Editable holds at least length characters the base class answers from it;
		// otherwise the engine is asked, with length capped at 3, e.g. a request for 50 against 20
		// local characters asks the engine for 3.
		if (content.length() >= length) {
			substr = super.getTextBeforeCursor(length, flags);
		} else {
			if (length > 3) {
				length = 3;
			}
			ICoEngineInterface evInterface = ICoEngineInterface.getInterface();
			String str = evInterface.IGetCaretBeforeString(length);
			if (str != null) {
				CoLog.d(TAG, "length = " + length + "getTextBeforeCursor = " + str);
				CoLog.d(TAG, "String length = " + str.length());
				Editable tempContent = Editable.Factory.getInstance().newEditable(str);
				// The whole engine string is returned; with GET_TEXT_WITH_STYLES subSequence keeps
				// any spans, otherwise a plain String is made. A null engine result leaves the
				// empty string.
				Selection.setSelection(tempContent, 0);

				if ((flags & GET_TEXT_WITH_STYLES) != 0) {
					substr = tempContent.subSequence(0, tempContent.length());
				} else {
					substr = TextUtils.substring(tempContent, 0, tempContent.length());
				}
			}
		}
		return substr;
	}

	@Override
	public CharSequence getTextAfterCursor(int length, int flags) {
		CoLog.v(TAG, "getTextAfterCursor " + length);
		CharSequence substr = "";
		Editable content = getEditable();
		// Same rule as getTextBeforeCursor, using the text after the caret.
		if (content.length() >= length) {
			substr = super.getTextAfterCursor(length, flags);
		} else {
			if (length > 3) {
				length = 3;
			}

			ICoEngineInterface evInterface = ICoEngineInterface.getInterface();
			String str = evInterface.IGetCaretAfterString(length);
			if (str != null) {
				CoLog.d(TAG, "length = " + length + "getTextAfterCursor = " + str);
				CoLog.d(TAG, "String length = " + str.length());
				Editable tempContent = Editable.Factory.getInstance().newEditable(str);
				Selection.setSelection(tempContent, 0);

				if ((flags & GET_TEXT_WITH_STYLES) != 0) {
					substr = tempContent.subSequence(0, tempContent.length());
				} else {
					substr = TextUtils.substring(tempContent, 0, tempContent.length());
				}
			}
		}
		return substr;
	}

	/**
	 * Returns the composing span length, or the selection length when there is no span, with
	 * negative selection ends raised to 0. Example: span 4..7 gives 3; no span and selection 5..2
	 * gives 3.
	 */
	public int calcComposingLen() {
		Editable content = getEditable();
		if (content == null) {
			return 0;
		}
		int ta = getComposingSpanStart(content);
		int tb = getComposingSpanEnd(content);
		CoLog.v(TAG, "Composing span: " + ta + " to " + tb);
		int tmp;
		if (tb < ta) {
			tmp = ta;
			ta = tb;
			tb = tmp;
		}
		if (ta == -1 || tb == -1) {
			ta = Selection.getSelectionStart(content);
			tb = Selection.getSelectionEnd(content);
			if (ta < 0)
				ta = 0;
			if (tb < 0)
				tb = 0;
			if (tb < ta) {
				tmp = ta;
				ta = tb;
				tb = tmp;
			}
		}
		return tb - ta;
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		// Measured before the base class call so it is the length of the span about to be
		// replaced.
		final int compLength = calcComposingLen();
		mTextView.setComposingText(text, compLength);

		CoLog.v(TAG, "setComposingText");

		return super.setComposingText(text, newCursorPosition);
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		final int compLength = calcComposingLen();
		mTextView.commitText(text, compLength);

		CoLog.v(TAG, "commitText");

		return super.commitText(text, newCursorPosition);
	}

	@Override
	public boolean clearMetaKeyStates(int states) {
		Editable content = getEditable();
		if (content == null)
			return false;
		KeyListener kl = mTextView.getKeyListener();
		if (kl != null) {
			try {
				// AbstractMethodError is caught so a listener class without this method does not
				// stop the call; true is still returned.
				kl.clearMetaKeyState(mTextView, content, states);
			} catch (AbstractMethodError e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public boolean performContextMenuAction(int id) {
		// The menu result is ignored and true is always returned.
		mTextView.onTextContextMenuItem(id);
		return true;
	}
}
