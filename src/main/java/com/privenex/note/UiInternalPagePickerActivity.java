/*
 * A page picker that gets thumbnails, voice-memo and favourite flags from the shared core
 * interface. onCreate installs a listener adapter as the core's note listener. requestThumbnail
 * asks for a 183 by 240 thumbnail; the engine then requests a bitmap through
 * OnSNoteGetPageThumbnail and reports completion through OnSNoteDrawPageThumbnail, which passes
 * the bitmap to setThumbnail. onResume finishes the screen whenever the core exists and
 * isCloseEngine returns false.
 */
package com.privenex.note;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.evengine.EvListener;

public class UiInternalPagePickerActivity extends UiPagePickerActivity {

	private final String LOG_TAG = getClass().getSimpleName();
	private CoCoreFunctionInterface mCoreInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCoreInterface = CoCoreFunctionInterface.getInstance();

		mCoreInterface.setSNoteListener(mCoreListener);
	}

	@Override
	protected void requestThumbnail(int pageIndex) {
		if (mCoreInterface != null)
			mCoreInterface.getNoteThumbNail(pageIndex, 183, 240, UDM.PageThumbnailReqType.REQ_INTERNAL_PICKER);
	}

	@Override
	protected boolean hasVoicememo(int a_nPageIndex) {
		return mCoreInterface.getHasVoiceRecord(a_nPageIndex);
	}

	@Override
	protected boolean isSetFavorite(int a_nPageIndex) {
		return mCoreInterface.isFavoritePage(a_nPageIndex);
	}

	@Override
	protected void onDestroy() {
		mCoreListener = null;
		mCoreInterface = null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if( CoCoreFunctionInterface.getInstance() != null )
			if( !CoCoreFunctionInterface.getInstance().isCloseEngine() )
			 {
			  finish();
			 }
	}

	private EvListener.SNoteListener mCoreListener = new EvListener.SNoteListenerAdapter() {
		private Bitmap mThumbnailBitmap;

		@Override
		public Bitmap OnSNoteGetPageThumbnail(final int a_nRetVal, final int a_nWidth, final int a_nHeight) {
			// Each request creates a new bitmap. The previous one was handed to setThumbnail, so
			// it is replaced here rather than recycled.
			mThumbnailBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
			return mThumbnailBitmap;
		}

		@Override
		public void OnSNoteDrawPageThumbnail(final int a_nRetVal, final int nUserMode) {
			// The engine's value is treated as one-based, so a value of 1 maps to page index 0.
			int pageIndex = a_nRetVal - 1;
			setThumbnail(pageIndex, mThumbnailBitmap);
		}

		@SuppressWarnings({ "deprecation" })
		@Override
		protected void finalize() throws Throwable {
			if (mThumbnailBitmap != null) {
				if (!mThumbnailBitmap.isRecycled())
					mThumbnailBitmap.recycle();
				mThumbnailBitmap = null;
			}

			super.finalize();
		}
	};
}
