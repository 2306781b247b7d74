/*
 * Holds the success, failure and cancel callbacks of one web storage task, with the handler they
 * were made for.
 */
package com.privenex.filemanager.webstorage.thread;

import android.os.Handler;

public class WebInfoContainer {
	public Runnable mRunnableSuccess;
	public Runnable mRunnableFail;
	public Runnable mRunnableCancel;
	public Handler mHandler;

	public WebInfoContainer(Runnable a_oSuccess, Runnable a_oFail, Runnable a_oCancel, Handler a_oHandler) {
		mRunnableSuccess = a_oSuccess;
		mRunnableFail = a_oFail;
		mRunnableCancel = a_oCancel;
		mHandler = a_oHandler;
	}
}
