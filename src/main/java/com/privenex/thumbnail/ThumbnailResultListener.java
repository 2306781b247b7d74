/*
 * Callback through which a thumbnail queue reports results: a single bitmap or a bitmap list
 * arrives with a code from E_THUMBNAIL_REQ_RESULT, and two cancel callbacks take the caller's
 * request type.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface ThumbnailResultListener {
	
	/**
	 * 1 means success, 0 an internal error, and negative values specific failures.
	 */
	public interface E_THUMBNAIL_REQ_RESULT {
		int THUMBNAIL_R_INTERNAL_ERROR		= 0;
		int THUMBNAIL_R_SUCCEEDED			= 1;
		int THUMBNAIL_R_INSUFFICENT_MEMORY  = -1;
		int THUMBNAIL_R_NOT_ENOUGH_SPACE	= -2;
		int THUMBNAIL_R_ACCESS_FILE_ERROR	= -3;
		int THUMBNAIL_R_TIMED_OUT			= -4;
	}
	
  
	
	public void onLoadThumbnail(final int a_eRequestType,String a_strFilePath, Bitmap a_oThumbnail, int a_eResult);
	
	public void onLoadThumbnail(int a_eRequestType,String a_strFilePath, ArrayList<Bitmap> a_oThumbnailList, int a_eResult);

	public void onCancelLoading(int a_eCallerReqType);
	
	public void onCancelLoadingAll(int a_eCallerReqType);

}
