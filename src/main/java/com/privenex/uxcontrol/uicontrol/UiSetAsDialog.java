/*
 * Set-as chooser. show() lists activities that accept ACTION_ATTACH_DATA for a PNG. When one is
 * picked, onClickCommand keeps its resolved intent and asks the note activity to render the
 * current page to an image in the external cache dir. onPageImageFileCreated then sends that file
 * to the picked activity. The file path is kept in a static field so onSetAsTempImageDelete can
 * remove it later.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.common.UiBaseChooseActivityDialog;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;

public class UiSetAsDialog extends UiBaseChooseActivityDialog implements UxNoteActivity.OnPageImageFileCreateListener, UxDocViewerBase.OnLocaleChangeListener
{
	private Intent m_oResolvedIntent = null;
	/**
	 * Static, so the temp path is shared by all instances and outlives this dialog.
	 */
	private static String	m_szSetAsTempPath = null;
	
	public UiSetAsDialog(Activity a_oActivity) 
	{
		super(a_oActivity);  
	}
	
	
	static public void onSetAsTempImageDelete()
	{
		// Does nothing when no path was recorded; otherwise deletes the file if it exists and
		// clears the path.
		if( m_szSetAsTempPath != null && m_szSetAsTempPath.length() > 0)
		{
			File oFile = new File(m_szSetAsTempPath);
			
			if(oFile != null)
			{
				if(oFile.exists())
					oFile.delete();
			}
			
			m_szSetAsTempPath = null;
		}
	}
	
	public void show() 
	{
		Intent oIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		oIntent.setType("image/png");
		
		if(m_oActivity != null)
		{
			String Title = m_oActivity.getResources().getString(R.string.string_menu_set_as);
			showSetAsList(oIntent, Title);
		}	
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		m_oResolvedIntent = null;
		super.finalize();
	}
	
	private boolean startImageMarkerTask(UxNoteActivity.OnPageImageFileCreateListener listener)
	{
		ArrayList<Integer> oIndex = new ArrayList<Integer>(1);
		// Passes the current page index minus one, so 3 becomes 2.
		oIndex.add( CoCoreFunctionInterface.getInstance().getCurrentPageIndex() - 1 );
		
		boolean bRet = false;
		
		String szPath = getOutDir();
		if(szPath == null || szPath.length() == 0) 
			return bRet;
		
		// Only a UxNoteActivity host can render. Otherwise this returns false and no creation
		// callback follows.
		if (m_oActivity instanceof UxNoteActivity)
		{
			((UxNoteActivity)m_oActivity).onImageMarkerTask(oIndex, getOutDir(), false, 0, 0, true, listener);
			bRet = true;
		}
		
		return bRet;
	}
	
	private String getOutDir() 
	{
		String szRet = null;
		
		if (m_oActivity != null && m_oActivity.getExternalCacheDir() != null)
			szRet = m_oActivity.getExternalCacheDir().toString();
			
		return szRet;
	}
	
	@Override
	public void onPageImageFileCreated(ArrayList<String> a_oPageImagePathList) 
	{
		if (a_oPageImagePathList != null && a_oPageImagePathList.size() > 0)
		{
			// Only the first path is used. It is stored before launch so onSetAsTempImageDelete
			// can remove the file later.
			m_szSetAsTempPath = a_oPageImagePathList.get(0);
			if(m_oActivity != null && m_szSetAsTempPath != null && m_szSetAsTempPath.length() > 0 )
			{
				File oFile = new File(m_szSetAsTempPath);
				
				if( oFile != null)
				{
					// Reuses the intent chosen in onClickCommand, so that must have run first. The
					// flag grants the chosen activity read access to the file URI.
					Intent oIntent = m_oResolvedIntent;
					oIntent.setDataAndType(Uri.fromFile(oFile), "image/*");
					oIntent.putExtra("mimeType", "image/jpg");
					oIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					
					try{
						m_oActivity.startActivityForResult(oIntent, 3897);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public boolean onClickCommand(Intent a_oResolvedIntent) 
	{	
		m_oResolvedIntent = a_oResolvedIntent;
		
		// The boolean result is ignored; the chosen activity is launched only from
		// onPageImageFileCreated.
		startImageMarkerTask(this);
		
		return true;
	}

	@Override
	public boolean isShow() {
		return super.isShow();
	}
	
	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();
	}
}
