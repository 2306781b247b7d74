/*
 * Reads installed handwriting language names and the engine path from a resource manager content
 * provider, through one ContentProviderClient acquired in the constructor. getLangPath calls
 * getLangList and then queries each language's langfile entry, joining their directories into one
 * separator-delimited path for the recognition engine. If the provider is absent the client is
 * null and every method returns an empty array or string; a RemoteException is logged and whatever
 * was built so far is returned.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.zensatro.resourcemanager.ResourceManagerContract;

public class RMHelper {
	private static final String TAG = RMHelper.class.getSimpleName();

	/**
	 * The path separator (i.e. semicolon (;) for Windows)
	 */
	private static final String PATH_SEPARATOR = System
			.getProperty("path.separator");

	private final ContentResolver cr;

	private final ContentProviderClient client;

	/**
	 * Initialize the resource manager access
	 * 
	 * @param context
	 *            The context required to get the {@link ContentResolver}
	 */
	public RMHelper(Context context) {
		this.cr = context.getContentResolver();
		this.client = this.cr.acquireContentProviderClient("com.zensatro.resourcemanager");
	}

	/**
	 * This method call to resource management to get the list of installed
	 * languages
	 * 
	 * @return an array of language string
	 */
	public String[] getLangList() {
		String[] langList = new String[0];
		if (client != null) {
			try {
				// Query the resource manager content provider to obtain the
				// current installed languages

				final Cursor c = client.query(
						ResourceManagerContract.Langs.CONTENT_URI, null, null,
						null, null);
				// The array is sized from the row count and filled in cursor order from the "lang"
				// column.
				langList = new String[c.getCount()];

				int i = 0;
				while (c.moveToNext()) {
					final String lang = c
							.getString(c
									.getColumnIndex("lang"));
					langList[i] = lang;
					i++;
				}
				c.close();
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			}
		}
		return langList;
	}

	/**
	 * This method construct the path to be passed to the recognition engine in
	 * order to build up the languages
	 * 
	 * @return a {@link String} representing the language path to be passed to
	 *         the recognition engine
	 */
	public String getLangPath() {
		String path = "";
		String[] langList = getLangList();
		if (client != null) {
			try {
				for (int j = 0; j < langList.length; j++) {
					// Query the resource manager content provider to obtain the
					// langfile path of each installed language
					final Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(
							ResourceManagerContract.Langs.CONTENT_URI,
							langList[j]),
							"langfile");
					final Cursor c = client.query(uri, null, null, null, null);
					// Only the first row of each langfile query is read.
					c.moveToNext();
					// Retrieve the path to the langfile directory by removing
					// the filename from the returned string
					String tempStr = c
							.getString(c
									.getColumnIndex("resource"));
					c.close();
					// Keeps the text before the last slash, so a resource "/res/en/en.lang" gives
					// "/res/en", and two languages join as "/res/en:/res/fr".
					tempStr = tempStr.substring(0, tempStr.lastIndexOf("/"));
					if (j == 0) {
						path = tempStr;
					} else {
						// Each directory is separated by the path separator
						path += PATH_SEPARATOR + tempStr;
					}
				}
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			}
		}
		return path;
	}

	/**
	 * This method construct the path to be passed to the recognition engine in
	 * order to build up the engine.
	 * 
	 * @return a {@link String} representing the engine path to be passed to the
	 *         recognition engine
	 */
	public String getEngineList() {
		String enginePath = "";
		if (client != null) {
			try {
				// Query the resource manager content provider to retrieve the
				// given engine
				final Cursor c = client.query(
						ResourceManagerContract.Engine.CONTENT_URI, null, null,
						null, null);
				// Each row overwrites enginePath, so with several rows the last one wins and with
				// none the empty string is returned.
				while (c.moveToNext()) {
					enginePath = c
							.getString(c
									.getColumnIndex("path"));
				}
				c.close();
			} catch (RemoteException e) {
				Log.e(TAG, e.toString());
			}
		}
		return enginePath;
	}
}
