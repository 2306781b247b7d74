/*
 * Runs an export or share job on a note file through the pre-open engine, then returns the outcome
 * to the caller with setResult. onCreate reads the path and mode extras, shows a cancellable
 * progress dialog and installs one listener chosen by the mode. onResume then opens the file once,
 * and the engine calls back into that listener, whose handlers mostly post work onto m_oHandler.
 * Each listener gathers its output and closes the document. Its OnPreClose hands the result to
 * m_oLoadListener, whose overloads forward to a makeResult of the same shape, which packs the
 * extras and finishes. onActivityResult serves page selections, reading text, images or recordings
 * for the chosen pages.
 */
package com.privenex.common.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.evengine.ICoEngineInterfacePreOpen;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EvPreOpenHelperActivity extends Activity{

	/**
	 * Built from the runtime class, so the tag follows a subclass name.
	 */
	private final String LOG_TAG = getClass().getSimpleName();

	/**
	 * These keys name the extras of the result Intent, except EXTRA_FILEPATH and
	 * EXTRA_PREOPEN_MODE, which onCreate reads from the starting Intent.
	 */
	public static final String EXTRA_RESULT_STRING				= "szStringResult";
	public static final String EXTRA_RESULT_RECORD_LIST			= "arrStringList";
	public static final String EXTRA_RESULT_STRING_LIST			= "arrStringResultList";
	public static final String EXTRA_PREOPEN_MODE				= "nPreopenMode";
	public static final String EXTRA_FILEPATH					= "szFilename";
	public static final String EXTRA_REQUEST_TYPE				= "nRequestType";
	public static final String EXTRA_ERROR_CODE					= "nErrorCode";
	
	/**
	 * Menu id that selects the listener in onCreate; every makeResult echoes it back as
	 * EXTRA_REQUEST_TYPE. The default 0 matches no case, so no listener is built.
	 */
	private int m_nPreOpenMode		= 0;
	/**
	 * Set in onCreate, installed again in onActivityResult, and replaced there by a
	 * GetPartialImageListener for image selections.
	 */
	ICoEngineInterfacePreOpen.PreOpenListener m_oListener = null;
	/**
	 * Read only in GetPartialImageListener.OnPreClose for insert_image, where true returns just
	 * the first saved path.
	 */
	private boolean m_bSelectModeSingle = false;
	
	/**
	 * Starts at NONE and is moved to SUCCESS or USER_CANCELLED only by the selection flows.
	 */
	private int m_nSelectErrorCode = ERROR_CODE.NONE;
	
	private String m_szSelectText;
	/**
	 * Stays null until onActivityResult creates it; GetPartialImageListener appends each saved
	 * thumbnail path to it.
	 */
	private ArrayList<String> m_oSelectArrayList;

	/**
	 * Guards onResume so IPreOpen runs on the first resume only; later resumes keep the open
	 * document.
	 */
	private boolean m_bOpened = false;
	/**
	 * Created with the activity, so posted runnables run on its thread; most engine callbacks hop
	 * through it before touching engine or UI state.
	 */
	Handler m_oHandler = new Handler();

	private ProgressDialog m_oProgressDialog;

	private String m_szFilePath;
	/**
	 * One-shot: each listener clears it after its single retry, so a second -5 result ends in
	 * INTERNAL_ERROR.
	 */
	private String m_szPassword;

	/**
	 * Cached in onCreate; the lifecycle hooks call getInterface() directly instead.
	 */
	ICoEngineInterfacePreOpen m_oCorePreInterface;
	
	/**
	 * Values carried in EXTRA_ERROR_CODE.
	 */
	public interface ERROR_CODE {
		static final int NONE = -1;
		static final int SUCCESS = 0;
		static final int INTERNAL_ERROR = 1;
		static final int PASSWORD_PROTECTED = 2;
		static final int USER_CANCELLED = 3;
	}

	@Override
	protected void onStart() {
		super.onStart();
		CoLog.d(LOG_TAG, "onStart - IThreadResume");
		ICoEngineInterfacePreOpen.getInterface().IThreadResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(m_bOpened==false) {	
			boolean bLandScape = false;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				bLandScape = true;
			
			int locale = Utils.getCurrentLocaleType(getResources());			
			String szTempPath = Utils.getDefaultTempDirectory(this);
			m_oCorePreInterface.IPreOpen(m_szFilePath, 760, 1000, locale, bLandScape? 1:0, szTempPath);
			m_bOpened = true;
		}
	}

	@Override
	protected void onStop() {
		CoLog.d(LOG_TAG, "onStop - IThreadSuspend");
		ICoEngineInterfacePreOpen.getInterface().IThreadSuspend();
		
		super.onStop();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_oCorePreInterface = ICoEngineInterfacePreOpen.getInterface();

		Intent oIntent = getIntent();
		// With no intent, the activity finishes as RESULT_CANCELED before any dialog is shown.
		if(oIntent == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		m_oProgressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
		m_oProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		m_oProgressDialog.setCanceledOnTouchOutside(false);
		// On back-press cancel, the listener is cleared before IPreClose, so its OnPreClose cannot
		// reach makeResult through it. The activity finishes without putting a result Intent.
		m_oProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				m_oCorePreInterface.ISetPreOpenListener(null);
				m_oCorePreInterface.IPreClose();
				dialog.dismiss();
				finish();
			}
		});
		m_oProgressDialog.setIndeterminate( true );
		m_oProgressDialog.setMessage(getString(R.string.exporting));
		m_oProgressDialog.show();
		
		// "SelectMode" and "password" are read with raw keys rather than the EXTRA_ constants.
		m_szFilePath = oIntent.getStringExtra(EXTRA_FILEPATH);
		m_nPreOpenMode = oIntent.getIntExtra(EXTRA_PREOPEN_MODE, 0);
		m_bSelectModeSingle = oIntent.getBooleanExtra("SelectMode", false);
		m_szPassword = oIntent.getStringExtra("password");

		// A missing path, like a missing file below, closes the dialog and ends as
		// RESULT_CANCELED.
		if (null == m_szFilePath) {
			setResult(RESULT_CANCELED);
			m_oProgressDialog.dismiss();
			finish();
			return;
		}
		
		// 해당 파일이 존재하지 않으면 종료한다.
		File oFile = new File(m_szFilePath);
		if (!oFile.exists()) {
			setResult(RESULT_CANCELED);
			m_oProgressDialog.dismiss();
			finish();
			return;
		}
		
		// Each overload calls the makeResult of the same argument shape; the returned true is not
		// read by any caller here.
		m_oLoadListener = new OnLoadListener() {
			
			@Override
			public boolean onLoadComplete(int a_nResult, ArrayList<String> a_arrStrResult, ArrayList<Uri> a_arrUriResult) {
				makeResult(a_nResult, a_arrStrResult, a_arrUriResult);
				return true;
			}
			
			@Override
			public boolean onLoadComplete(int a_nResult, String a_strResult, ArrayList<Uri> a_arrUriResult) {
				makeResult(a_nResult, a_strResult, a_arrUriResult);
				return true;
			}
			
			@Override
			public boolean onLoadComplete(int a_nResult, ArrayList<String> a_arrStrResult) {

				makeResult(a_nResult, a_arrStrResult);
				return true;
			}
			
			@Override
			public boolean onLoadComplete(int a_nResult, String a_strResult) {
				makeResult(a_nResult, a_strResult);
				return true;
			}
			
			@Override
			public boolean onLoadComplete(int a_nResult) {
				makeResult(a_nResult);
				return true;
			}
		};
		
		
		
		// Maps the menu id to a listener and its output folder. For example, menu_context_print
		// empties the print cache folder, then renders PNG pages into it. An id with no case
		// leaves m_oListener null.
		switch (m_nPreOpenMode) {

		case R.id.menu_context_attach_snote:
			m_oListener = new GetVideoPathListener(m_oLoadListener);
			break;
		case R.id.menu_context_attach_pdf: {
			// Attach-PDF writes into the app's external cache temp folder instead of the shared
			// export folder.
			String szTmpDir = getExternalCacheDir() + "/temp/";
			Utils.checkDir(szTmpDir);
			m_oListener = new ExportPdfListener(szTmpDir, m_oLoadListener, true);
			break;
		}
			
			//  이미지   
		case R.id.menu_context_export_image:				// 전체 이미지 export	
			m_oListener = new GetImageListener(FmFileDefine.SNOTE_EXPORT_DEFAULT, m_oLoadListener, false);
			break;
			
			// PDF  
		case R.id.menu_context_export_pdf:					// 전체 pdf export
			m_oListener = new ExportPdfListener(FmFileDefine.SNOTE_EXPORT_DEFAULT, m_oLoadListener, true);
			break;
			
			// 프린트 
		case R.id.menu_context_print:
			String szTmpDir_print = getExternalCacheDir() + "/print/";
			Utils.checkDir(szTmpDir_print);
			// Emptying the folder first means the folder returned for printing holds only this
			// run's pages.
			Utils.deleteFileInFolder(szTmpDir_print);
			m_oListener = new GetImageListener(szTmpDir_print, m_oLoadListener, true);
			break;
			
		// 텍스트
		case R.id.menu_context_sharevia_textonly:
			m_oListener = new GetTextListener(m_oLoadListener, false);
			break;			
			
		case R.id.menu_context_sharevia_image: {			// 전체 이미지 공유
			String szTmpDir = FmFileDefine.SNOTE_EXPORT_DEFAULT;
			Utils.checkDir(szTmpDir);
			m_oListener = new GetImageListener(szTmpDir, m_oLoadListener, false);
			break;
		}
		case R.id.menu_context_sharevia_snotebook:
			m_oListener = new GetVideoPathListener(m_oLoadListener);
			break;
		case R.id.menu_context_sharevia_pdf: {
			String szTmpDir = FmFileDefine.SNOTE_EXPORT_DEFAULT;
			Utils.checkDir(szTmpDir);
			m_oListener = new ExportPdfListener(szTmpDir, m_oLoadListener, true);
			break;
		}
		default:
			break;
		}
		// Must happen before onResume calls IPreOpen, so that the first OnPreOpen reaches this
		// listener.
		m_oCorePreInterface.ISetPreOpenListener(m_oListener);

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * All five overloads report RESULT_OK even for failures, so the caller must read
	 * EXTRA_ERROR_CODE. The dialog is dismissed only if it is still showing, and the activity then
	 * finishes.
	 */
	public void makeResult(int a_nErrorCode) {
		Intent oIntent = new Intent();
		oIntent.putExtra(EXTRA_ERROR_CODE, a_nErrorCode);
		oIntent.putExtra(EXTRA_REQUEST_TYPE, m_nPreOpenMode);
		setResult(RESULT_OK, oIntent);
		if(m_oProgressDialog != null && m_oProgressDialog.isShowing() == true) {
			m_oProgressDialog.dismiss();
		}
		finish();
	}
	/**
	 * Adds one string, such as the output file or folder path, under EXTRA_RESULT_STRING.
	 */
	public void makeResult(int a_nErrorCode, String a_strText) {
		Intent oIntent = new Intent();
		oIntent.putExtra(EXTRA_ERROR_CODE, a_nErrorCode);
		oIntent.putExtra(EXTRA_RESULT_STRING, a_strText);
		oIntent.putExtra(EXTRA_REQUEST_TYPE, m_nPreOpenMode);
		setResult(RESULT_OK, oIntent);
		if(m_oProgressDialog != null && m_oProgressDialog.isShowing() == true) {
			m_oProgressDialog.dismiss();
		}
		finish();
	}
	/**
	 * Adds the text and the record-file URIs, the shape GetTextListener reports.
	 */
	public void makeResult(int a_nErrorCode, String a_strText, ArrayList<Uri> a_arrRecordUri) {
		Intent oIntent = new Intent();
		oIntent.putExtra(EXTRA_ERROR_CODE, a_nErrorCode);
		oIntent.putExtra(EXTRA_RESULT_STRING, a_strText);
		oIntent.putExtra(EXTRA_RESULT_RECORD_LIST, a_arrRecordUri);
		oIntent.putExtra(EXTRA_REQUEST_TYPE, m_nPreOpenMode);
		setResult(RESULT_OK, oIntent);
		if(m_oProgressDialog != null && m_oProgressDialog.isShowing() == true) {
			m_oProgressDialog.dismiss();
		}
		finish();
	}
	
	
	/**
	 * Adds a path list under EXTRA_RESULT_STRING_LIST, as used for video paths and selections.
	 */
	public void makeResult(int a_nErrorCode, ArrayList<String> a_arrStrResult) {
		Intent oIntent = new Intent();
		oIntent.putStringArrayListExtra(EXTRA_RESULT_STRING_LIST, a_arrStrResult);
		oIntent.putExtra(EXTRA_ERROR_CODE, a_nErrorCode);
		oIntent.putExtra(EXTRA_REQUEST_TYPE, m_nPreOpenMode);
		setResult(RESULT_OK, oIntent);
		if(m_oProgressDialog != null && m_oProgressDialog.isShowing() == true) {
			m_oProgressDialog.dismiss();
		}
		finish();
	}
	
	/**
	 * Adds the path list together with the record URIs, used when sharing images.
	 */
	public void makeResult(int a_nErrorCode, ArrayList<String> a_arrStrResult, ArrayList<Uri> a_arrRecordUri) {
		Intent oIntent = new Intent();
		oIntent.putStringArrayListExtra(EXTRA_RESULT_STRING_LIST, a_arrStrResult);
		oIntent.putExtra(EXTRA_ERROR_CODE, a_nErrorCode);
		oIntent.putExtra(EXTRA_REQUEST_TYPE, m_nPreOpenMode);
		oIntent.putExtra(EXTRA_RESULT_RECORD_LIST, a_arrRecordUri);
		setResult(RESULT_OK, oIntent);
		if(m_oProgressDialog != null && m_oProgressDialog.isShowing() == true) {
			m_oProgressDialog.dismiss();
		}
		finish();
	}
	

	
	/**
	 * Chains open, then IPreSave into a unique PDF name, then close, and finally reports that file
	 * path.
	 */
	private class ExportPdfListener extends ICoEngineInterfacePreOpen.PreOpenListenerAdapter {
		/**
		 * Left at the default 0, equal to SUCCESS, until OnPreOpen or OnPreSaveDoc sets it.
		 */
		int nErrorCode;
		private String szFilename;
		private String szExportDir;
		OnLoadListener oLoadListener;
		boolean bMediaScan;

		public ExportPdfListener(String a_szExportDir, OnLoadListener a_oListener, boolean a_bMediaScan) {
			this.szExportDir	= a_szExportDir;
			
			// The PDF takes the note's name without its extension; getUniqueNameEx picks a .pdf
			// name that is free in the export folder.
			String szTmp = Utils.getFullName(m_szFilePath);
			szTmp			= FmFileUtil.getFilenameWithoutExt(szTmp);

			Utils.checkDir(a_szExportDir);
			szFilename 		= Utils.getUniqueNameEx(szExportDir, szTmp, ".pdf");
			
			oLoadListener	= a_oListener;
			bMediaScan		= a_bMediaScan;
		}

		@Override
		public void OnPreOpen(final int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreOpen result=" + a_nResult);
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// Only a result of 1 goes on to the save. A result of -5 is answered once by
					// opening again with the "password" extra, which brings a new OnPreOpen call.
					// Any other value, or -5 with no password left to try, closes with
					// INTERNAL_ERROR. The other listeners follow the same pattern.
					if (a_nResult == 1) {	 
						m_oCorePreInterface.IPreSave(szFilename);
					} else if(a_nResult == -5 && m_szPassword != null) {
						m_oCorePreInterface.IPreOpenEx(m_szFilePath, m_szPassword);						
						m_szPassword = null;
					} else {
						nErrorCode = ERROR_CODE.INTERNAL_ERROR;
						m_oCorePreInterface.IPreClose();
					}					
				}
			});				
		}

		@Override
		public void OnPreClose(int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreClose");
			m_oHandler.post(new Runnable() {				
				@Override
				public void run() {
					if(nErrorCode == ERROR_CODE.SUCCESS && bMediaScan) {
						Utils.syncMediaStore(EvPreOpenHelperActivity.this, szFilename);
					}
					oLoadListener.onLoadComplete(nErrorCode, szFilename);
				}
			});
		}

		@Override
		public void OnPreSaveDoc(final int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreSaveDoc:" + a_nResult);
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (a_nResult == 1) {
						nErrorCode = ERROR_CODE.SUCCESS;
					} else {
						nErrorCode = ERROR_CODE.INTERNAL_ERROR;
					}
					m_oCorePreInterface.IPreClose();
				}
			});
		}
	}

	/**
	 * Renders pages one by one in print mode into a cache folder, copies each image to the export
	 * folder, and returns the results chosen by the mode.
	 */
	private class GetImageListener extends ICoEngineInterfacePreOpen.PreOpenListenerAdapter {
		/**
		 * Starts at SUCCESS; only a failed open changes it.
		 */
		int m_nErrorCode = ERROR_CODE.SUCCESS;
		int m_nCurrentPage;
		int m_nPageCount;
		ArrayList<String> m_arrFilePaths = new ArrayList<String>();
		String m_szFileName;
		String m_szExportDir;
		String m_szDefaultCache;
		OnLoadListener m_oLoadListener;
		boolean m_bPng = false;
		ArrayList<Uri> m_arrRecordUris = new ArrayList<Uri>();

		public GetImageListener(String a_szExportPath, OnLoadListener a_oListener, boolean a_bPng) {
			m_szExportDir = a_szExportPath;
			m_szFileName = Utils.getFullName(m_szFilePath);
			m_szFileName = FmFileUtil.getFilenameWithoutExt(m_szFileName);
			
			m_oLoadListener = a_oListener;
			
			// Render target that the engine writes each page image into before it is copied out.
			m_szDefaultCache = Utils.getDefaultTempDirectory(EvPreOpenHelperActivity.this) + "Preopen";
			Utils.checkDir(m_szDefaultCache);
			Utils.checkDir(m_szExportDir);
			m_bPng = a_bPng;
		}

		@Override
		public void OnPreOpen(final int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreOpen result=" + a_nResult);
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (a_nResult == 1) {
						// Engine pages are 1-based, hence the +1 below. For each page with a voice
						// record, the record file is copied into the cache temp folder and its URI
						// kept.
						m_nPageCount = m_oCorePreInterface.IPreGetTotalPageCount();

						String szDest = getExternalCacheDir() + "/temp/";					
						Utils.checkDir(szDest);
						
						for (int nPageIndex = 0; nPageIndex < m_nPageCount; nPageIndex++) {
							m_oCorePreInterface.IPreGetContentText(nPageIndex+1);							
							String szRecordTempFilePath = m_oCorePreInterface.IPreGetRecordDataPath(nPageIndex+1);
							// Pages with no record, whether a null or an empty path, add no URI.
							if (null == szRecordTempFilePath)
								continue;
							if (0 == szRecordTempFilePath.length())
								continue;
							
							String szFilename = Utils.getFileNameFromPath(szRecordTempFilePath);
							String szRealFilePath = szDest + szFilename;
							Utils.copyFile(EvPreOpenHelperActivity.this, szRecordTempFilePath, szRealFilePath, false);
							
							File oFile = new File(szRealFilePath);
							if ( oFile == null || oFile.exists() || oFile.isFile() || oFile.canRead() ) {
								Uri oUri = Uri.fromFile(oFile);
								if (oUri != null) {
									m_arrRecordUris.add(oUri);
								}
							}

						}
						// Rendering starts at page 1; each later page is requested from
						// OnPrePrintMode.
						m_nCurrentPage = 1;
						
						// Mode 2 goes with PNG output and 0 with JPEG, matching the extension
						// chosen in OnPrePrintMode.
						if (m_bPng) {
							m_oCorePreInterface.IPreSetPrintEx(m_nCurrentPage, 2, m_szDefaultCache,
								760,
								1000);
						} else {
							m_oCorePreInterface.IPreSetPrintEx(m_nCurrentPage, 0, m_szDefaultCache, 
									760,
									1000);
						}
						
					} else if(a_nResult == -5 && m_szPassword != null) {
						m_oCorePreInterface.IPreOpenEx(m_szFilePath, m_szPassword);						
						m_szPassword = null;
					} else {
						m_nErrorCode = ERROR_CODE.INTERNAL_ERROR;
						m_oCorePreInterface.IPreClose();
					}					
				}
			});		
		}

		@Override
		public void OnPrePrintMode(final int nPage, final String strPrintFile) {
			CoLog.d(LOG_TAG, "OnPrePrintMode page=" + nPage + " path=" + strPrintFile);
			// A callback with page 0 and a null path does nothing, and so requests no further
			// page.
			if(nPage != 0 || strPrintFile != null) {
				{
					String szDest = null;
					if (!m_bPng)
						szDest = Utils.getUniqueName(m_szExportDir, m_szFileName, ".jpg", nPage);
					else
						szDest = Utils.getUniqueName(m_szExportDir, m_szFileName, ".png", nPage);

					Utils.copyFile(EvPreOpenHelperActivity.this, strPrintFile, szDest, false);
					m_arrFilePaths.add(szDest);
				}			

				
				// The engine's page number drives the next request rather than a local counter.
				m_nCurrentPage = nPage;
				
				m_oHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(m_nCurrentPage < m_nPageCount) {
							m_nCurrentPage++;
							
							if (!m_bPng) {
								m_oCorePreInterface.IPreSetPrintEx(m_nCurrentPage, 0, 
										m_szDefaultCache, 760, 1000);
							} else {
								m_oCorePreInterface.IPreSetPrintEx(m_nCurrentPage, 2, 
										m_szDefaultCache, 760, 1000);
							}
						} else {
							m_oCorePreInterface.IPreClose();
						}								
					}
				});
			}
		}

		@Override
		public void OnPreClose(int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreClose result=" + a_nResult);
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (m_nPreOpenMode == R.id.menu_context_export_image) {
						Utils.syncMediaStoreDir(EvPreOpenHelperActivity.this, m_szExportDir);
						m_oLoadListener.onLoadComplete(m_nErrorCode);
					} else if (m_nPreOpenMode == R.id.menu_context_sharevia_image) {
						Utils.syncMediaStoreFiles(EvPreOpenHelperActivity.this, m_arrFilePaths);
						m_oLoadListener.onLoadComplete(m_nErrorCode,  m_arrFilePaths, m_arrRecordUris);
					} else if (m_nPreOpenMode == R.id.menu_context_print) {
						m_oLoadListener.onLoadComplete(m_nErrorCode,  m_szExportDir);
					}
				}
			});
		}
	}

	/**
	 * Collects the video paths of every page, then appends the note file itself as the last entry.
	 */
	private class GetVideoPathListener extends ICoEngineInterfacePreOpen.PreOpenListenerAdapter {
		int nErrorCode;
		/**
		 * Stays null unless the open succeeds, so a failure reports a null list.
		 */
		ArrayList<String> oVideoPaths = null;
		OnLoadListener oLoadListener;

		public GetVideoPathListener(OnLoadListener a_oListener) {
			oLoadListener = a_oListener;
		}

		@Override
		public void OnPreOpen(final int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreOpen result=" + a_nResult);
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (a_nResult == 1) {		  
						oVideoPaths = new ArrayList<String>();
						int nPageCount = m_oCorePreInterface.IPreGetTotalPageCount();
						// Walks pages 1 through nPageCount inclusive; a 2-page note queries pages
						// 1 and 2.
						for(int i=1; i < nPageCount+1; i++) {
							oVideoPaths.addAll(m_oCorePreInterface.IPreGetVideoPathOfPage(i));
						}
						oVideoPaths.add(m_szFilePath);
						nErrorCode = ERROR_CODE.SUCCESS;
						m_oCorePreInterface.IPreClose();
					} else if(a_nResult == -5 && m_szPassword != null) {
						m_oCorePreInterface.IPreOpenEx(m_szFilePath, m_szPassword);
						m_szPassword = null;
					} else {
						nErrorCode = ERROR_CODE.INTERNAL_ERROR;
						m_oCorePreInterface.IPreClose();
					}					
				}
			});		
		}

		@Override
		public void OnPreClose(int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreClose result=" + a_nResult);
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					oLoadListener.onLoadComplete(nErrorCode, oVideoPaths);
				}
			});
		}		
	}
	

	
	/**
	 * Joins each page's text with a newline and gathers the URIs of the pages' record files.
	 */
	private class GetTextListener extends ICoEngineInterfacePreOpen.PreOpenListenerAdapter {
		/**
		 * Starts as INTERNAL_ERROR, so only a successful open reports SUCCESS.
		 */
		int m_nErrorCode = ERROR_CODE.INTERNAL_ERROR;
		String m_strText;
		ArrayList<Uri> m_oRecordUriList = new ArrayList<Uri>();
		OnLoadListener oLoadListener;
		
		public GetTextListener(OnLoadListener a_oListener, boolean a_bSeperately) {
			oLoadListener = a_oListener;
		}

		@Override
		public void OnPreOpen(final int a_nResult) {
			CoLog.d(LOG_TAG, "OnPreOpen result=" + a_nResult);
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (a_nResult == 1) {
						m_nErrorCode = ERROR_CODE.SUCCESS;
						int nTotalCount = m_oCorePreInterface.IPreGetTotalPageCount();
						StringBuilder builder = new StringBuilder();
						
						String szDest = getExternalCacheDir() + "/temp/";
						Utils.checkDir(szDest);						

						for (int nPageIndex = 0; nPageIndex < nTotalCount; nPageIndex++) {							
							String szContentsText = m_oCorePreInterface.IPreGetContentText(nPageIndex+1);							
							// Every page adds its text and a newline; pages "a" and "b" give
							// "a\nb\n".
							builder.append(szContentsText);
							builder.append("\n");
							
							String szRecordTempFilePath = m_oCorePreInterface.IPreGetRecordDataPath(nPageIndex+1);
							if (null == szRecordTempFilePath)
								continue;
							if (0 == szRecordTempFilePath.length())
								continue;
							
							String szFilename = Utils.getFileNameFromPath(szRecordTempFilePath);
							String szRealFilePath = szDest + szFilename;
							Utils.copyFile(EvPreOpenHelperActivity.this, szRecordTempFilePath, szRealFilePath, false);
							
							File oFile = new File(szRealFilePath);
							if ( oFile == null || oFile.exists() || oFile.isFile() || oFile.canRead() ) {
								Uri oUri = Uri.fromFile(oFile);
								if (oUri != null) {
									m_oRecordUriList.add(oUri);
								}
							}
						}
						
						m_strText = builder.toString();								
						if (m_strText == null )
							m_nErrorCode = ERROR_CODE.INTERNAL_ERROR;
						else
							m_nErrorCode = ERROR_CODE.SUCCESS;
					} else if(a_nResult == -5 && m_szPassword != null) {
						m_oCorePreInterface.IPreOpenEx(m_szFilePath, m_szPassword);
						m_szPassword = null;
						// Returning here skips IPreClose, so the document stays open for the
						// retry's own OnPreOpen.
						return;
					} else {
						m_nErrorCode = ERROR_CODE.INTERNAL_ERROR;
					}
					// Reached on success and on failure, so OnPreClose always delivers the result.
					m_oCorePreInterface.IPreClose();
				}
			});		
		}

		@Override
		public void OnPreClose(int a_nResult) {
			m_oHandler.post(new Runnable() {

				@Override
				public void run() {
					oLoadListener.onLoadComplete(m_nErrorCode, m_strText, m_oRecordUriList);
				}
			});
		}

	}
	
	/**
	 * Saves thumbnails of the selected pages as JPEG files, one request at a time, and ends with a
	 * result for the selection mode.
	 */
	private class GetPartialImageListener extends ICoEngineInterfacePreOpen.PreOpenListenerAdapter {
		Bitmap oBitmap;
		String szSaveDir;
		List<Integer> oList;
		final int WIDTH = 760;
		final int HEIGHT = 1000;
		int nRequestIndex = 0;

		/**
		 * The list holds 0-based page indices; each is sent to the engine with +1.
		 */
		public GetPartialImageListener(List<Integer> pageIndexList, String a_szSaveDir) {
			oList = pageIndexList;
			szSaveDir = a_szSaveDir;
			Utils.checkDir(a_szSaveDir);
		}

		public void start() {
			// Installs itself as the engine listener, then asks for the first page. The list must
			// be non-empty, because get(0) is read.
			nRequestIndex = 0;
			
			m_oCorePreInterface.ISetPreOpenListener(GetPartialImageListener.this);
			m_oCorePreInterface.IPreGetThumbnail(oList.get(0)+1, WIDTH, HEIGHT);
		}

		
		@Override
		public Bitmap OnPreGetThumbnail(int a_nWidth, int a_nHeight) {
			if (a_nWidth <= 0 || a_nHeight <= 0) {
				return null;
			}
			if (oBitmap != null && !oBitmap.isRecycled())
				oBitmap.recycle();
			oBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
			return oBitmap;
		}

		@Override
		public void OnPreDrawThumbnail(final int a_nPageIndex) {
			m_oHandler.post(new Runnable() {
				
				@Override
				public void run() {
					String szFilePath = szSaveDir + String.format("%02d.jpg",a_nPageIndex);
					Utils.bitmap2ImageFile(oBitmap, szFilePath, Bitmap.CompressFormat.JPEG, 100);
					m_oSelectArrayList.add(szFilePath);
					// request the next selected page while one is left
					if(nRequestIndex + 1 < oList.size()) {
						nRequestIndex++;
						m_oCorePreInterface.IPreGetThumbnail(oList.get(nRequestIndex)+1, WIDTH, HEIGHT);
					} else {
						m_nSelectErrorCode = ERROR_CODE.SUCCESS;
						m_oCorePreInterface.IPreClose();
					}					
				}
			});					
		}

		@Override
		public void OnPreClose(int a_nResult) {
			if(m_nPreOpenMode == R.id.menu_context_attach_image) {
				makeResult(m_nSelectErrorCode, m_oSelectArrayList);
			} else if (m_nPreOpenMode == R.id.menu_context_insert_image) {
				if (m_bSelectModeSingle) {
					makeResult(m_nSelectErrorCode, m_oSelectArrayList.get(0));
				} else {
					makeResult(m_nSelectErrorCode, m_oSelectArrayList);
				}
			}
		}
	};
	
	/**
	 * Assigned in onCreate and shared by every listener as the path to makeResult.
	 */
	OnLoadListener m_oLoadListener = null;
	
	/**
	 * One overload per result shape, each matching a makeResult overload.
	 */
	private interface OnLoadListener {
		boolean onLoadComplete(int a_nResult);
		boolean onLoadComplete(int a_nResult, ArrayList<String> a_arrStrResult);
		boolean onLoadComplete(int a_nResult, String a_strResult);
		boolean onLoadComplete(int a_nResult, String a_strResult, ArrayList<Uri> a_arrUriResult);
		boolean onLoadComplete(int a_nResult, ArrayList<String> a_arrStrResult, ArrayList<Uri> a_arrUriResult);			
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		ICoEngineInterfacePreOpen.getInterface().IThreadResume();
		
		super.onActivityResult(requestCode, resultCode, data);
		m_oCorePreInterface.ISetPreOpenListener(m_oListener);
		if (resultCode == RESULT_CANCELED){
			m_nSelectErrorCode = ERROR_CODE.USER_CANCELLED;
			m_oCorePreInterface.IPreClose();
		}
		else {
			// The selection screen returns 0-based page indices under "page indices".
			List<Integer> pageIndexList = data.getIntegerArrayListExtra("page indices");
			switch (requestCode) {
			// Writes each selected page's non-empty text to a .vnt file named by its 1-based page,
			// so index 0 becomes "01.vnt". Pages that fail to convert are skipped, yet the code
			// still reports SUCCESS.
			case R.id.menu_context_attach_textonly:
				if(m_oSelectArrayList != null) {
					m_oSelectArrayList.clear();
				}
				m_oSelectArrayList = new ArrayList<String>();
				VNote oVnote = new VNote(this);
				String szVnt = getExternalCacheDir() + "/";
				for(int i=0; i< pageIndexList.size(); i++) {
					String szContentMsg = m_oCorePreInterface.IPreGetContentText(pageIndexList.get(i)+1);
					try {
						if (szContentMsg != null && szContentMsg.length() > 0) {
							String szPath = szVnt + String.format("%02d.vnt", pageIndexList.get(i)+1);
							boolean bResult = oVnote.convertToVnt(null, szContentMsg, szPath);
							if (bResult) {
								m_oSelectArrayList.add(szPath);											
							}
						}
					} catch (IOException e) {
						e.printStackTrace();					
					}
				}
				m_nSelectErrorCode = ERROR_CODE.SUCCESS;				
				m_oCorePreInterface.IPreClose();
				makeResult(m_nSelectErrorCode, m_oSelectArrayList);
				break;
			// Concatenates the selected pages' text with no separator and returns it as one
			// string.
			case R.id.menu_context_insert_textonly:
				if(m_oSelectArrayList != null) {
					m_oSelectArrayList.clear();
				}
				
				this.m_szSelectText = "";
				for	(int i=0; i< pageIndexList.size(); i++) {
					String szContentMsg = m_oCorePreInterface.IPreGetContentText(pageIndexList.get(i)+1);

					if (szContentMsg != null && szContentMsg.length() > 0)
						this.m_szSelectText += szContentMsg;
				}					
				m_nSelectErrorCode = ERROR_CODE.SUCCESS;
				m_oCorePreInterface.IPreClose();
				makeResult(m_nSelectErrorCode, this.m_szSelectText);
				break;
			// Hands the pages to GetPartialImageListener; the result comes from its OnPreClose
			// after the last thumbnail.
			case R.id.menu_context_attach_image:
			case R.id.menu_context_insert_image:
				if(m_oSelectArrayList != null) {
					m_oSelectArrayList.clear();
				}
				m_oSelectArrayList = new ArrayList<String>();
				String szTmpDir = getExternalCacheDir() + "/";
				m_oListener = new GetPartialImageListener(pageIndexList, szTmpDir);
				((GetPartialImageListener)m_oListener).start();
				
				break;
			// Copies each selected page's record file into the cache temp folder and lists the
			// copies. No makeResult is called in this case.
			case R.id.menu_context_attach_voicememo:
				if(m_oSelectArrayList != null) {
					m_oSelectArrayList.clear();
				}
				m_oSelectArrayList = new ArrayList<String>();
				
				String szDest = getExternalCacheDir() + "/temp/";
				Utils.checkDir(szDest);
				for(int i=0; i< pageIndexList.size(); i++) {
					String szVoiceMemoPath = m_oCorePreInterface.IPreGetRecordDataPath(pageIndexList.get(i)+1);
					if (szVoiceMemoPath == null)
						continue;
					if (szVoiceMemoPath.length() == 0)
						continue;

					String szFilename = Utils.getFileNameFromPath(szVoiceMemoPath);
					String szDestFileName = szDest + szFilename;
					Utils.copyFile(this, szVoiceMemoPath, szDestFileName, false)	;		
					m_oSelectArrayList.add(szDestFileName);
				}
				m_nSelectErrorCode = ERROR_CODE.SUCCESS;
				m_oCorePreInterface.IPreClose();
				break;
			default:
				break;
			}
		}
	}
	

}
