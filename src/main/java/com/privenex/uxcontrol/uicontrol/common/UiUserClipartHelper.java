/*
 * Manages a clipart folder inside the app's external cache directory: counting and listing its
 * files, building unique PNG output paths, and building intents to pick an image and crop it into
 * such a path. A caller typically gets an output Uri from getOutputFileUri, picks an image with
 * getInsertGalleryIntent, then passes the picked and output Uris to getCropGalleryIntent. Each
 * method creates the folder when it is missing.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.common.Utils;

import java.io.File;

/**
 * <pre>
 * Clipart관련된 Open/Save를 Clipart Cache내부에서 처리하기위함
 * </pre>
 * */
public class UiUserClipartHelper
{
	public static final String USER_CLIPART		= "user_clipart";
	public static final String USER_CLIPART_PATH= "user_clipart_path";
	private static final String CLIPART_FOLDER 	= "/clipart";
	private static final String FILE_NAME 		= "clipart_";
	private static final String FILE_EXT 		= ".png";

	public static int getClipartCount(Activity a_oActivity) {

		// Creating the folder first means a fresh install counts 0 rather than failing on a
		// missing folder.
		File folder = new File(a_oActivity.getExternalCacheDir().getAbsolutePath() + CLIPART_FOLDER);

		if (folder.exists() == false )
			folder.mkdir();

		if (folder.isDirectory()) {
			File[] imagefiles = folder.listFiles();

			// Counts every entry in the folder, not only PNG files.
			return imagefiles.length;
		}
		return 0;
	}

	public static String getOutputFileName(Activity a_oActivity) {

		// Yields a path of the form <cache>/clipart/clipart_<unique name>.png; uniqueness rests on
		// Utils.getUniquePageName.
		String output = a_oActivity.getExternalCacheDir().getAbsolutePath() + CLIPART_FOLDER
			+ "/" + FILE_NAME + Utils.getUniquePageName() + FILE_EXT;
		
		// Only the folder is created; the PNG file itself is left for the crop activity to write.
		File file = new File(a_oActivity.getExternalCacheDir() + CLIPART_FOLDER);
		if (file.exists() == false )
			file.mkdir();
		
		return output;
	}

	public static Uri getOutputFileUri(Activity a_oActivity) {

		File file = new File(getOutputFileName(a_oActivity));

		return Uri.fromFile(file);
	}

	public static File[] getFileList(Activity a_oActivity)
	{
		File folder = new File(a_oActivity.getExternalCacheDir().getAbsolutePath() + CLIPART_FOLDER);

		if (folder.exists() == false )
			folder.mkdir();

		if (folder.isDirectory()) {
			return folder.listFiles();
		}
		// Null is returned only when the path exists but is not a directory.
		return null;
	}

	public static Intent getInsertGalleryIntent(Uri outputUri) {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");

		return intent;
	}
	
	public static Intent getCropGalleryIntent(Uri inputUri, Uri outputUri) {
		
		// Asks for a square crop (aspect 1:1) scaled to 240 by 240 pixels, saved as PNG to
		// outputUri through EXTRA_OUTPUT.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(inputUri, "image/*");

		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);

		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 240);

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

		return intent;
	}
}
