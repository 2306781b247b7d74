/*
 * Loads a SAMM note file through SAMMLibrary and replays its contents into the current page of the
 * note editor. createInstance opens and validates the file and keeps one static instance.
 * convertDataToNewPage then runs ConvertAsyncTask: the background thread extracts the data with
 * getData and copies the voice memo. A Handler chain on the looper that created the task then
 * applies, in order, strokes, background, images, title, tags and texts. The background thread
 * spins until that chain reaches MSG_DONE or the task is cancelled, and the outcome goes to
 * OnConvertedListener.
 */
package com.privenex.common.helper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.ICoDocEditorCB;
import com.privenex.common.ICoDocViewerCB;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.note.ICoNoteCB;
import com.privenex.note.UxNoteActivity;
import com.samsung.samm.common.SDataPageMemo;
import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SObjectStroke;
import com.samsung.samm.common.SObjectText;
import com.samsung.samm.lib.SAMMLibrary;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;

public class EvSammHelper
{
    private final String LOG_TAG = getClass().getSimpleName();
    
	/**
	 * Shared by every instance because it is static; close() releases it and sets it to null, so
	 * only one SAMM file is open at a time.
	 */
	private static SAMMLibrary m_oSAMMLib = null;
	static EvSammHelper m_oInstance = null;
	
	ICoDocEditorCB m_oLastEditorCB;
    ICoEngineInterface m_oEngineInterface;
    ICoDocViewerCB m_oLastViewerCB;
    ICoNoteCB m_oLastNoteCB;
    
    UxNoteActivity m_oContext = null;
    CanvasView m_oCanvasView = null;
    
    // datas from Samm Library
    ArrayList<SObjectImage> m_aoImageList;
    ArrayList<SObjectStroke> m_aoStrokeList;
    ArrayList<String> m_aszTagList;
    SDataPageMemo m_oContentMemoText;
    SObjectText m_oContentText;
    String m_szTitle;
    boolean m_bFavorite = false;
    
    String m_szVoicePath;
    String m_szBackgroundImagePath;
	
    int m_nLastImageWidth = 0;
    int m_nLastImageHeight = 0;
	
    /**
     * Publishes itself through the static m_oInstance only when the file exists, is readable, is
     * recognised as SAMM, and the library both initialises and loads it; every other path leaves
     * m_oInstance null.
     */
    private EvSammHelper(UxNoteActivity a_oContext, String a_szFilePath, CanvasView a_oView)
    {
        File oFile = new File(a_szFilePath);
        if(oFile != null && oFile.exists() && oFile.canRead())
        {
        	if(!SAMMLibrary.isSAMMFile(a_szFilePath))
        	{
        		m_oInstance = null;
        	}
        	else
        	{
	    		m_oEngineInterface = ICoEngineInterface.getInterface();	        		        	
	        	m_oContext = a_oContext;
	    		m_oCanvasView = a_oView;
	        	// These 760x1000 dimensions are also the bounds that imageInsert clips image
	        	// rectangles against.
	        	int nDocumentWidth = 760;
	        	int nDocumentHeight = 1000;
	        	m_oSAMMLib = new SAMMLibrary(m_oContext, nDocumentWidth, nDocumentHeight);
	        	// A failed library creation skips the load, so bLoad stays false and close() runs
	        	// instead of publishing the instance.
	        	boolean bLoad = m_oSAMMLib.isLibraryCreated();
	
	        	if(bLoad)
	        	{
	        		bLoad = m_oSAMMLib.loadSAMMFile(a_szFilePath);
	        	}
	        	if(bLoad)
	        	{
	        		m_oInstance = this;
	        	}
	        	else
	        	{
	        		close();
	        	}
			}
        }
        else
        {
        	m_oInstance = null;
        }
    } 
    
    /**
     * Any previous instance is closed first, which also closes the static library, before the
     * constructor reuses the field. The return value is null whenever the constructor did not
     * publish itself.
     */
    public static EvSammHelper createInstance(UxNoteActivity a_oContext, String a_szFilePath, CanvasView a_oView)
    {
    	if(m_oInstance != null)
    	{
    		m_oInstance.close();
    	}
    	new EvSammHelper(a_oContext, a_szFilePath, a_oView);
    	return m_oInstance;
    }
    
    /**
     * Runs on the AsyncTask worker thread and fills the fields that the handler steps read later.
     * Empty strings, and paths that are missing or unreadable, are normalised to null so later
     * steps need only a null check.
     */
    private void getData()
    {
    	clearData();
    	
    	m_aoImageList = new ArrayList<SObjectImage>();
    	m_aoStrokeList = new ArrayList<SObjectStroke>();
    	m_aszTagList = new ArrayList<String>();
		String szAppId = SAMMLibrary.getAppID();
		
		CoLog.e(LOG_TAG, szAppId);
		
		m_szTitle = m_oSAMMLib.getTitle();
		if(m_szTitle != null)
		{
			if(m_szTitle.length() > 0)
			{
				CoLog.e(LOG_TAG, "Title: "+m_szTitle);
			}
			else
			{
				m_szTitle = null;
			}
		}
		m_szVoicePath = m_oSAMMLib.getBackgroundAudioPath();
		if(m_szVoicePath != null)
		{
			if(m_szVoicePath.length() > 0)
			{
				File oFile = new File(m_szVoicePath);
				if(oFile.exists() && oFile.canRead())
				{
					CoLog.e(LOG_TAG, "VoiceMemo: "+m_szVoicePath);
				}
				else
				{
					m_szVoicePath = null;
				}
			}
			else
			{
				m_szVoicePath = null;
			}
		}
		m_szBackgroundImagePath = m_oSAMMLib.getBackgroundImagePath();
		if(m_szBackgroundImagePath != null)
		{
			if(m_szBackgroundImagePath.length() > 0)
			{
				File oFile = new File(m_szBackgroundImagePath);
				if(oFile.exists() && oFile.canRead())
				{
					CoLog.e(LOG_TAG, "BG_Path:"+m_szBackgroundImagePath);
				}
				else
				{
					m_szBackgroundImagePath = null;
				}
			}
			else
			{
				m_szBackgroundImagePath = null;
			}
		}
		String[] szTag = m_oSAMMLib.getTags();
		if(szTag != null)
		{
			for(String tag : szTag)
			{
				if(tag != null && tag.length() > 0)
				{
					m_aszTagList.add(tag);
					CoLog.e(LOG_TAG, "tag: " + tag);
				}
			}
		}
		szTag = null;
		// Only a positive value sets the flag; the flag is never reset here, so it stays true from
		// an earlier load.
		if(m_oSAMMLib.getCheckPreference() > 0)
		{
			CoLog.e(LOG_TAG, "Favorite:true");
			m_bFavorite = true;
		}
		// Only the memo of page 0 is read, whatever page the objects sit on.
		m_oContentMemoText = m_oSAMMLib.getPageMemo(0);
		int nMaxObjectNum = m_oSAMMLib.getObjectNum();
		CoLog.e(LOG_TAG, "Object Count:"+nMaxObjectNum);
		// Objects are sorted by type; when several SObjectText objects exist, each overwrites the
		// last, so only the final one's text is inserted later.
		for(int i = 0; i < nMaxObjectNum; i++)
		{
			SObject sammObject = m_oSAMMLib.getObject(i);
			if(sammObject != null)
			{
				dumpSObjectAttributeInfo(sammObject);
				if(sammObject instanceof SObjectStroke)
				{
					m_aoStrokeList.add((SObjectStroke)sammObject);
				}
				else if(sammObject instanceof SObjectImage)
				{
					m_aoImageList.add((SObjectImage)sammObject);
				}
				else if(sammObject instanceof SObjectText)
				{
					m_oContentText = (SObjectText)sammObject;
				}
			}
		}
		CoLog.e(LOG_TAG, "Object End");
    }
    
    /**
     * Drops the lists to null after clearing them, so getData must recreate them before any add.
     */
    private void clearData()
    {
    	if(m_aoImageList != null)
    	{
    		m_aoImageList.clear();
    	}
    	m_aoImageList = null;    	
    	if(m_aoStrokeList != null)
    	{
    		m_aoStrokeList.clear();
    	}
    	m_aoStrokeList = null;    	
    	if(m_aszTagList != null)
    	{
    		m_aszTagList.clear();
    	}
    	m_aszTagList = null;
    	if(m_oContentText != null)
    	{
    		m_oContentText = null;
    	}
    	if(m_oContentMemoText != null)
    	{
    		m_oContentMemoText = null;
    	}
    }
    
    /**
     * Logs the object's attributes for diagnostics only; it changes no state.
     */
    private void dumpSObjectAttributeInfo(SObject sammObject)
    {
    	
    	String tempString = "Style = " + sammObject.getStyle() + ", " + "Color = " + sammObject.getColor() + ", " +
                "Size = " + sammObject.getSize() + ", " +
                "Rect.left = " + sammObject.getRect().left + ", " +
                "Rect.right = " + sammObject.getRect().right + ", " +
                "Rect.top = " + sammObject.getRect().top + ", " +
                "Rect.bottom = " + sammObject.getRect().bottom + ", " +
                "PageIndex = " + sammObject.getPageIndex() + ", " +
                "RotateAngle = " + sammObject.getRotateAngle();
                CoLog.e(LOG_TAG, sammObject.getObjectInfo());
                CoLog.e(LOG_TAG, tempString);
    }
    
	/**
	 * Also clears the static instance and the listener, so a conversion still running afterwards
	 * finds m_oConvertedListener null and reports nothing.
	 */
	public void close()
	{
		clearData();
		if(m_oSAMMLib != null)
		{
			m_oSAMMLib.closeSAMMLibrary();
		}
		m_oSAMMLib = null;
		m_oInstance = null;
		m_oEngineInterface = null;
		m_oContext = null;
		m_oConvertedListener = null;
	}	
	
	
	/**
	 * Steps run strictly in this order: MSG_SET_DRAWING_DATA, MSG_SET_BACKGROUND, then
	 * MSG_INSERT_IMAGE once per image, then MSG_SET_TITLE, MSG_COPY_TAGS, MSG_COPY_TEXTS and
	 * MSG_DONE. Each step posts the next one, either directly or from an image-insert callback.
	 */
	private class ConvertAsyncTask extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog m_oProgressDialog = null;
		UxNoteActivity m_oActivity = null;
		CoCoreFunctionInterface m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		/**
		 * Page that was current when the task started; onCancelled deletes this page to undo a
		 * partial import.
		 */
		int m_nWorkingPageIndex = -1;
		int m_nRequestedOrientation = -1;
		
		private static final int MSG_SET_BACKGROUND = 1;
		private static final int MSG_INSERT_IMAGE = 2;
		private static final int MSG_SET_TITLE = 3;
		private static final int MSG_COPY_TEXTS = 4;
		private static final int MSG_SET_DRAWING_DATA = 5;
		private static final int MSG_COPY_TAGS = 6;
		private static final int MSG_DONE = 7;
		
		/**
		 * Set by MSG_DONE on the handler's thread and polled by doInBackground, so it is volatile
		 * to make the write visible across threads.
		 */
		private volatile boolean m_bDone = false;
		
		public ConvertAsyncTask(UxNoteActivity a_oActivity)
		{
			m_oActivity = a_oActivity;
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			getData();
			// The voice file is copied to a fresh recorder file name before the core is told about
			// it. The toolbar reload must run on the UI thread, hence runOnUiThread.
			if(m_szVoicePath != null)
			{
				String szVoiceFilePath = Utils.getVoiceRecorderFileName();
				Utils.checkDir(FmFileDefine.VOICE_MEMO_DEFAULT);
				Utils.copyFile(m_oActivity, m_szVoicePath, szVoiceFilePath, false);
				m_oCoreInterface.setVoiceRecordFile(szVoiceFilePath);
				m_oActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						m_oActivity.getNoteToolbar().loadVoiceRecordedFile(false);
					}
				});
				
			}
			if(m_bFavorite == true)
			{
				m_oCoreInterface.setFavoritePage(true);
			}
			// Starts the handler chain and then busy-waits. onPostExecute therefore cannot run
			// until MSG_DONE sets m_bDone, or until cancel(true) makes isCancelled() true.
			m_oHandler.sendEmptyMessage(MSG_SET_DRAWING_DATA);
			// wait until the handler chain on the UI thread has finished
			while(m_bDone == false && isCancelled() == false);
			
			return null;
		}

		/**
		 * Locks the screen to portrait for the import and saves the prior orientation; both
		 * onPostExecute and onCancelled restore it.
		 */
		@Override
		protected void onPreExecute() 
		{
			m_oProgressDialog = new ProgressDialog(m_oActivity); 
			m_oProgressDialog.setMessage(m_oActivity.getString(R.string.importing)); 
			m_oProgressDialog.setIndeterminate(true); 
			m_oProgressDialog.setCanceledOnTouchOutside(false);
			m_oProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// Cancelling from the dialog stops every later handler step, because each one
					// checks isCancelled() first.
					m_oProgressDialog.setMessage(m_oActivity.getString(R.string.string_common_button_cancel));
					cancel(true);
				}
			});
			m_oProgressDialog.show();
			
			m_nRequestedOrientation = m_oActivity.getRequestedOrientation();
			m_oActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			m_nWorkingPageIndex = m_oCoreInterface.getCurrentPageIndex();
			super.onPreExecute();
		}

		/**
		 * Does nothing once the task is cancelled, because onCancelled does the cleanup and
		 * reports false instead.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			if(isCancelled() == false)
			{
				if(m_oProgressDialog != null)
				{
					m_oProgressDialog.dismiss();
				}
				m_oProgressDialog = null;
				super.onPostExecute(result);
				m_oCoreInterface.clearUndoState();
				m_oCoreInterface.setUserModified(true, true);
				m_oActivity.setRequestedOrientation(m_nRequestedOrientation);
				
				if(m_oConvertedListener != null)
				{
					m_oConvertedListener.onConverted(true);
				}
			}
		}

		@Override
		protected void onCancelled() 
		{
			m_oCoreInterface.deletePage(m_nWorkingPageIndex);
			if(m_oProgressDialog != null)
			{
				m_oProgressDialog.dismiss();
			}
			m_oProgressDialog = null;
			super.onCancelled();
			m_oCoreInterface.clearUndoState();
			m_oCoreInterface.setUserModified(true, true);
			m_oActivity.setRequestedOrientation(m_nRequestedOrientation);
			
			if(m_oConvertedListener != null)
			{
				m_oConvertedListener.onConverted(false);
			}
		}
		
		/**
		 * Inserts one image per call by removing the head of the list. When an insert is handed to
		 * the core, the registered listener posts the next step once the activity reports it.
		 * Skipped images post the next step directly, and the listener is cleared once the list is
		 * empty.
		 */
		private void imageInsert()
		{
			if(m_aoImageList != null && m_aoImageList.size() > 0)
			{
				UxDocEditorBase.OnImageInsertListener oInsertListener = new UxDocEditorBase.OnImageInsertListener() 
				{
					
					@Override
					public void onImageInsert(int nResult) 
					{
						if(m_aoImageList != null && m_aoImageList.size() > 0)
						{
							m_oHandler.sendEmptyMessage(MSG_INSERT_IMAGE);
						}
						else
						{
							m_oActivity.setOnImageInsertListener(null);
							m_oHandler.sendEmptyMessage(MSG_SET_TITLE);
						}
					}
				};
				
				m_oActivity.setOnImageInsertListener(oInsertListener);
				SObjectImage oImage = m_aoImageList.remove(0);
				String szPath = oImage.getImagePath();
				if(szPath != null && szPath.length() > 0)
				{
					File oFile = new File(szPath);
					if(oFile.exists() && oFile.canRead())
					{
						RectF oRect = oImage.getRect();							
						int nZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
						// For example, a zoom of 150 gives 1.5, so a left edge of 100 with an
						// origin left of 20 is placed at (100+20)*1.5 = 180.
						float fRatio = nZoomRatio/100.f;
						CoLog.e(LOG_TAG, "ImageRect:"+oRect.toShortString());

						// Only a rectangle with positive size is rescaled; otherwise the original
						// file is inserted as is.
						if(oRect.width() > 0 && oRect.height() > 0)
						{
							Bitmap oBitmap = BitmapFactory.decodeFile(szPath);
							// A file that cannot be decoded is skipped, and the chain continues
							// with the next image or the title.
							if(oBitmap == null)
							{
								if(m_aoImageList.size() > 0)
								{
									m_oHandler.sendEmptyMessage(MSG_INSERT_IMAGE);
								}
								else
								{
									m_oActivity.setOnImageInsertListener(null);
									m_oHandler.sendEmptyMessage(MSG_SET_TITLE);
								}
								return;
							}
							// Stretches the decoded image to the stored rectangle, so the inserted
							// picture takes the size recorded in the note, not the file's own
							// size.
							Bitmap oScaled = Bitmap.createScaledBitmap(oBitmap,
									(int) oRect.width(), 
									(int) oRect.height(),
									false);
							if(oBitmap != null && !oBitmap.isRecycled())
							{
								oBitmap.recycle();
							}
							
							// clip the image to the 760x1000 document area
							if(oRect.top < 0 || oRect.left < 0 || oRect.right > 760 || oRect.bottom > 1000)
							{
								// Worked case: rect (-20,10)-(700,1050) gives a scaled 720x1040
								// bitmap. The new rect is (0,10)-(700,1000), i.e. 700x990, and the
								// image is drawn at (-20,0), which drops 20 px on the left and 50
								// px at the bottom.
								RectF oNewRect = new RectF(oRect);
								float fLeft = 0;
								float fTop = 0;
								if(oRect.left < 0)
								{
									oNewRect.left = 0;
									fLeft = oRect.left;
								}
								if(oRect.top < 0)
								{
									oNewRect.top = 0;
									fTop = oRect.top;
								}
								if(oRect.right > 760)
								{
									oNewRect.right = 760;
								}
								if(oRect.bottom > 1000)
								{
									oNewRect.bottom = 1000;
								}
								Bitmap oNewBitmap = Bitmap.createBitmap((int)oNewRect.width(), (int)oNewRect.height(), Bitmap.Config.ARGB_8888);
								oNewBitmap.eraseColor(Color.TRANSPARENT);
								Canvas oCanvas = new Canvas(oNewBitmap);
								oCanvas.drawBitmap(oScaled, fLeft, fTop, null);
								if(oScaled != null && !oScaled.isRecycled())
								{
									oScaled.recycle();
								}
								oScaled = oNewBitmap;
								// Only the top-left is moved into range here, because the insert
								// position below uses just left and top.
								if(oRect.top < 0)
								{
									oRect.top = 0;
								}
								if(oRect.left < 0)
								{
									oRect.left = 0;
								}
							}
							// A single fixed temporary name is used, so it is deleted before
							// writing and again after the insert.
							String szTmp = new StringBuilder(String.valueOf(Utils.getDefaultTempDirectory(m_oActivity))).append("tmp.png").toString();
							File oFile2 = new File(szTmp);
							if(oFile2.exists())
							{
								oFile2.delete();
							}
							Utils.bitmap2ImageFile(oScaled, szTmp, Bitmap.CompressFormat.PNG, 100);
							if(oScaled != null && !oScaled.isRecycled())
							{
								oScaled.recycle();
							}
							Rect oOriginRect = new Rect();
							m_oCoreInterface.getOrigin(oOriginRect);
							// Position is the document coordinate plus the page origin, scaled by
							// the zoom ratio, matching the stroke mapping in setDrawingData.
							m_oCoreInterface.insertImage(szTmp, null, 0, 0, false, 0, 0, 0, false, null, true, (int)((oRect.left+oOriginRect.left)*fRatio), (int)((oRect.top+oOriginRect.top) * fRatio));
							oFile2.delete();
						}
						else
						{
							Rect oOriginRect = new Rect();
							m_oCoreInterface.getOrigin(oOriginRect);
							m_oCoreInterface.insertImage(szPath, null, 0, 0, false, 0, 0, 0, false, null, true,(int)((oRect.left+oOriginRect.left)*fRatio),(int)((oRect.top+oOriginRect.top) * fRatio));
						}

					}
					else if(m_aoImageList.size() > 0)
					{
						m_oHandler.sendEmptyMessage(MSG_INSERT_IMAGE);
					}
					else
					{
						m_oActivity.setOnImageInsertListener(null);
						m_oHandler.sendEmptyMessage(MSG_SET_TITLE);
					}
				}
				else if(m_aoImageList.size() > 0)
				{
					m_oHandler.sendEmptyMessage(MSG_INSERT_IMAGE);
				}
				else
				{
					m_oActivity.setOnImageInsertListener(null);
					m_oHandler.sendEmptyMessage(MSG_SET_TITLE);
				}
			}
			else
			{
				m_oHandler.sendEmptyMessage(MSG_SET_TITLE);
			}
		}

		/**
		 * Replays each stored stroke as synthetic touch events on the CanvasView, first setting
		 * the pen from the stroke's style, size and colour so the canvas draws it with that pen.
		 */
		private void setDrawingData()
		{
			int nZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
			float fMultiply = nZoomRatio/100.f;
			
			Rect oRect = new Rect();
			m_oCoreInterface.getOrigin(oRect);
			if(m_aoStrokeList != null && m_aoStrokeList.size() > 0)
			{
				for(int nIndex = 0; nIndex < m_aoStrokeList.size(); nIndex++)
				{
					SObjectStroke oStroke = m_aoStrokeList.get(nIndex);
					int nMetaState = oStroke.getMetaData();
					int nPointLength = oStroke.getPointNum();
					int nPressureLength = oStroke.getPressureNum();
					PointF[] pPointBuffer = new PointF[nPointLength];
					PointF[] pPointList = oStroke.getPoints();
					float[] pPressureBuffer = new float[nPointLength];
					float[] pPressureList = oStroke.getPressures();
					int nPenType = 0, nIndex1=0;
					// Points and pressures must pair one to one; the first stroke that fails this
					// ends the whole replay, and any later strokes are not drawn.
					if(nPointLength > 0 && nPointLength == nPressureLength)
					{
						// map the SAMM stroke style to the canvas pen type
						if(oStroke.getStyle() == 0)
						{
							nPenType = 0;
						}
						else if(oStroke.getStyle() == 2)
						{
							nPenType = 3;
						}
						else if(oStroke.getStyle() == 4)
						{
							nPenType = 4;
						}
						else if(oStroke.getStyle() == 5)
						{
							nPenType = 1;
						}
						else if(oStroke.getStyle() == 6)
						{
							nPenType = 2;
						}
						m_oCanvasView.getPenSettingInfo().setPenType(nPenType);
						m_oCanvasView.getPenSettingInfo().setPenWidth((int)oStroke.getSize());
						// Splits the ARGB colour: 0x80FF0000 gives alpha 0x80 = 128 and an opaque
						// colour of 0xFFFF0000.
						m_oCanvasView.getPenSettingInfo().setPenAlpha((oStroke.getColor()>>24)&0xFF);
						m_oCanvasView.getPenSettingInfo().setPenColor(oStroke.getColor()|0xFF000000);
						float positionX = (pPointList[nIndex1].x+oRect.left)*fMultiply;
						float positionY = (pPointList[nIndex1].y+oRect.top)*fMultiply;
						// The first point is a DOWN, points 1 to n-2 are MOVEs and the last is an
						// UP. A one-point stroke sends DOWN and UP at the same point.
						m_oCanvasView.addTouchEvent(MotionEvent.ACTION_DOWN, positionX, positionY, pPressureList[nIndex1], nMetaState, 0, 0,0);
						for(++nIndex1 ; nIndex1 < nPointLength-1; nIndex1++)
						{
							positionX = (pPointList[nIndex1].x+oRect.left)*fMultiply;
							positionY = (pPointList[nIndex1].y+oRect.top)*fMultiply;
							m_oCanvasView.addTouchEvent(MotionEvent.ACTION_MOVE, positionX, positionY, pPressureList[nIndex1], nMetaState, 0, 0,0);
						}
						positionX = (pPointList[nPointLength-1].x+oRect.left)*fMultiply;
						positionY = (pPointList[nPointLength-1].y+oRect.top)*fMultiply;
						m_oCanvasView.addTouchEvent(MotionEvent.ACTION_UP, positionX, positionY, pPressureList[nPointLength-1], nMetaState, 0, 0,0);
					}
					else
					{
						return;
					}
				}
			}
		}
		/**
		 * Created as a field, so it binds to the looper of the thread that constructs the task,
		 * the caller of convertDataToNewPage.
		 */
		Handler m_oHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				case MSG_SET_BACKGROUND:
					if(isCancelled() == false)
					{
						if(m_szBackgroundImagePath != null)
						{
							// After the background insert is reported, the chain moves on to the
							// images and this one-shot listener is removed.
							UxDocEditorBase.OnImageInsertListener oInsertListener = new UxDocEditorBase.OnImageInsertListener() 
							{
								
								@Override
								public void onImageInsert(int nResult) 
								{
									m_oHandler.sendEmptyMessage(MSG_INSERT_IMAGE);
									m_oActivity.setOnImageInsertListener(null);
								}
							};
							
							m_oActivity.setOnImageInsertListener(oInsertListener);
							m_oCoreInterface.setPageBackground(-1, m_szBackgroundImagePath);
						}
						else
						{
							m_oHandler.sendEmptyMessage(MSG_INSERT_IMAGE);
						}
					}
					break;
				case MSG_INSERT_IMAGE:
					if(isCancelled() == false)
					{
						imageInsert();
					}
					break;
				// Handled even after cancellation, since it must set m_bDone to release
				// doInBackground.
				case MSG_DONE:
					m_oCoreInterface.sendEmptyPressEvent();
					m_bDone = true;
					break;
				case MSG_SET_DRAWING_DATA:
					if(isCancelled() == false)
					{
						setDrawingData();
						m_oHandler.sendEmptyMessage(MSG_SET_BACKGROUND);
					}
					break;
				// Places the caret in the default text area so the title and the texts are typed
				// there. A title is followed by a newline, and the tags step is then delayed by
				// 300 ms.
				case MSG_SET_TITLE:
					if(isCancelled() == false)
					{
						m_oCoreInterface.showCaretOnDefaultTextArea();
						if(m_szTitle != null)
						{
							m_oCoreInterface.insertString(m_szTitle+"\n");
							m_oHandler.sendEmptyMessageDelayed(MSG_COPY_TAGS, 300);
						}
						else
						{
							m_oHandler.sendEmptyMessage(MSG_COPY_TAGS);
						}
					}
					break;
				// Each tag is added separately to the page, and the navigation bar is refreshed
				// once after all of them.
				case MSG_COPY_TAGS:
					if(isCancelled() == false)
					{
						// set tags
						if(m_aszTagList != null && m_aszTagList.size() > 0)
						{
							for(String szTag : m_aszTagList)
							{
								m_oCoreInterface.setPageTagString(szTag);
							}
							m_oContext.getNavigationBar().onTagListChanged();
						}
						m_oHandler.sendEmptyMessage(MSG_COPY_TEXTS);
					}
					break;
				// The text object's contents go in before the page memo, both at the caret, right
				// after the title.
				case MSG_COPY_TEXTS:
					if(isCancelled() == false)
					{
						// set texts
						if(m_oContentText != null)
						{
							String szText = m_oContentText.getText();
							if(szText != null && szText.length() > 0)
							{
								m_oCoreInterface.insertString(szText);
							}
						}
						if(m_oContentMemoText != null)
						{
							String szText = m_oContentMemoText.getText();
							if(szText != null && szText.length() > 0)
							{
								m_oCoreInterface.insertString(szText);
							}
						}
						m_oHandler.sendEmptyMessage(MSG_DONE);
					}
					break;
				}
			}
		};
	}
	
	/**
	 * Receives true after a completed conversion and false after a cancelled one.
	 */
	public interface OnConvertedListener
	{
		void onConverted(boolean bIsConverted);
	};
	
	private OnConvertedListener m_oConvertedListener;
	
	/**
	 * Requires a published instance, because the task reads the data fields and m_oContext. Runs
	 * on the thread-pool executor so the task does not queue behind other AsyncTasks.
	 */
	public void convertDataToNewPage(OnConvertedListener oConvertedListener)
	{
		m_oConvertedListener = oConvertedListener;
		new ConvertAsyncTask(m_oContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
}
