/*
 * Renders a queue of document pages to image files one page at a time and reports the written
 * paths to a listener. onPreExecute reuses or shows a progress dialog and saves the current zoom.
 * doInBackground installs a print-mode callback, schedules the first render request on the surface
 * view after 300 ms, then spins until the shared volatile m_bDone is set. Each callback copies the
 * rendered image, removes the head item and requests the next page, so the item list is consumed
 * strictly in order. onPostExecute or onCancelled detaches the callback, unlocks the surface,
 * restores the zoom and notifies the listener.
 */
package com.privenex.common.helper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.ICoDocViewerCB;
import com.privenex.common.Utils;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

public class EvThumbnailMakerTaskHelper extends AsyncTask<Void, Void, Void> {

	/**
	 * One page to render: m_nPageIndex is zero-based, since render requests add 1. When m_lstFile
	 * is non-null it names the target paths, and it is emptied as copies are written.
	 */
	public static class ThumbnailMakerItem
	{
		public int m_nPageIndex;
		public ArrayList<String> m_lstFile;
	}

	public interface OnPageImageFileCreateListener
	{
		void onPageImageFileCreated(boolean isCreated, ArrayList<String> pagePathList);
	}
	
	private boolean bCreateProgress = false;
	private ProgressDialog m_oProgressDialog = null;
	/**
	 * Written from the callback and the delayed runnable, and read by the spin loop in
	 * doInBackground, so it must be volatile for the loop to see the change.
	 */
	private volatile boolean m_bDone = false;
	UxNoteActivity m_oActivity = null;
	CoCoreFunctionInterface m_oCoreInterface = null;
	private int m_nCurrentZoom = 0;
	private String m_szExportDir = null;
	private String m_szTempDir = null;
	private final int m_nPageCount;
	private ArrayList<ThumbnailMakerItem> m_lstThumbnailItem = null;
	private OnPageImageFileCreateListener m_oImageCreateListener = null;
	private boolean m_bPrint = false;
	private ArrayList<String> m_aszPageImagePathList = null;
	
	int m_nWidth;
	int m_nHeight;
	String szFilename;
	private boolean m_bSaveProc;
	
	public EvThumbnailMakerTaskHelper(UxNoteActivity a_oActivity, ArrayList<ThumbnailMakerItem> a_lstthumbnailItem, String szExportDir, boolean a_bForPrint, OnPageImageFileCreateListener listener,ProgressDialog a_oProgress,int a_nOutWidth,int a_nOutHeight, boolean a_bSaveProc)
	{
		m_oActivity = a_oActivity;
		m_szExportDir = szExportDir;
		m_lstThumbnailItem = a_lstthumbnailItem;
		// The count is taken here because the callback later drains m_lstThumbnailItem.
		m_nPageCount = m_lstThumbnailItem.size();
		m_oImageCreateListener = listener;
		m_aszPageImagePathList = new ArrayList<String>();
		m_bPrint = a_bForPrint;
		m_szTempDir = Utils.getDefaultTempDirectory( m_oActivity ) + "temp/";
		m_oCoreInterface = m_oActivity.getCoreInterface();
		m_nWidth = a_nOutWidth;
		m_nHeight = a_nOutHeight;
		m_bSaveProc = a_bSaveProc;
	}
	
	@Override
	protected void onPreExecute() 
	{
		m_oProgressDialog = m_oActivity.getProgressDialog(); // for remove progress of caller.
		// A dialog the caller is already showing is reused; bCreateProgress records that this task
		// created its own.
		if(m_oProgressDialog == null || (m_oProgressDialog != null && !m_oProgressDialog.isShowing())) 
		{
			bCreateProgress = true;
			m_oProgressDialog = ProgressDialog.show(m_oActivity, null, 
					m_oActivity.getString(R.string.preparing_pages), true, false, new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog) 
						{
							// cancel(false) only marks the task cancelled; after that the callback
							// ignores further pages.
							cancel(false);
						}
					});
		}
		
		// Saved so that both finishing paths can restore it with setZoom.
		m_nCurrentZoom = m_oCoreInterface.getCurrentZoomRatio();
		
		m_oActivity.onPreRequestThumbnail();
		
		szFilename = Utils.getFileNamewithoutExtFromPath(m_oActivity.getFileName());
	}
	
	@Override
	protected Void doInBackground(Void... params) 
	{
		Utils.checkDir(m_szTempDir);
		Utils.checkDir( m_szExportDir);
		
		
		
		if(m_bPrint)
		{
			// For print, the export folder is cleared first so it holds only this run's images.
			Utils.deleteFileInFolder( m_szExportDir);
		}
		
		m_oActivity.setOnPrintModeListener(new ICoDocViewerCB.OnPrintModeListener()
		{
			@Override
			public void OnPrintMode(int a_nPage, String  a_szPath) 
			{
				if(isCancelled())
					return;
				
				// Pages are numbered from 1; callbacks for lower values are ignored.
				if(a_nPage >= 1)
				{
					
					if(m_lstThumbnailItem == null || m_lstThumbnailItem.size() == 0)
						return;
					
					
					String szExt = ".jpg"; 
					
					if(m_bPrint)
						szExt = ".png";
					
					// The head item is always taken as the page just rendered, which holds because
					// only one request is outstanding at a time.
					ArrayList<String> lstFile = m_lstThumbnailItem.get(0).m_lstFile;
					
					if(lstFile == null)
					{
						// With no explicit targets, a unique name is built from the document name,
						// the page number and the extension, for example a .png name for page 3 in
						// print mode.
						String szPngname = Utils.getUniqueName(m_szExportDir,szFilename,szExt,a_nPage);
						
						Utils.copyFile( m_oActivity, a_szPath , szPngname, false);
						m_aszPageImagePathList.add(szPngname);
					
					}
					else
					{
						// Every listed target gets a copy of the same rendered image, and null
						// entries are skipped.
						while(lstFile.size() > 0)
						{
							String szPngName = lstFile.remove(0);
							
							if(szPngName == null)
								continue;
							
							Utils.copyFile( m_oActivity, a_szPath , szPngName, false);
							m_aszPageImagePathList.add(szPngName);
						
						}
					}
					m_lstThumbnailItem.remove(0);
				
					if(isCancelled())
						return;

					// The next page is requested only from inside this callback, so renders never
					// overlap; an empty queue sets m_bDone and releases doInBackground.
					if(m_lstThumbnailItem.size() > 0)
					{
						// 2 renders for print, 0 for preview
						int nReturnType;
						if( m_bPrint )
							nReturnType = 2;
						else
							nReturnType = 0;
						
                        m_oCoreInterface.getThumbnailByPrintMode(
        						m_lstThumbnailItem.get(0).m_nPageIndex + 1,  
        						nReturnType, m_szTempDir, m_nWidth,m_nHeight,false);
					}
					else
						m_bDone = true;
				}
			}
		});
		
		// The first request runs on the surface view's thread after 300 ms. An empty list or a
		// missing activity or surface sets m_bDone at once.
		m_oActivity.getSurfaceView().postDelayed(new Runnable() {
			
			@Override
			public void run() 
			{
				if(m_lstThumbnailItem == null || m_lstThumbnailItem.size() <=0)
				{
					m_bDone = true;
					return;
				}
				else
				{
					// 2 renders for print, 0 for preview
					int nReturnType;
					if( m_bPrint )
						nReturnType = 2;
					else
						nReturnType = 0;
					
					if( m_oActivity == null)
					{
						m_bDone = true;
						return;
					}
					if( m_oActivity.getSurfaceView() == null )
					{
						m_bDone = true;
						return;
					}
					
					// Locked while pages render and unlocked again in onPostExecute and
					// onCancelled.
					m_oActivity.getSurfaceView().setSurfaceLock(true);
					m_oCoreInterface.getThumbnailByPrintMode(
							m_lstThumbnailItem.get(0).m_nPageIndex + 1, nReturnType, m_szTempDir, m_nWidth,m_nHeight,false);
				}
			}
		}, 300);
		
		while(m_bDone == false){
				// busy-wait until the last page has been rendered
    	}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onCancelled(Void result)
	{
		m_oActivity.setOnPrintModeListener(null);
		// This also dismisses a caller's dialog that is still showing.
		if(bCreateProgress || (m_oProgressDialog != null && m_oProgressDialog.isShowing())) {
			m_oProgressDialog.dismiss();
			m_oProgressDialog = null;
		}
		
		Toast.makeText(m_oActivity, R.string.filemanager_file_copy_error_msg, Toast.LENGTH_SHORT).show();
		
		m_oActivity.onPostRequestThumbnail();
		m_oActivity.getSurfaceView().setSurfaceLock(false);
		m_oCoreInterface.setZoom(m_nCurrentZoom);
		
		// A cancelled run reports false with a null path list.
		m_oImageCreateListener.onPageImageFileCreated(false, null);
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		m_oActivity.setOnPrintModeListener(null);
		// Unlike onCancelled, onPostRequestThumbnail runs here only outside the save process and
		// when isDocumentForegroundImage is true.
		if(m_bSaveProc == false && m_oCoreInterface.isDocumentForegroundImage())
			m_oActivity.onPostRequestThumbnail();
		
		if(bCreateProgress || (m_oProgressDialog != null && m_oProgressDialog.isShowing())) {
			m_oProgressDialog.dismiss();
			m_oProgressDialog = null;
		}
		
		
		m_oActivity.getSurfaceView().setSurfaceLock(false);
		m_oCoreInterface.setZoom(m_nCurrentZoom);
		// The paths are in the order the copies were written.
		m_oImageCreateListener.onPageImageFileCreated(true, m_aszPageImagePathList);
	}
	
	
}
