/*
 * Runs Evernote web-storage requests that arrive as intents and answers each one with a broadcast.
 * onHandleIntent hands every non-null intent to a fresh EvernoteThread, so the service worker
 * returns at once and requests can overlap. The thread reads the service, package, action and
 * login id from the intent and registers with the thread manager. It then dispatches on the
 * REQUEST code to the matching EvernoteServiceOperation call and broadcasts a response that
 * carries the same request code and a result code, then unregisters.
 */
package com.privenex.filemanager.webstorage.evernote;

import android.app.IntentService;
import android.content.Intent;

import com.privenex.filemanager.webstorage.google.FileProperty;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.wsthread.WSThread;
import com.privenex.filemanager.webstorage.wsthread.WSThreadMan;

import java.util.ArrayList;

public class WSEvernoteServiceSNote extends IntentService {
	
	public WSEvernoteServiceSNote() {
		super("WSEvernoteServiceSNote");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Builds a bare response with only the request and result codes. It sets no package or action,
	 * and only the null-intent path uses it.
	 */
	private Intent getResponse(int request, int result) {
		Intent intent = new Intent();
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", request);
		intent.putExtra("com.privenex.filemanager.webstorage.RESPONSE", result);
		return intent;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		Intent response = null;
		if (intent == null) {
			// With no intent there is no request code or reply address, so -1 marks an unknown
			// request.
			response = getResponse(-1, WSMessage.Response.FAILURE);
			sendBroadcast(response);
		} else {
			// Each request gets its own thread, so a cancel intent can be handled while an earlier
			// transfer is still running.
			EvernoteThread thread = new EvernoteThread();
			thread.initialize(intent);
			thread.start();
		}
	}
	
	/**
	 * Carries a single request from its intent to its broadcast within one run() call.
	 */
	private class EvernoteThread extends WSThread {

		private int m_nService; 
		private String m_strAction = null;
		private String m_strPackageName = null;
		private String m_strLoginId = null;

		private WSThreadMan m_threadMan = null;

		private Intent m_intent = null;

		private Intent response = null;
		
		private EvernoteServiceOperation evernoteOperation = null;

		/**
		 * Must be called before start(), because run() reads m_intent and the fields set here. A
		 * missing SERVICE extra reads as -1.
		 */
		public void initialize(Intent intent) {
			m_threadMan = WSThreadMan.instance();

			m_intent = intent;
			m_nService = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
			m_strPackageName = intent.getStringExtra("com.privenex.filemanager.webstorage.FM_PACKAGE");
			m_strAction = intent.getStringExtra("com.privenex.filemanager.webstorage.FM_ACTION");
			m_strLoginId = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
			
			evernoteOperation = EvernoteServiceOperation.instance();
		}

	    /**
	     * Echoes the caller's service and login id, and addresses the broadcast to the package and
	     * action the caller supplied.
	     */
	    private Intent getResponse(int request, int result) {
	    	
			Intent intent = new Intent();
			intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", request);
			intent.putExtra("com.privenex.filemanager.webstorage.RESPONSE", result);

			intent.putExtra("com.privenex.filemanager.webstorage.SERVICE", m_nService);
			intent.putExtra("com.privenex.filemanager.webstorage.LOGINID", m_strLoginId);
			intent.setPackage(m_strPackageName);
			intent.setAction(m_strAction);

			return intent;	
		}
	    
		/**
		 * Besides the base stop handling, this also cancels the Evernote operation object.
		 */
		@Override
		protected void onStop() {
			super.onStop();
			evernoteOperation.cancel();
		}
		

		@Override
		public void run() {
			// Registering first lets a CANCEL_ACTION request on another thread reach this one
			// through the manager.
			m_threadMan.register(this);
			// A missing REQUEST extra reads as 0 and is dispatched like any other code.
			int message = m_intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", 0);
			// Starts as FAILURE so that the default branch for unknown codes reports failure.
			int result = WSMessage.Response.FAILURE;

			switch (message) {
			
			case WSMessage.Request.LOGIN:	// login
				// Every case follows one pattern: an exception becomes FAILURE, and the finally
				// block builds the response, so a reply is broadcast even when the operation
				// throws.
				try {
					// The operation is given the package name before the login call.
					evernoteOperation.setPackageName(m_strPackageName);
					result = evernoteOperation.login(m_intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PASSWORD"));
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
				}
				break;
				
			case WSMessage.Request.LOGOUT:	// logout
				try {
					result = evernoteOperation.logout();
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
				}
				break;
				
			case WSMessage.Request.GET_FILE_LIST:	// file list
				// Created before the try so that the finally block can attach it even on failure,
				// when it may still be empty.
				ArrayList<FileInfoParcel> fileList = new ArrayList<FileInfoParcel>();
				
				try {
					result = evernoteOperation.getFileList(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), 
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"), 
							fileList);
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_LIST", fileList);
				}
				break;

			case WSMessage.Request.CREATE_FOLDER:	// create folder

				// Filled by createFolder and attached as FILE whether or not creation succeeded.
				FileInfoParcel oRetrieveItem = new FileInfoParcel();

				try {
					result = evernoteOperation.createFolder(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), 
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"), 
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH2"), 
							oRetrieveItem);
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
					response.putExtra("com.privenex.filemanager.webstorage.FILE", oRetrieveItem);
				}
				break;
				
			case WSMessage.Request.DELETE:	// delete
				try {
					result = evernoteOperation.delete(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"),
							m_intent.getBooleanExtra("com.privenex.filemanager.webstorage.ISFOLDER", false));
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
				}
				break;
				
			case WSMessage.Request.DOWNLOAD:	// download
				try {
					result = evernoteOperation.download(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"));
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
				}
				break;
				
			case WSMessage.Request.UPLOAD:	// upload
				FileInfoParcel oRetrieveItem2 = new FileInfoParcel();
				
				try {
					result = evernoteOperation.upload(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"), 
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"), 
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH_ID"),
							oRetrieveItem2);
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
					response.putExtra("com.privenex.filemanager.webstorage.FILE", oRetrieveItem2);
				}
				break;
				
			case WSMessage.Request.RENAME:	// rename
				
				try {
					// Passes PATH2 rather than PATH, together with the id and the folder flag.
					result = evernoteOperation.rename(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH2"),
							m_intent.getBooleanExtra("com.privenex.filemanager.webstorage.ISFOLDER", false));
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
				}
				break;
				
			case WSMessage.Request.SEARCH:	// search
				// Attached under the same FILE_LIST key as a folder listing, so receivers tell the
				// two apart by the request code.
				ArrayList<FileInfoParcel> searchResult = new ArrayList<FileInfoParcel>();
				
				try {
					result = evernoteOperation.search(m_intent.getStringExtra("com.privenex.filemanager.webstorage.SEARCH_TEXT"), searchResult);
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_LIST", searchResult);
				}
				break;
				
			case WSMessage.Request.IS_EMPTY:	// is empty
				try {
					result = evernoteOperation.isEmpty(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"));
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
				}
				break;
				
			case WSMessage.Request.GET_PROPERTY:	// property
				// On failure, the counts and size sent are whatever a fresh FileProperty holds.
				FileProperty property = new FileProperty();
				
				try {
					result = evernoteOperation.getProperty(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
							property);
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
					response.putExtra("com.privenex.filemanager.webstorage.FOLDER_COUNT", property.folderCount);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_COUNT", property.fileCount);
					response.putExtra("com.privenex.filemanager.webstorage.SIZE", property.size);
				}
				break;
			case WSMessage.Request.CANCEL_ACTION:	// stop all running threads
				try {
					// Asks the manager to stop its threads, passing this thread itself. SUCCESS
					// only means that stopAll returned without throwing.
					m_threadMan.stopAll(this);
					result = WSMessage.Response.SUCCESS;
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
				}
				break;
				
			case WSMessage.Request.GET_ALL_CHILD_LIST:	// all child files
				ArrayList<FileInfoParcel> fileList2 = new ArrayList<FileInfoParcel>();
				
				try {
					result = evernoteOperation.getAllChildFileList(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), 
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"), 
							fileList2);
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_LIST", fileList2);
				}
				break;
				
			case WSMessage.Request.UPDATE:	// upload or download
				// A missing UPDATE_UPLOAD extra defaults to false, so the request becomes a
				// download.
				boolean bUpdateUpload = m_intent.getBooleanExtra("com.privenex.filemanager.webstorage.UPDATE_UPLOAD", false);
				FileInfoParcel oRetrieveItem3 = new FileInfoParcel();
				
				try {
					if (bUpdateUpload) {
						result = evernoteOperation.upload(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
								m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"), 
								m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"),
								m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH_ID"), 
								oRetrieveItem3);
					} else {
						result = evernoteOperation.download(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"),
								m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"));
					}
				} catch (Exception e) {
					result = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(message, result);
					// The FILE extra is attached in both branches; after a download it is the
					// unfilled parcel.
					response.putExtra("com.privenex.filemanager.webstorage.FILE", oRetrieveItem3);
				}
				break;
				
			// Unknown request codes get a FAILURE reply with no extras.
			default:
				response = getResponse(message, result);
				break;

			}
			
			// If the thread was stopped during the work, the reply is rebuilt as CANCEL. This
			// replaces the result and drops any file list, file or property extras.
			if (isStopped()) {
				response = getResponse(message, WSMessage.Response.CANCEL);
			}

			WSEvernoteServiceSNote.this.sendBroadcast(response);
			// Paired with the register call at the start of run, after the reply has been sent.
			m_threadMan.unregister(this);
		}
	}
}
