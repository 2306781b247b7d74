/*
 * Takes web-storage requests from intents and runs each one on its own worker thread, which sends
 * back one reply broadcast at the end of its run. onHandleIntent creates a GoogleThread;
 * initialize copies the request intent and its addressing extras into the thread before start. run
 * registers with the WSThreadMan from instance(), dispatches on the REQUEST code to the object
 * from GoogleServiceOperation.instance(), and packs the result code and any result data into the
 * reply. A thread stopped through WSThreadMan cancels that operation object, and its reply becomes
 * CANCEL.
 */
package com.privenex.filemanager.webstorage.google;

import android.app.IntentService;
import android.content.Intent;

import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.wsthread.WSThread;
import com.privenex.filemanager.webstorage.wsthread.WSThreadMan;

import java.util.ArrayList;

public class WSGoogleServiceSNote extends IntentService {

	@Override
	public void onCreate() {
		super.onCreate();

	}

	public WSGoogleServiceSNote() {
		// The name is handed to IntentService, which uses it for its worker thread.
		super("WSGoogleServiceSNote");
	}

	/**
	 * Carries only the request and response codes, with no service, login id, package or action,
	 * unlike the thread's version of this method.
	 */
	private Intent getResponse(int nReqCode, int nErrCode) {
		Intent response = new Intent();
		response.putExtra("com.privenex.filemanager.webstorage.REQUEST", nReqCode);
		response.putExtra("com.privenex.filemanager.webstorage.RESPONSE", nErrCode);

		return response;
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// IntentService can pass a null intent; -1 stands in the reply because no request code can
		// be read.
		if (intent == null) {
			Intent response = getResponse(-1, WSMessage.Response.FAILURE);
			sendBroadcast(response);
		} else {
			// onHandleIntent returns once the thread is started, so requests can run at the same
			// time on separate GoogleThreads rather than one after another on IntentService's
			// queue.
			GoogleThread googleThread = new GoogleThread();
			// Must come before start, because run reads m_intent, m_threadMan and googleOperation,
			// which are set here.
			googleThread.initialize(intent);
			googleThread.start();
		}
	}

	/**
	 * One request per instance: run reads the copied intent, performs the request and broadcasts
	 * one reply built by getResponse.
	 */
	private class GoogleThread extends WSThread {
		/**
		 * Echoed back in every reply; -1 when the request had no SERVICE extra.
		 */
		private int m_nService;
		private String m_strAction = null;
		private String m_strPackageName = null;
		private String m_strLoginId = null;
		private WSThreadMan m_threadMan = null;
		private Intent m_intent = null;
		/**
		 * Built in each branch of run and sent at its end.
		 */
		private Intent response = null;
		private GoogleServiceOperation googleOperation = null;

		public void initialize(Intent intent) {
			m_threadMan = WSThreadMan.instance();
			m_intent = intent;
			m_nService = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
			m_strPackageName = intent.getStringExtra("com.privenex.filemanager.webstorage.FM_PACKAGE");
			m_strAction = intent.getStringExtra("com.privenex.filemanager.webstorage.FM_ACTION");
			m_strLoginId = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
			googleOperation = GoogleServiceOperation.instance();
		}

		private Intent getResponse(int requestCode, int errorCode) {
			Intent intent = new Intent();

			if (errorCode == WSMessage.Response.FAILURE) {
				errorCode = WSMessage.Response.FAILURE;
			}

			// Echoes the request code, service and login id, and addresses the reply to the
			// package and action that the request named, so it returns to the requester.
			intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", requestCode);
			intent.putExtra("com.privenex.filemanager.webstorage.RESPONSE", errorCode);
			intent.putExtra("com.privenex.filemanager.webstorage.SERVICE", m_nService);
			intent.putExtra("com.privenex.filemanager.webstorage.LOGINID", m_strLoginId);

			intent.setPackage(m_strPackageName);
			intent.setAction(m_strAction);

			return intent;
		}

		@Override
		protected void onStop() {
			super.onStop();
			// Cancelling the operation lets a blocking call in run return; run then sees isStopped
			// and replaces the reply with CANCEL.
			googleOperation.cancel();
		}

		@Override
		public void run() {
			// Registered before any work so that a CANCEL_ACTION request on another thread can
			// reach this one through stopAll.
			m_threadMan.register(this);

			// Starting at FAILURE makes the default branch answer unknown request codes with
			// FAILURE.
			int errorCode = WSMessage.Response.FAILURE;
			// A missing REQUEST extra reads as 0.
			int nReqCode = m_intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", 0);
			switch (nReqCode) {
			case WSMessage.Request.LOGIN:
				try {
					errorCode = googleOperation.login(m_intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PASSWORD"));
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					// In every branch, the finally block builds the reply even when the operation
					// throws, so the reply always carries a result code.
					response = getResponse(nReqCode, errorCode);
				}
				break;
			case WSMessage.Request.LOGOUT:
				try {
					errorCode = googleOperation.logout();
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
				}

				break;
			case WSMessage.Request.GET_FILE_LIST:
				// Created before the try so a list, possibly empty, is attached to the reply
				// whether or not the call succeeds.
				ArrayList<FileInfoParcel> childList = new ArrayList<FileInfoParcel>();
				try {
					errorCode = googleOperation.getFileList(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"), childList);
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_LIST", childList);
				}
				break;
			case WSMessage.Request.CREATE_FOLDER:
				// getFileList and createFolder fill a caller-made object instead of returning it,
				// so the object is attached in finally even after a failure.
				FileInfoParcel oRetrieveItem = new FileInfoParcel();
				try {
					errorCode = googleOperation.createFolder(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH2"), oRetrieveItem);

				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
					response.putExtra("com.privenex.filemanager.webstorage.FILE", oRetrieveItem);
				}
				break;
			case WSMessage.Request.DELETE:
				try {
					errorCode = googleOperation.delete(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"));
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
				}
				break;
			case WSMessage.Request.DOWNLOAD:
				try {
					errorCode = googleOperation.download(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.CONTENT_SOURCE"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.EXT"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.EXT2"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"));
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
				}
				break;
			case WSMessage.Request.UPLOAD:
				FileInfoParcel oRetrieveItem2 = new FileInfoParcel();
				try {
					errorCode = googleOperation.upload(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"),
							m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH_ID"), oRetrieveItem2);

				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
					// The result item is attached even when the upload fails, in whatever state
					// upload left it.
					response.putExtra("com.privenex.filemanager.webstorage.FILE", oRetrieveItem2);
					// On a size limit error, report the limit for the file type
					if (errorCode == WSMessage.Response.UPLOAD_LIMIT) {
						String strFileName = m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH");
						int nlastIdx = strFileName.lastIndexOf(".");
						// Example: "Report.PPTX" gives the text after the last dot, "PPTX",
						// lowercased to "pptx", so LIMIT_SIZE is "10". With no dot, lastIndexOf is
						// -1 and the whole name is compared. Any other extension adds no
						// LIMIT_SIZE extra, and the values are sent as strings.
						String strExt = strFileName.substring(nlastIdx + 1).toLowerCase();
						if (strExt.equals("ppt") || strExt.equals("pptx"))
							response.putExtra("com.privenex.filemanager.webstorage.LIMIT_SIZE", "10");
						if (strExt.equals("xls") || strExt.equals("xlsx"))
							response.putExtra("com.privenex.filemanager.webstorage.LIMIT_SIZE", "20");
						if (strExt.equals("doc") || strExt.equals("txt") || strExt.equals("docx"))
							response.putExtra("com.privenex.filemanager.webstorage.LIMIT_SIZE", "2");
					}
				}
				break;
			case WSMessage.Request.RENAME:
				try {
					// A missing ISFOLDER extra is treated as false.
					errorCode = googleOperation.rename(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH2"),
							m_intent.getBooleanExtra("com.privenex.filemanager.webstorage.ISFOLDER", false));
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
				}
				break;
			case WSMessage.Request.SEARCH:
				ArrayList<FileInfoParcel> searchResult = new ArrayList<FileInfoParcel>();
				try {
					errorCode = googleOperation.search(m_intent.getStringExtra("com.privenex.filemanager.webstorage.SEARCH_TEXT"), searchResult);
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_LIST", searchResult);

				}
				break;
			case WSMessage.Request.IS_EMPTY:
				try {
					errorCode = googleOperation.isEmpty(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"));
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
				}
				break;
			case WSMessage.Request.GET_PROPERTY:
				// The fields start at zero, so a failed or throwing getProperty still sends zero
				// counts and size.
				FileProperty item = new FileProperty();
				try {
					errorCode = googleOperation.getProperty(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), item);
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
					response.putExtra("com.privenex.filemanager.webstorage.FOLDER_COUNT", item.folderCount);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_COUNT", item.fileCount);
					response.putExtra("com.privenex.filemanager.webstorage.SIZE", item.size);
				}
				break;
			case WSMessage.Request.CANCEL_ACTION:
				try {
					// SUCCESS here only means stopAll returned without throwing; it does not wait
					// for the stopped threads' own CANCEL replies.
					m_threadMan.stopAll(this);
					errorCode = WSMessage.Response.SUCCESS;
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
				}
				break;
			case WSMessage.Request.GET_ALL_CHILD_LIST:
				ArrayList<FileInfoParcel> childLists = new ArrayList<FileInfoParcel>();
				try {
					errorCode = googleOperation.getAllChildFileList(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"),
							childLists);
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
					response.putExtra("com.privenex.filemanager.webstorage.FILE_LIST", childLists);
				}
				break;
			case WSMessage.Request.UPDATE:
				FileInfoParcel oFileItem = new FileInfoParcel();
				// UPDATE reuses the upload or the download call depending on this flag; a missing
				// flag means download.
				boolean bUpdateUpload = m_intent.getBooleanExtra("com.privenex.filemanager.webstorage.UPDATE_UPLOAD", false);
				try {
					if (bUpdateUpload)
						errorCode = googleOperation.upload(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"),
								m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.PATH_ID"), oFileItem);
					else
						errorCode = googleOperation.download(m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILEID"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.CONTENT_SOURCE"),
								m_intent.getStringExtra("com.privenex.filemanager.webstorage.EXT"), m_intent.getStringExtra("com.privenex.filemanager.webstorage.EXT2"),
								m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH"));
				} catch (Exception e) {
					errorCode = WSMessage.Response.FAILURE;
				} finally {
					response = getResponse(nReqCode, errorCode);
					// After a download, oFileItem is never passed to the operation and goes out as
					// newly constructed.
					response.putExtra("com.privenex.filemanager.webstorage.FILE", oFileItem);
					// Same extension-to-limit mapping as UPLOAD, applied to FILE_PATH whichever
					// call ran.
					if (errorCode == WSMessage.Response.UPLOAD_LIMIT) {
						String strFileName = m_intent.getStringExtra("com.privenex.filemanager.webstorage.FILE_PATH");
						int nlastIdx = strFileName.lastIndexOf(".");
						String strExt = strFileName.substring(nlastIdx + 1).toLowerCase();
						if (strExt.equals("ppt") || strExt.equals("pptx"))
							response.putExtra("com.privenex.filemanager.webstorage.LIMIT_SIZE", "10");
						if (strExt.equals("xls") || strExt.equals("xlsx"))
							response.putExtra("com.privenex.filemanager.webstorage.LIMIT_SIZE", "20");
						if (strExt.equals("doc") || strExt.equals("txt") || strExt.equals("docx"))
							response.putExtra("com.privenex.filemanager.webstorage.LIMIT_SIZE", "2");
					}
				}
				break;
			default:
				// Unknown request codes get the initial FAILURE code and no result extras.
				response = getResponse(nReqCode, errorCode);
				break;

			}
			// A stopped thread's reply is rebuilt from scratch, so the result extras added above
			// are dropped and only CANCEL with the echoed fields is sent.
			if(isStopped() == true)
				response = getResponse(nReqCode, WSMessage.Response.CANCEL);
			sendBroadcast(response);
			// Unregistered only after the reply is sent, so a stopAll arriving during the work
			// still reaches this thread.
			m_threadMan.unregister(this);
		}
	}
}
