/*
 * Provides the shared base for the web-storage worker threads. Each subclass fills the protected
 * request fields (service type, user id, paths, callbacks), builds an Intent through getIntent,
 * starts the storage service with it, and then posts one of three callback Runnables to a Handler.
 * The two volatile flags let other threads request cancellation and poll for completion. Every
 * shown subclass calls done() as the last step of run(), after any callback has been queued, so
 * isDone() turning true means the outcome has already been posted.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.define.WSDefine;

import java.util.ArrayList;

abstract public class AbstractThread extends Thread
{
	
	/**
	 * Thread names: each subclass passes one of these to the Thread constructor, so the thread's
	 * name tells which kind of request it is running.
	 */
	public static final String THREAD_TYPE_LOGIN = "LOGIN";
	public static final String THREAD_TYPE_DOWNLOAD = "DOWNLOAD";
	public static final String THREAD_TYPE_FILE_OPERATION = "FILE OPERATION";
	public static final String THREAD_TYPE_GET_ALL_CHILD = "GET ALL CHILD";
	public static final String THREAD_TYPE_CANCEL = "CANCEL";
	public static final String THREAD_TYPE_REFRESH = "REFRESH";
	public static final String THREAD_TYPE_UPDATE = "UPDATE";
	public static final String THREAD_TYPE_UPLOAD = "UPLOAD";
	
	/**
	 * Used both as the Intent's target package and as the package extra, so the request is
	 * delivered only to a service inside that package.
	 */
	public String packageName = "com.sec.android.app.snotebook";

	/**
	 * Volatile because cancel() and isDone() are called from threads other than the one running
	 * run(). cancel() only raises the flag; subclasses read it after the service reply, to post
	 * the cancel callback instead of the failure one.
	 */
	private volatile boolean isCancel = false;
	private volatile boolean isDone = false;
	
	protected int serviceType = -1;
	protected String userId = null;
	protected String password = null;
	
	protected String path = null;
	protected String webPath = null;
	
	/**
	 * Callbacks are posted to this Handler, so they run on the Handler's thread rather than on
	 * this worker.
	 */
	protected Handler handler = null;
	protected Runnable postSuccess = null;
	protected Runnable postFailure = null;
	protected Runnable postCancel = null;
	
	protected Context context = null;
	
	protected ArrayList<FmFileItem> sourceList = null;
	protected String targetPath = null;
	protected FmFileItem targetItem = null;
	
	public String threadType = null;
	
	public AbstractThread(String name)
	{
		super(name);
	}

	/**
	 * An alternative to the subclass builders for wiring callbacks. Any Runnable may be null, and
	 * a null one means that outcome posts nothing.
	 */
	public void	setPostProcess(Handler _handler, Runnable _postSuccess, Runnable _postFailure, Runnable _postCancel, Context _c)
	{
		handler = _handler;
		postSuccess = _postSuccess;
		postFailure = _postFailure;
		postCancel = _postCancel;
		context = _c;
	}
	public void cancel()
	{
		isCancel = true;
	}

	public boolean isCancel()
	{
		return isCancel;
	}
	protected void done()
	{
		isDone = true;
	}
	
	public boolean isDone()
	{
		return isDone;
	}
	public void setPassword(String _password)
	{
		password = _password;
	}
	public void setWebPath(String _path)
	{
		webPath = _path;
	}
	public void setPath(String _path)
	{
		path = _path;
	}
	
	public void setTargetPath(String _path)
	{
		targetPath = _path;
	}
	
	public void setTargetItem(FmFileItem _item)
	{
		targetItem = _item;
	}
	
	/**
	 * Creates the list on first use, so items can be added one at a time without calling
	 * setSourceList first.
	 */
	public void addSourceList(FmFileItem _item)
	{
		if(sourceList == null)
		{
			sourceList = new ArrayList<FmFileItem>();
		}
		sourceList.add(_item);
	}
	
	public void setSourceList(ArrayList<FmFileItem> _item)
	{
		sourceList = _item;
	}
	
	public void clearList()
	{
		sourceList.clear();
	}

	// Builds the request intent for the web storage service matching the current service type
	protected Intent	getIntent(Context _context, int _type)
	{
		String service;

		// Unknown service types fall back to the same service action as the first case, so the
		// intent always names a service.
		switch(serviceType)
		{
		case WSDefine.ServiceType.WS_GOOGLE:
			service = "com.sec.android.app.snotebook.WS_GOOGLE";
			break;
			
		case WSDefine.ServiceType.WS_EVERNOTE:
			service = "com.sec.android.app.snotebook.WS_EVERNOTE";
			break;
			
		default:
			service = "com.sec.android.app.snotebook.WS_GOOGLE";
			break;
		}

		Intent intent = new Intent(service);
		intent.setPackage(packageName);
		intent.putExtra("com.privenex.filemanager.webstorage.FM_PACKAGE", packageName);
		// Any _type other than the four handled here leaves action null, and that null is still
		// put as the action extra.
		String action = null;
		switch(_type)
		{
			case WSDefine.Action.TYPE_INIT : 
				action = "com.privenex.filemanager.webstorage.FM_INIT_ACTION";
				break;
			case WSDefine.Action.TYPE_ACCOUNT : 
				action = "com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION";
				break;
			case WSDefine.Action.TYPE_FILE : 
				action = "com.privenex.filemanager.webstorage.FM_FILE_ACTION";
				break;
			case WSDefine.Action.TYPE_SYNC : 
				action = "com.privenex.filemanager.webstorage.FM_SYNC_ACTION";
				break;
		}
		// The service reads these extras to route the request: action category, numeric service
		// type and login id. The _context argument is not used when building the intent.
		intent.putExtra("com.privenex.filemanager.webstorage.FM_ACTION", action);
		intent.putExtra("com.privenex.filemanager.webstorage.SERVICE", serviceType);
		intent.putExtra("com.privenex.filemanager.webstorage.LOGINID", userId);
		
		return intent;
	}
}
