/*
 * Runs local file-manager work on background threads and reports back through one Handler. The
 * work is counting files before a copy, pasting one file or folder, deleting a list of entries,
 * recording a folder rename in the MTP sync database, and building a directory listing in batches.
 * Each operation stores its inputs in shared fields, starts a thread that reads them, and posts a
 * Message whose what is the operation and whose arg1 is its result; the handler then calls back
 * into the owning FmLocalFileOperator. Listing uses mThread, bIsNextTaskWating and
 * SNote.m_bIsMakeFileList so that a new request interrupts the running listing and the handler
 * restarts it. paste and renameFolder read m_oContext, so a call that sets the context must come
 * first.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmMostRecentFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FmLocalFileOperatorThread {
	private final static String LOG_TAG = "FmLocalFileOperatorThread.java";
	
	/**
	 * Owner that receives every result and event from the handler; set once in the constructor.
	 */
	FmLocalFileOperator m_oFmLocalFileOperator;
	
	private ArrayList<File> m_oSrcPathFileList;
	private File m_oSrcPathFile;
	private File m_oDestPathFile;
	private String m_strDestPath;
	private boolean m_bKeepSrcFile;
	
	/**
	 * Context used by paste, renameFolder, listing and the handler's dialogs; it is cast to
	 * Activity when a copy fails or a delete is canceled, so it must be one then.
	 */
	private Context m_oContext = null;
	/**
	 * Position in m_oSrcPathFileList of the next entry to process; each setOperation overload
	 * resets it to 0.
	 */
	private int m_nFileListIndex;
	/**
	 * Written by the counting thread from FmFileUtil.getCount and read by the handler only after
	 * arg1 3 arrives.
	 */
	private int m_nFileMaxCount;
	private int m_nFileOperation;
	/**
	 * Number of recent notes kept per folder, and the bound for indexing the item's recent-note
	 * arrays.
	 */
	private static int MAX_RECENT_ITEM = 4;
	
	/**
	 * Busy (-256) answers from the engine, shared by file and folder lookups across items; reset
	 * to 0 after a first-try answer or after forcing IFinalize.
	 */
	private int m_nGetSnbPropertyFailedCount = 0;
	private String m_oOldFilePath;
	/**
	 * m_oNewFilePath is the directory that a restarted listing uses; renameFolder also overwrites
	 * it.
	 */
	private String m_oNewFilePath;

	/**
	 * The running listing thread; null means none is active, and the handler compares DO_NEXT_TASK
	 * senders against it.
	 */
	public Thread mThread;
	/**
	 * Set when makeLocalFileList is called during a listing; the next batch, end or cancel message
	 * then clears the list and lists m_oNewFilePath instead of finishing.
	 */
	boolean bIsNextTaskWating = false;

	
	public FmLocalFileOperatorThread(FmLocalFileOperator a_oFmLocalFileOperator) {
		m_oFmLocalFileOperator = a_oFmLocalFileOperator;
	}
	
	/**
	 * Counts on a worker thread and posts COPY with arg1 3 on success or with the negative count
	 * result; on success the handler passes m_nFileMaxCount to preparePaste.
	 */
	public boolean countFile(Context a_oContext, ArrayList<File> a_oSrcPathFileList, String a_strDestPath, boolean a_bKeepSrcFile) {
		
		setOperation(a_oContext, FmFileDefine.Operation.COPY, a_oSrcPathFileList, a_strDestPath, a_bKeepSrcFile);
		
		Thread oThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = m_nFileOperation; // 연산(복사)
				m_nFileMaxCount = 0;
				
				// Records the first entry's parent for FmFileUtil; this get(0) before the loop
				// means the list must not be empty.
				FmFileUtil.setSrcParentPath(m_oSrcPathFileList.get(m_nFileListIndex).getParent());
				
				while(m_oSrcPathFileList.size() > m_nFileListIndex) {
					int nResult = FmFileUtil.getCount(m_oSrcPathFileList.get(m_nFileListIndex), m_strDestPath, m_bKeepSrcFile);
					// A negative result stops at this entry and goes out as arg1; the handler
					// treats FAIL_TOO_MANY_DEPTH as a paste result and any other value as a copy
					// error.
					if(nResult < 0) {   
						msg.arg1 = nResult;
						m_oHandler.sendMessage(msg);
						return;
					}
					m_nFileMaxCount = nResult;
					
					m_nFileListIndex++;
				}
				
				// 3 is the success marker the COPY handler checks, not a count.
				msg.arg1 = 3;
				m_oHandler.sendMessage(msg);
			}
		});
		
		oThread.start();
		
		return true;
	}
	
	/**
	 * Copies one file or folder on a worker thread and posts PASTE with the copy result and the
	 * source name. The four-argument setOperation leaves m_oContext unchanged, so countFile,
	 * delete or a listing must have set it.
	 */
	public boolean paste(File a_oSrcPathFile, File a_oDestPathFile, boolean a_bKeepSrcFile) {
		setOperation(FmFileDefine.Operation.PASTE, a_oSrcPathFile, a_oDestPathFile, a_bKeepSrcFile);
		
		Thread oThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int nResult = 0;			
				AudioManager oAudioManager;
				
				// 파일복사 연산 시 Audio Suspend 걸지 않도록 한다.
				switch(m_nFileOperation) {
				case FmFileDefine.Operation.PASTE:
					// While music plays, copying switches to the yielding mode with FmFileUtil's
					// channel buffer size; FileCopyModeOff after either branch restores the normal
					// mode.
					oAudioManager = (AudioManager)m_oContext.getSystemService(Context.AUDIO_SERVICE);
					if(oAudioManager.isMusicActive()) {
						FmFileUtil.FileCopyModeOn(FmFileDefine.FileOperationMode.COPY_YIELD, FmFileUtil.CHANNEL_BUFFER_SIZE, 50);
					}
					
					if(!m_oSrcPathFile.isDirectory()) {
						nResult = FmFileUtil.copyFile(m_oSrcPathFile, m_oDestPathFile, m_bKeepSrcFile);
						
						// 복사를 	하였는데... '-3'(덮어쓰기 취소) 조건이 아닌데... dst경로와 src경로가 다르고... 파일이 존재하면. 지우는 조건입니다.
						if(nResult != 0 && nResult != FmFileDefine.Result.FAIL_DUPLICATE && m_oDestPathFile.getAbsolutePath().compareTo(  m_oSrcPathFile.getAbsolutePath() ) != 0) {
							// Only a destination that exists is removed, and the path comparison
							// above keeps a failed copy onto its own path from deleting the
							// source.
							if(m_oDestPathFile.exists() == true)
								FmFileUtil.deleteFile( m_oDestPathFile.getPath());
						}
					}
					else {
						nResult = FmFileUtil.copyFolder(m_oContext, m_oSrcPathFile, m_oDestPathFile, m_bKeepSrcFile);
					}

					// AudioSuspend 해제
					FmFileUtil.FileCopyModeOff();
					
					break;
					
				default:
					break;
				}
				
				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				msg.arg1 = nResult;
				// The handler passes this name to onResult as the path string.
				msg.obj = m_oSrcPathFile.getName();
				m_oHandler.sendMessage(msg);
			}
		});
		
		oThread.start();
		
		return true;
	}
	
	/**
	 * Deletes each entry in order on a worker thread; this setOperation overload clears the cancel
	 * flag first, and setDeleting brackets the loop.
	 */
	public boolean delete(Context a_oContext, ArrayList<File> a_oSrcPathFileList) {
		setOperation(a_oContext, FmFileDefine.Operation.DELETE, a_oSrcPathFileList);
		
		Thread oThread = new Thread(new Runnable() {
			@Override
			public void run() {
				FmFileUtil.setDeleting(true);
				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				int nResult = 0;
				
				while(m_oSrcPathFileList.size() > m_nFileListIndex) {
					switch(m_nFileOperation) {
					case FmFileDefine.Operation.DELETE:
						File SrcFile = m_oSrcPathFileList.get(m_nFileListIndex);
						if(!SrcFile.isDirectory()) {
							FmFileUtil.deleteFile( SrcFile.getAbsolutePath() );
						} else {
							FmFileUtil.deleteFolder(SrcFile);
						}
						
						break;
					default:
						break;
					}
					
					m_nFileListIndex++;
					
					// Cancel is read only after an entry returns: with three entries and cancel
					// raised during the second, the third is skipped and arg1 becomes
					// FAIL_USER_CANCELED.
					if(FmFileUtil.getCancel()) {
						nResult = FmFileDefine.Result.FAIL_USER_CANCELED;
						break;
					}
				} // end while

				msg.arg1 = nResult;
				m_oHandler.sendMessage(msg);
				
				// Cleared after the message is queued, so the handler can run before the flag
				// drops.
				FmFileUtil.setDeleting(false);
			}
		});
		
		oThread.start();
		
		return true;
	}
	
	/**
	 * Records a folder rename in the MTP sync database on a worker thread and posts RENAME_FOLDER
	 * with result 0. The database is opened from m_oContext, which an earlier operation must have
	 * set, and m_oNewFilePath is overwritten for later listings.
	 */
	public boolean renameFolder(Context a_oContext, String a_strOldFilePath, String a_strNewFilePath)	{
		
		m_oOldFilePath = a_strOldFilePath; 
		m_oNewFilePath = a_strNewFilePath;
		
		Thread oThread = new Thread(new Runnable() {
			@Override
			public void run() {
				MTPSyncManager.createDataBaseInstance(m_oContext);
				MTPSyncManager.updateFolderRenamed(m_oOldFilePath, m_oNewFilePath);
				MTPSyncManager.releaseDataBaseInstance();

				Message msg = Message.obtain();
				msg.what = FmFileDefine.Operation.RENAME_FOLDER;
				msg.arg1 = 0;
			
				m_oHandler.sendMessage(msg);
			}
		});
		
		oThread.start();
		
		return false;
	}
	
	/**
	 * The only overload that resets the cancel flag; delete uses it.
	 */
	public void setOperation(Context a_oContext, int a_nFileOperation, ArrayList<File> a_oSrcPathFileList) {
		m_oContext = a_oContext;
		m_nFileOperation = a_nFileOperation;
		m_oSrcPathFileList = a_oSrcPathFileList;
		m_nFileListIndex = 0;
		FmFileUtil.setCancel(false);
	}
	
	/**
	 * Used by countFile; it leaves the cancel flag as it is.
	 */
	public void setOperation(Context a_oContext, int a_nFileOperation, ArrayList<File> a_oSrcPathFileList, String a_strDestPath, boolean a_bKeepSrcFile) {
		m_oContext = a_oContext;
		m_nFileOperation = a_nFileOperation;
		m_oSrcPathFileList = a_oSrcPathFileList;
		m_strDestPath = a_strDestPath;
		m_bKeepSrcFile = a_bKeepSrcFile;
		m_nFileListIndex = 0;
	}
	
	/**
	 * Used by paste; it keeps the previous m_oContext and source list.
	 */
	public void setOperation(int a_nFileOperation, File a_oSrcPathFile, File a_oDestPathFile, boolean a_bKeepSrcFile) {
		m_nFileOperation = a_nFileOperation;
		m_oSrcPathFile = a_oSrcPathFile;
		m_oDestPathFile = a_oDestPathFile;
		m_bKeepSrcFile = a_bKeepSrcFile;
		m_nFileListIndex = 0;
	}
	
	public int getOperation() {
		return m_nFileOperation;
	}
	
	/**
	 * Interrupts the listing thread, which stops at its next sleep checkpoint and posts
	 * DO_NEXT_TASK; because mThread is already null, the handler only clears the list and does not
	 * restart.
	 */
	public void cancelMakeFileList()
	{
		if(mThread != null)
		{
			mThread.interrupt();
		}		
		mThread = null;
	}
	/**
	 * Starts a listing thread and returns true when none exists or SNote.m_bIsMakeFileList is
	 * false. Otherwise it keeps the new path, sets bIsNextTaskWating, interrupts the running
	 * thread and returns false; the handler starts the new listing when the old thread's cancel,
	 * batch or end message arrives.
	 */
	public boolean makeLocalFileList( Context a_oContext, final String a_strCurPath )
	{
		m_oNewFilePath = a_strCurPath;
		m_oContext = a_oContext;
		if(mThread == null || !SNote.m_bIsMakeFileList )
		{
			mThread = new Thread()
			{
				final String oCurPath = a_strCurPath;
				
				@Override
				public void run()
				{
					try {
						// Each Thread.sleep(1) is an interrupt checkpoint: an interrupted thread
						// throws at once and posts DO_NEXT_TASK with itself as obj, so the handler
						// can ignore stale senders.
						Thread.sleep(1);
					} catch (InterruptedException e) 
					{
						Message oCancelMessage = Message.obtain();
							oCancelMessage.what = FmFileDefine.Operation.DO_NEXT_TASK;
							oCancelMessage.obj = this;
							m_oHandler.sendMessage(oCancelMessage);
							SNote.m_bIsMakeFileList = false;
							return;
							}
					SNote.m_bIsMakeFileList = true;
					MTPSyncManager.createDataBaseInstance(m_oContext);
					
					File oFilePath = new File(oCurPath);
					// A missing directory, or a null result from listFiles, releases the database
					// instance and ends with MAKE_BIG_FILE_PROGRESS_END and no list message.
					if(oFilePath.exists() == false){
						MTPSyncManager.releaseDataBaseInstance();
						Message oEndMessage = Message.obtain();
							oEndMessage.what = FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END;
							m_oHandler.sendMessage(oEndMessage);
							SNote.m_bIsMakeFileList = false;
							return;
					}
					
					File[] oFileList = oFilePath.listFiles(FmFileUtil.getFileFilter());
				
					if(oFileList == null){
						MTPSyncManager.releaseDataBaseInstance();
						Message oEndMessage = Message.obtain();
							oEndMessage.what = FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END;
							m_oHandler.sendMessage(oEndMessage);
							SNote.m_bIsMakeFileList = false;
							return;
					}
					
					// The loading progress is shown only for a non-empty directory.
					if (oFileList.length > 0)
					{
						Message oMessage = Message.obtain();
							oMessage.what = FmFileDefine.Operation.NEET_TO_PROGRESS;
							m_oHandler.sendMessage(oMessage);
					}
					final FmFileListData oFileListData = new FmFileListData(m_oContext);
					// Starts at 1 and rises after each visible item, so batches go out after the
					// 5th, 11th, 17th item and so on.
					int nFileCount = 1;
					int nFolderCount = 0;
					for(File oFile : oFileList)
					{
						// A cancel through FmFileUtil returns here without posting any message.
						if(FmFileUtil.getCancelForMakeFileList() == true)
						{
							MTPSyncManager.releaseDataBaseInstance();
							return;
						}
						
						try	{
							Thread.sleep(1);
						} 
						catch (InterruptedException e)	{
							MTPSyncManager.releaseDataBaseInstance();
							Message oCancelMessage = Message.obtain();
								oCancelMessage.what = FmFileDefine.Operation.DO_NEXT_TASK;
								oCancelMessage.obj = this;
								m_oHandler.sendMessage(oCancelMessage);
								SNote.m_bIsMakeFileList = false;
								return;
						}
						
						// Names beginning with a dot are skipped and not counted toward batches.
						if(oFile.getName().charAt(0) != '.') {
							FmFileItem oFileItem = new FmFileItem();
							oFileItem.m_nType = 1;
							oFileItem.m_strPath = a_strCurPath;
							oFileItem.m_nUpdateTime = oFile.lastModified();
							
							if(oFile.isDirectory() == false) {
								oFileItem.m_bIsFolder = false;
								oFileItem.setName(oFile.getName(), "");
								oFileItem.m_nSize = oFile.length();
								
								int nResult = getDocInfoForFile(oFileItem);
								
								// -256: the engine is still busy, so retry until it answers
								if(nResult == -256)
								{
									boolean bResult = true;
									while(bResult) {
										try	{
											Thread.sleep(50);
										} catch (InterruptedException e) {
											MTPSyncManager.releaseDataBaseInstance();
											Message oCancelMessage = Message.obtain();
											oCancelMessage.what = FmFileDefine.Operation.DO_NEXT_TASK;
											oCancelMessage.obj = this;
											m_oHandler.sendMessage(oCancelMessage);
											SNote.m_bIsMakeFileList = false;
											return;
										}
										
										nResult = getDocInfoForFile(oFileItem);
										if(nResult != -256) {
											bResult = false;
										} else {
											// The counter climbs from 1 to 7 over successive busy
											// retries; the next busy answer finds it above 6,
											// forces IFinalize and resets it to 0, while the loop
											// keeps retrying every 50 ms.
											if(m_nGetSnbPropertyFailedCount > 6) {
												CoLog.e(LOG_TAG, "GetSNBPropertyFailed - Finalize");
												ICoEngineInterface.getInterface().IFinalize();
												m_nGetSnbPropertyFailedCount = 0;
											} else {
												m_nGetSnbPropertyFailedCount++;
											}
										}
									} 
								} else {
									m_nGetSnbPropertyFailedCount = 0;
								}
								
								oFileListData.m_oFileAdapter.addList(oFileItem);
							} else {
								// Counts only direct subfolders; when the listing is null,
								// m_nChildFolderCount keeps its default.
								File[] oSubFolderList = oFile.listFiles(new FileFilter() {
									@Override
									public boolean accept(File pathname) {
										return (pathname.isDirectory());
									}
								});
								
								oFileItem.m_strName = oFile.getName();
								oFileItem.m_bIsFolder = true;
								oFileItem.m_nSize = 0;
								oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;
								if(oSubFolderList != null)
									oFileItem.m_nChildFolderCount = oSubFolderList.length;

								// Uses the same busy retry as for files, except that an interrupt
								// during the 50 ms wait is caught and the retries go on.
								int nResult = getDocInfoForFolder(oFileItem);
								if(nResult == -256)
								{
									boolean bResult = true;
									while(bResult) {
										try	{
											Thread.sleep(50);
										} catch (InterruptedException e) {
										}
										nResult = getDocInfoForFolder(oFileItem);
										if(nResult != -256) {
											bResult = false;
										} else {
											if(m_nGetSnbPropertyFailedCount > 6) {
												CoLog.e(LOG_TAG, "GetSNBPropertyFailed - Finalize");
												ICoEngineInterface.getInterface().IFinalize();
												m_nGetSnbPropertyFailedCount = 0;
											} else {
												m_nGetSnbPropertyFailedCount++;
											}
										}
									} 
								} else {
									m_nGetSnbPropertyFailedCount = 0;
								}
								
								oFileListData.m_oFileAdapter.addList(oFileItem);
								nFolderCount++;
							}
							
							try {
								Thread.sleep(1);
							} catch (InterruptedException e) {
								MTPSyncManager.releaseDataBaseInstance();
								Message oCancelMessage = Message.obtain();
								oCancelMessage.what = FmFileDefine.Operation.DO_NEXT_TASK;
								oCancelMessage.obj = this;
								m_oHandler.sendMessage(oCancelMessage);
								SNote.m_bIsMakeFileList = false;
								return;
							}
							
							// hand the list collected so far to the UI every few items
							nFileCount++;
							if(nFileCount == 6 || nFileCount % 6 == 0) {
								// Each batch is a copy of everything listed so far, so the handler
								// reads a list that the worker no longer touches; the handler
								// appends only the new tail.
								List<FmFileItem> olist = new ArrayList<FmFileItem>();
								olist.addAll(oFileListData.m_oFileAdapter.getFileList());
								
								Message msg = Message.obtain();
								msg.what = FmFileDefine.Operation.MAKE_BIG_FILE_LIST;
								msg.obj = olist;
								m_oHandler.sendMessage(msg);
								
								// The worker pauses for 100 ms only after the first batch; an
								// interrupt during that pause is caught and listing continues.
								if(nFileCount == 6) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
									}
								}
							}
						}
					}
					
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						MTPSyncManager.releaseDataBaseInstance();
						Message oCancelMessage = Message.obtain();
						oCancelMessage.what = FmFileDefine.Operation.DO_NEXT_TASK;
						oCancelMessage.obj = this;
						m_oHandler.sendMessage(oCancelMessage);
						SNote.m_bIsMakeFileList = false;
						return;
					}
					
					MTPSyncManager.releaseDataBaseInstance();

					Message oEndMessage = Message.obtain();
					List<FmFileItem> oEndlist = new ArrayList<FmFileItem>();
					// An empty result leaves obj null, and the handler then skips straight to
					// notifying.
					if(oFileListData.m_oFileAdapter.getFileList().size() > 0) 
					{
						oEndlist.addAll(oFileListData.m_oFileAdapter.getFileList());
						oEndMessage.obj = oEndlist;
					}
					oEndMessage.what = FmFileDefine.Operation.MAKE_BIG_FILE_LIST;
					// arg1 3 marks the final batch; arg2 carries the number of folders listed.
					oEndMessage.arg1 = 3;
					oEndMessage.arg2 = nFolderCount;
					m_oHandler.sendMessage(oEndMessage);
					SNote.m_bIsMakeFileList = false;
				} // end run
			};
			mThread.start();
			return true;
		}
		bIsNextTaskWating = true;
		mThread.interrupt();
		return false;
	};
	
	/**
	 * Fills a folder item with its note count and up to MAX_RECENT_ITEM most recently modified
	 * notes with their engine cover info. It returns -256 when the engine is busy on an unlocked
	 * note so that the caller retries, and 0 otherwise.
	 */
	public int getDocInfoForFolder(FmFileItem oFileItem) {
		if(FmFileUtil.getCancelForMakeFileList() == false) {
			oFileItem.m_bIsFavoraite = false;
			oFileItem.m_bIsLock = false;
			oFileItem.m_bIsTag = false;
			oFileItem.m_oThumbnailList = null;
			File oFile = new File(oFileItem.getAbsolutePath());
			File[] oNoteFileList = oFile.listFiles(FmFileUtil.getNoteOnlyFileFilter());

			if(oNoteFileList != null && oNoteFileList.length > 0) {
				oFileItem.m_nInnerItemCount = oNoteFileList.length;
					ArrayList<File> oMostRecentFiles = new ArrayList<File>();

					// Keeps the list newest first: a file goes in before the first older entry
					// among the leading four, is appended if the list is shorter, and is dropped
					// otherwise; modification times 10, 30, 20 give [10], then [30, 10], then [30,
					// 20, 10].
					for(File file : oNoteFileList) {
						if(oMostRecentFiles == null || oMostRecentFiles.size() <= 0) {
							oMostRecentFiles.add(file);						
						} else {
							for(int i=0; i<MAX_RECENT_ITEM; i++) {
								if(oMostRecentFiles.size() <= i ) {
									oMostRecentFiles.add(file);
									break;
								}
								if(oMostRecentFiles.get(i) == null) {
									oMostRecentFiles.add(file);
									break;
								}
								if(oMostRecentFiles.get(i).lastModified() < file.lastModified()) {
									oMostRecentFiles.add(i, file);
									break;
								}
							}
						}
					}
				
					if(oMostRecentFiles != null && oMostRecentFiles.size() > 0) {
						if(FmFileUtil.getCancelForMakeFileList() == true) {
							MTPSyncManager.releaseDataBaseInstance();
							SNote.m_bIsMakeFileList = false;
							return 0;
						}
						
						// Caps the count at MAX_RECENT_ITEM: 6 notes give 4 and 2 notes give 2.
						if(oMostRecentFiles.size() < MAX_RECENT_ITEM) {
							oFileItem.m_nMostRecentFileCount = oMostRecentFiles.size();
						}
						else {
							oFileItem.m_nMostRecentFileCount = MAX_RECENT_ITEM;
						}

						EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
						// Cleared before refilling, so a busy return partway through leaves the
						// list partly filled until the caller's retry rebuilds it.
						oFileItem.m_oMostRecentFileItem.clear();
						for(int i=0 ; i < oFileItem.m_nMostRecentFileCount ; i++) {
							oSnoteProperty.clear();
							int ret = ICoEngineInterface.getInterface().IGetSNBProperty(oMostRecentFiles.get(i).getAbsolutePath(), oSnoteProperty);
							// A busy answer is accepted for a locked note; for an unlocked note
							// the whole folder lookup returns -256 and is repeated.
							if(ret == -256 && !oSnoteProperty.bLock)
								return ret;
							
							oFileItem.m_strMostRecentFileName[i] = oMostRecentFiles.get(i).getAbsolutePath();
	    				    oFileItem.m_oMostRecentCoverBitmap[i] = null;
							// Cover indexes outside 0 through 40 are stored as -1.
							if(oSnoteProperty.nCoverIndex >= 0 && oSnoteProperty.nCoverIndex < 41) {
								oFileItem.m_nMostRecentCoverType[i] = oSnoteProperty.nCoverIndex;
							} else {
								oFileItem.m_nMostRecentCoverType[i] = -1;
							}
							oFileItem.m_oMostRecentFileItem.add(new FmMostRecentFileItem(oFileItem.m_strMostRecentFileName[i], oFileItem.m_nMostRecentCoverType[i], null, oSnoteProperty.bLock));
						}
						return 0;
					}
					else {
						oFileItem.m_nInnerItemCount = 0;
						oFileItem.m_nMostRecentFileCount = 0;
						for(int i=0; i < MAX_RECENT_ITEM; i++) {
							oFileItem.m_nMostRecentCoverType[i] = -1;
							oFileItem.m_oMostRecentCoverBitmap[i] = null;
							oFileItem.m_strMostRecentFileName[i] = "";
						}
					}
			}
			else {
				// With no notes, the counts are zero and every recent slot is reset to -1, null
				// and an empty name.
				oFileItem.m_nInnerItemCount = 0;
				oFileItem.m_nMostRecentFileCount = 0;
				for(int i=0; i < MAX_RECENT_ITEM; i++) {
					oFileItem.m_nMostRecentCoverType[i] = -1;
					oFileItem.m_oMostRecentCoverBitmap[i] = null;
					oFileItem.m_strMostRecentFileName[i] = "";
				}
			}
		}
		else {
			MTPSyncManager.releaseDataBaseInstance();
			return 0;
		}		
		return 0;
	}
	
	
	/**
	 * Reads a note's properties from the engine into the item. It returns -256 and leaves the item
	 * unchanged when the engine is busy on an unlocked note, and returns 0 otherwise.
	 */
	public int getDocInfoForFile(FmFileItem oFileItem) {
		if(FmFileUtil.getCancelForMakeFileList() == false) {
			EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
			oSnoteProperty.clear();
			int nRet = ICoEngineInterface.getInterface().IGetSNBProperty(oFileItem.getAbsolutePath(), oSnoteProperty);
			if(nRet != -256 || oSnoteProperty.bLock) {
				oFileItem.m_bIsFavoraite = oSnoteProperty.bFavorite; 
				oFileItem.m_bIsLock = oSnoteProperty.bLock;
				oFileItem.m_bIsTag = oSnoteProperty.bTag;
				oFileItem.m_bIsVoiceRecord = oSnoteProperty.bRecord;
				// nTemplateInfo is used as a TemplateType ordinal, so it must lie within that
				// enum's range.
				oFileItem.m_eTemplateType = CoCoreFunctionInterface.TemplateType.values()[oSnoteProperty.nTemplateInfo];
				if(oSnoteProperty.nCoverIndex >= 0 && oSnoteProperty.nCoverIndex < 41) {
					oFileItem.m_nCoverType = oSnoteProperty.nCoverIndex;
				} else {
					oFileItem.m_nCoverType = -1;
				}
				
				// Allocates four empty thumbnail slots.
				oFileItem.m_oThumbnailList = new Bitmap[4];
			}
			else {
				return nRet;
			}
		}
		else {
			// When listing is canceled, this releases the database instance and returns 0, so the
			// caller adds the item without properties.
			MTPSyncManager.releaseDataBaseInstance();
			return 0;
		}
		return 0;
	}
	
	// Handler
	private Handler m_oHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is built without a Looper, so it runs on the looper of the thread that
			// created this object and handles messages one at a time; what names the operation and
			// arg1 carries its result.
			int nOperation = msg.what;
			int nResult = msg.arg1;
			
			switch (nOperation) {
			case FmFileDefine.Operation.COPY:
				if(nResult == 3) {
					FmFileProgress.stopProgress();
					m_oFmLocalFileOperator.preparePaste(m_nFileMaxCount);
				}
				else {
					// A tree that is too deep is reported through the paste result path; any other
					// count error shows a copy error dialog and refreshes the list.
					if(nResult == FmFileDefine.Result.FAIL_TOO_MANY_DEPTH) {
						m_oFmLocalFileOperator.onResult(FmFileDefine.Operation.PASTE, nResult, null);
					}
					else {
						CoNotification.Error((Activity)m_oContext, R.string.string_filemanager_context_copy, R.string.filemanager_file_copy_error_msg);

						m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
						m_oFmLocalFileOperator.updateFileList();
					}
				}
				break;
				
			case FmFileDefine.Operation.PASTE:
				String strPath = null;
				if(msg.obj != null) {
					strPath = msg.obj.toString();
				}
				
				m_oFmLocalFileOperator.onResult(nOperation, nResult, strPath);
				break;
				
			case FmFileDefine.Operation.DELETE:
				// During a context move, the delete result goes straight to the operator without
				// the cancel notice.
				if(FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextMove) {
					m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
				}
				else {
					if(nResult != 0) {
						if (nResult == FmFileDefine.Result.FAIL_USER_CANCELED) {
							CoNotification.Error((Activity)m_oContext, R.string.string_contextmenu_object_delete, R.string.filemanager_file_delete_cancel_msg);
						}
					}
					m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
				}
				break;
			case FmFileDefine.Operation.RENAME_FOLDER:
				m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
				break;
			case FmFileDefine.Operation.MAKE_BIG_FILE_LIST: // part of the file list; arg1 == 3 marks the last part
				// A pending request replaces this listing: the list is cleared and mThread nulled
				// so that makeLocalFileList takes its start branch for m_oNewFilePath.
				if (bIsNextTaskWating)
				{
					bIsNextTaskWating = false;
					m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().clear();
					mThread = null;
					makeLocalFileList(m_oContext, m_oNewFilePath);
					break;
				}
				if(msg.obj != null)
				{
					@SuppressWarnings("unchecked")
					List<FmFileItem> listFileData = (List<FmFileItem>) msg.obj;
					// Batches are cumulative, so only items past the adapter's current size are
					// added: a first batch of 5 into an empty list adds items 0 to 4, and a final
					// batch of 7 then adds items 5 and 6.
					int start = m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().size();
					if(start < 0)
					{
						start = 0;
					}
					int end = listFileData.size();
					if(start < end)
					{
						m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().addAll(listFileData.subList(start, end) );
					}
					listFileData.clear();
				}
				m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_BIG_LOCAL_LIST, 0, null);
				// After the final batch the list is sorted and the folder count stored, and
				// PROGRESS_END is queued so that the end handling runs as its own message.
				if(nResult == 3)
				{
					m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.sortFileList();
					Message oProgressEnd = Message.obtain();
					oProgressEnd.what = FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END;
					m_oFmLocalFileOperator.getFileListData().setFolderCount(msg.arg2);
					m_oHandler.sendMessageDelayed(oProgressEnd, 0);
				}
				break;
			case FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END: // file list finished
				if (bIsNextTaskWating)
				{
					bIsNextTaskWating = false;
					m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().clear();
					mThread = null;
					makeLocalFileList(m_oContext, m_oNewFilePath);
				}
				else
				{
					// Finishing stops the progress, clears the async operation and nulls mThread
					// so that the next makeLocalFileList starts fresh.
					FmFileProgress.stopProgress();
					FmFileOperatorSync.clearAsyncOperation();
					m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_BIG_LOCAL_LIST_END, 0, null);
					mThread = null;
				}				
				break;
			case FmFileDefine.Operation.NEET_TO_PROGRESS:
				FmFileProgress.startProgress(0, R.string.string_progress_loading_folder);
				break;
			case FmFileDefine.Operation.DO_NEXT_TASK: // file list thread was interrupted
				// A cancel message from a listing that has already been replaced is ignored.
				if(mThread != null && msg.obj != mThread)
				{
					break;
				}
				bIsNextTaskWating = false;
				FmFileProgress.stopProgress();
				m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().clear();
				// A non-null mThread means makeLocalFileList caused the interrupt, so the pending
				// path is listed now; cancelMakeFileList nulls mThread, so in that case the list
				// is only cleared.
				if(mThread != null)
				{
					mThread = null;
					makeLocalFileList(m_oContext, m_oNewFilePath);
				}
				break;
			default:
				break;
			}
		}
	};

}
