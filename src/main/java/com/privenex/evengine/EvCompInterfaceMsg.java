/*
 * Connects the app to a native document engine. Nearly every public method forwards its arguments
 * to a static Native method, either unchanged or with fixed extra values. Most getters let the
 * engine fill a holder object that comes from Ev, then return that holder. Construction fills an
 * on-disk template cache from bundled assets and registers the directory with Utils when the cache
 * is usable. A Handler inner class polls Native.ITimer repeatedly between the OnTimerStart and
 * OnTimerStop callbacks. Some state lives on the Java side: the view mode, the suspend flag, the
 * single-touch flag and a zoom listener told about each zoom request before the engine sees it.
 */
package com.privenex.evengine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.SNote;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements ICoEngineInterface on top of Native. Besides the constructor and the timer, only a
 * handful of methods (view mode, zoom, suspend and resume, HID actions) touch Java-side state; the
 * rest are thin forwards whose argument checks, if any, happen in the engine.
 */
class EvCompInterfaceMsg extends ICoEngineInterface
{
	/**
	 * Created in a field initializer, so under the Android Handler() constructor it binds to the
	 * Looper of the thread that constructs this object. That thread must have a Looper, and every
	 * timer tick runs on it.
	 */
	protected final HandlerTask mHandler = new HandlerTask();

	/**
	 * Public, so it can be set directly or through setOnZoomChangeListener. Null means no
	 * notification. ISetZoom reads it before each zoom request is forwarded.
	 */
	public OnZoomChangeListener m_oZoomChangedListener = null;

	/**
	 * A self-rescheduling Handler that turns the engine's timer start and stop signals into a
	 * polling loop on the Handler's thread.
	 */
	protected class HandlerTask extends Handler
	{
		/**
		 * Message code for the timer tick. It is the only what value acted on; any other message
		 * only clears pending ticks.
		 */
		private static final int RUNTIMER = 0;
		
		/**
		 * True between a start request and a stop request. handleMessage reads it both before and
		 * after the native tick, so a stop made during the tick ends the loop.
		 */
		private boolean mbAlive = false;

		/**
		 * Starting posts the first tick 20 ms later; stopping clears the flag and drops any queued
		 * tick. If start is called twice, two ticks are queued, but the first one handled removes
		 * the other, so only one loop runs.
		 */
		void setOperationTimer (boolean bStart)
		{
			mbAlive = bStart;
			if(mbAlive)
				this.sendEmptyMessageDelayed(RUNTIMER, 20);
			else{
				CoLog.d("EvCompInterfaceMsg", "remove timer1");
				// If stop arrives while a tick is running, there is no queued message left to
				// remove. In that case the cleared flag blocks the repost once Native.ITimer
				// returns.
				this.removeMessages(RUNTIMER);
			}
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			// Clears every other queued tick first, which keeps at most one RUNTIMER message
			// pending and merges duplicate starts into a single loop.
			this.removeMessages(RUNTIMER);
			
			switch(msg.what)
			{
			case RUNTIMER:
				// A tick that was already queued when the timer stopped does nothing.
				if(mbAlive)
					Native.ITimer();
				
				// Reposted with no delay, so after the first 20 ms wait the engine is polled as
				// often as the Looper can deliver messages, interleaved with the thread's other
				// work.
				if(mbAlive)
					this.sendEmptyMessage(RUNTIMER);
				
				break;
			}		
		}

	};

	// -------------------------------------------------------------------------------
	// Class Constructor
	// -------------------------------------------------------------------------------
	protected EvCompInterfaceMsg()
	{
		// Needed only when the cache turns out to be empty and the bundled template files must be
		// copied out.
		AssetManager am = SNote.getInstance().getApplicationContext().getResources().getAssets();
		
		// The trailing slash matters, because asset file names are appended directly to this
		// string to build destination paths.
		String szCacheDir = SNote.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() + "/template/";		
		Utils.checkDir(szCacheDir);
		
		File oFile = new File(szCacheDir);
		// list() returns null when the path is not a directory. The test below checks isDirectory
		// before reading length, so that null is never dereferenced.
		String[] szTemplateFiles = oFile.list();
		
		// Copying happens only when the path is an existing, empty directory. If the directory
		// already holds even one file, its contents are taken as the cache and registered
		// unchanged. If the path is not a directory, it is registered without any copying.
		if(oFile == null || !oFile.isDirectory() || szTemplateFiles.length != 0)
		{
			Utils.setTemplatePath(szCacheDir);			
			return;
		}
		
		// the template cache is empty: copy the bundled templates from the assets
		try 
		{
			// Each asset entry name is reused unchanged as the destination file name directly
			// under the cache directory.
			szTemplateFiles = am.list("template_custom_bg");
			// Set by any entry whose copy fails. After the loop it decides between cleanup and
			// registering the path.
			boolean bCopyFailed = false;
			
			for (String path : szTemplateFiles)
			{
				String strAssetPath = "template_custom_bg/" + path;
				// From here on, path holds the destination file in the cache; the asset path was
				// built from the plain name before this reassignment.
				path = szCacheDir + path;
				
				InputStream in = am.open(strAssetPath);			
				try
				{
					byte[] buffer = new byte[in.available()];
					in.read(buffer);
				}
				finally
				{
					in.close();
				}
				
				InputStream oInputStream = null;
				FileOutputStream oOutputStream = null;
				// Becomes true only after both streams have closed without an exception. The
				// finally block uses it to detect any failure on this entry.
				boolean bCopied = false;
				try
				{					
					oInputStream = am.open(strAssetPath);
					oOutputStream = new FileOutputStream(path);
					int numRead = 0;
					// Copies in 1 KB chunks. read returns -1 at end of stream, which ends the
					// loop, so an empty asset produces an empty file that still counts as copied.
					byte[] aBuffer = new byte[1024];					
					while ((numRead = oInputStream.read(aBuffer)) > 0) 
					{
						oOutputStream.write(aBuffer, 0, numRead);
					}
					// Closing inside the try means a failed close is caught as a copy failure
					// before bCopied is set. The finally block then closes both streams again.
					oInputStream.close();
					oOutputStream.close();
					bCopied = true;
				}
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				finally
				{
					// The finally block runs on success and on failure. It closes any stream left
					// open by an exception and only logs errors from those closes.
					if (oInputStream != null)
						try { oInputStream.close(); } catch (IOException e) { e.printStackTrace(); }
					if (oOutputStream != null)
						try { oOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
					// A partial or missing destination file is deleted so no half-written template
					// stays in the cache, and the whole batch is marked as failed.
					if (!bCopied)
					{
						new File(path).delete();
						// The loop keeps going with the remaining entries after a failure; the
						// cleanup after the loop removes their copies as well.
						bCopyFailed = true;
					}
				}
			}
			// If any file failed inside the inner try, the copied files are removed and the
			// template path is left unset, so the directory is empty again and a later
			// construction repeats the copy.
			if (bCopyFailed)
			{
				for (File oCopied : oFile.listFiles())
					oCopied.delete();
			}
			else
				Utils.setTemplatePath(szCacheDir);
		} 
		catch (IOException e) 
		{
			// An IOException from listing the assets or opening an asset outside the per-file try
			// ends up here. It is only logged: no cleanup runs and setTemplatePath is not called
			// in this construction.
			e.printStackTrace();
		}
	}

	// -------------------------------------------------------------------------------
	// EV Signal Callback - functions (용도 : 폴링을 위한 타이머 작동)
	// -------------------------------------------------------------------------------
	@Override
	void OnTimerStart()
	{
		// Engine callback asking for polling to begin. It hands off to the Handler, so ticks start
		// about 20 ms later on the Handler's thread instead of inside this call.
		mHandler.setOperationTimer(true);
	}

	@Override
	void OnTimerStop()
	{
		// Engine callback that ends polling. It clears the alive flag and drops the queued tick; a
		// tick that slips through does nothing once it runs.
		mHandler.setOperationTimer(false);
	}

	// -------------------------------------------------------------
	// [ Common ] Initialize & Open & Close Function
	// -------------------------------------------------------------
	@Override
	public void ISetHeapSize(int a_nHeapSize)
	{
		super.ISetHeapSize(a_nHeapSize);
	}

	@Override
	public void ISetListener(ViewerListener DvL, EditorListener EvL, WordEditorListener EvWL, PptEditorListener EvPL,
			SheetEditorListener EvSL, PdfViewerListener EvPDFL)
	{
		// Registers all six listener kinds with the engine in one call, passing each reference as
		// given, including nulls.
		Native.SetListener(DvL, EvL, EvWL, EvPL, EvSL, EvPDFL);
	}

	@Override
	protected void OnInitComplete(int EEV_ERROR_CODE)
	{
		super.OnInitComplete(EEV_ERROR_CODE);
	}

	@Override
	public void IInitialize(int a_nWidth, int a_nHeight)
	{
		// The superclass step runs first. The native engine starts only if isInit() still reports
		// false afterwards, so calling this on an already initialized instance leaves the engine
		// alone. Apart from the size, every native argument is a fixed value sent on each call.
		super.IInitialize(a_nWidth, a_nHeight);

		if(!isInit())
			Native.IInitialize(a_nWidth, a_nHeight, 0, 0, 8, 1, 1, 16, 0, 0);
	}

	@Override
	public void IFinalize()
	{
		// Finalization reaches the engine only while isInit() reports true, so calling it on an
		// uninitialized instance does nothing.
		if(isInit())
			Native.IFinalize();
	}

	@Override
	public void IOpen( String a_sFilePath, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE, int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath, int a_bNewTemplate, int a_nTemplateType, int a_nCoverIndex, String a_strCover, String a_strFileName , int a_nStartPage, String a_szOpenPageName)
	{
		// Reorders the parameters into the native layout. Six fixed zeros go in after the load
		// type, two before a_nStartPage and four after it. The locale, orientation, paths,
		// template and cover values follow in their declared order. Any change to the native
		// signature must keep this slot mapping in step.
		Native.IOpen( a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, 0, 0, a_nStartPage, 0, 0, 0, 0, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath, a_bNewTemplate, a_nTemplateType, a_nCoverIndex, a_strCover, a_strFileName, a_szOpenPageName );
	}
	
	@Override
	public void IOpenEx( String a_sFilePath, String a_sPassword ) {

		// Open variant that takes a password; the password string goes to the engine unchanged.
		Native.IOpenEx( a_sFilePath, a_sPassword );
	}
	

	@Override
	public void IClose()
	{
		// The native close runs before the superclass close step, so the engine has released the
		// document before the Java-side close handling starts.
		Native.IClose();
		super.IClose();
	}

	// -------------------------------------------------------------
	// [ Common ] Common Control Function
	// -------------------------------------------------------------
	@Override
	public void IMovePage(int EEV_MOVE_TYPE, int a_nPage)
	{
		// No range check is made on a_nPage here; the move type and page go straight to the
		// engine.
		Native.IMovePage(EEV_MOVE_TYPE, a_nPage);
	}

	@Override
	public void IZoomInOut(int a_bI /* inside? outside? */, int EEV_KEY_TYPE)
	{
		Native.IZoomInOut(a_bI, EEV_KEY_TYPE);
	}

	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY)
	{
		// The velocities are passed through unscaled, in whatever units the caller measured them.
		Native.IFlick(a_nVelocityX, a_nVelocityY);
	}

	@Override
	public void setOnZoomChangeListener(OnZoomChangeListener oListener) {
		// Replaces any earlier listener; passing null turns off zoom notifications.
		m_oZoomChangedListener = oListener;
	}
	
	@Override
	public void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy,
			int EEV_KEY_TYPE, int a_bStep, int a_bHaveZoomCenter, int a_nZoomCenterX, int a_nZoomCenterY)
	{
		// The listener is told the requested scale before the engine applies it. What it reports
		// is the request, not a confirmed result, and it runs on the caller's thread.
		if (m_oZoomChangedListener != null){
			m_oZoomChangedListener.onZoomChanged(a_nScale);
		}
		
		// Stores view mode value 3 directly. This skips ISetViewMode and its closing and
		// initialization checks, and it happens even if the engine later rejects the zoom.
		m_nViewMode = 3;
				
		// All eleven zoom values, including the optional zoom centre, go to the engine unchanged.
		Native.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep,a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
	}

	@Override
	public void IScroll(int EEV_SCROLL_COMMAND_TYPE, int EEV_SCROLL_FACTOR_TYPE, int a_nOffsetX, int a_nOffsetY,
			int EEV_KEY_TYPE)
	{
		Native.IScroll(EEV_SCROLL_COMMAND_TYPE, EEV_SCROLL_FACTOR_TYPE, a_nOffsetX, a_nOffsetY, EEV_KEY_TYPE);
	}

	@Override
	public void IRotatePage(int EEV_ROTATE_TYPE, int a_nAngle)
	{
		Native.IRotatePage(EEV_ROTATE_TYPE, a_nAngle);
	}

	@Override
	public void IRotateFrame(int a_nAngle)
	{
		Native.IRotateFrame(a_nAngle);
	}

	@Override
	public void IReDraw()
	{
		Native.IReDraw();
	}

	@Override
	public void ISetViewMode(int EEV_VIEWMODE_TYPE)
	{
		// Requests are silently dropped while closing or before initialization. m_nViewMode
		// changes only when the request is actually forwarded, so it stays in step with what the
		// engine was told.
		if (m_bClosing == false && isInit())
		{
			m_nViewMode = EEV_VIEWMODE_TYPE;
			Native.ISetViewMode(EEV_VIEWMODE_TYPE);
		}
	}

	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		// The two trailing native arguments are always zero from this path.
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight, 0, 0);
	}

	@Override
	public void IChangeDisplay(int EEV_DISPLAY_MODE_TYPE)
	{
	}

	// -------------------------------------------------------------
	// [ Viewer ] Viewer Control Function
	// -------------------------------------------------------------
	@Override
	public void IPivotScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		// Unlike IChangeScreen, no extra values are appended; the three values go through as
		// given.
		Native.IPivotScreen(bLandScape, a_nWidth, a_nHeight);
	}

	@Override
	public void IScreenCaptureModeOnOff(int a_bOn)
	{
	}

	@Override
	public void ISetPageMap(int EEV_PAGEMAP_COMMAND_TYPE, int a_bDrawContents, int EEV_PAGEMAP_POSITION_TYPE, int a_bGenerateDrawEvt, int a_nRowMargin, int a_nColMargin)
	{
		// Both margins and all four flags are forwarded unchanged.
		Native.ISetPageMap( EEV_PAGEMAP_COMMAND_TYPE, a_bDrawContents, EEV_PAGEMAP_POSITION_TYPE, a_bGenerateDrawEvt, a_nRowMargin, a_nColMargin);
	}

	// -------------------------------------------------------------
	// [ Viewer ] Thumbnail
	// -------------------------------------------------------------
	@Override
	public void IThumbnail(int EEV_THUMBNAIL_MODE_TYPE, int a_nPages, int a_nWidth, int a_nHeight, int a_nStartPage)
	{
		// Mode, page count, size and start page go straight to the engine; no checks on counts or
		// sizes happen here.
		Native.IThumbnail( EEV_THUMBNAIL_MODE_TYPE, a_nPages, a_nWidth, a_nHeight, a_nStartPage);
	}
	
	@Override
	public void IGetPageThumbnail(int a_nPageNum, int a_nWidth, int a_nHeight, int a_nUserMode)
	{
		Native.IGetPageThumbnail(a_nPageNum, a_nWidth, a_nHeight, a_nUserMode);
	}
	
	
	// -------------------------------------------------------------
		// [ WebViewer ] WebViewer Control Function
		// -------------------------------------------------------------
	@Override
	public void IBookMarkOnOff(int a_bOn)
	{
		Native.IBookMarkOnOff(a_bOn);
	}

	@Override
	public void ISaveBookMark()
	{
		Native.ISaveBookMark();
	}

	@Override
	public void IApplyBookMark()
	{
		Native.IApplyBookMark();
	}

	@Override
	public void IRemoveBookMark(String a_sFilePath)
	{
		Native.IRemoveBookMark(a_sFilePath);
	}

	@Override
	public void IRemoveAllBookMark()
	{
		Native.IRemoveAllBookMark();
	}

	@Override
	public void IHyperLink(int EEV_HYPERLINK_MODE, int a_nXPos, int a_nYPos)
	{
		// The hit-test position is given in the same coordinate space the caller uses for
		// IHIDAction.
		Native.IHyperLink(EEV_HYPERLINK_MODE, a_nXPos, a_nYPos);
	}

	// -------------------------------------------------------------
	// [ Viewer ] HyperLink Control Function
	// -------------------------------------------------------------
	@Override
	public void IHyperLinkEnd()
	{
		Native.IHyperLinkEnd();
	}

	@Override
	public void ISearchStart(String a_sFind, int a_bMatchWord, int a_bCase, int a_bDirUp, int a_bFixedZoom)
	{
		// Search options pass through unchanged; ISearchStop ends the search this starts.
		Native.ISearchStart(a_sFind, a_bMatchWord, a_bCase, a_bDirUp, a_bFixedZoom);
	}

	// -------------------------------------------------------------
	// [ Viewer ] Search Control Function
	// -------------------------------------------------------------
	@Override
	public void ISearchStop()
	{
		Native.ISearchStop();
	}

	@Override
	public void IFindWordStart(int a_nXpos, int a_nYpos)
	{
		// Starts word finding at a screen position; IFindWordNext and IFindWordNextByPos continue
		// it, and IFindWordStop ends it.
		Native.IFindWordStart(a_nXpos, a_nYpos);
	}

	// -------------------------------------------------------------
	// [ Viewer ] Find Word
	// -------------------------------------------------------------
	@Override
	public void IFindWordNext(int a_bDirUp)
	{
		Native.IFindWordNext(a_bDirUp);
	}

	@Override
	public void IFindWordNextByPos(int a_nXpos, int a_nYpos)
	{
		Native.IFindWordNextByPos(a_nXpos, a_nYpos);
	}

	// -------------------------------------------------------------
	// [ Viewer ] Memo Control Function
	// -------------------------------------------------------------
	@Override
	public void IFindWordStop()
	{
		Native.IFindWordStop();
	}

	@Override
	public void IMemo(int EEV_MEMO_TYPE, String a_sText, int a_nSelIndex, int a_nXpos, int a_nYpos, int a_nIconW,
			int a_nIconH)
	{
		
	}

	// -------------------------------------------------------------
	// [ Viewer ] Voice Control Function
	// -------------------------------------------------------------
	@Override
	public void ITextPlay(int EEV_TEXTPLAY_TYPE, int a_bAction, int a_nSYPos, int a_nEYPos)
	{
	}

	
	@Override
	public void IPrint(int EEV_PRINT_PAPER_TYPE, int a_nStartPage, int a_nEndPage, String a_sFilePath)
	{
	}

	// -------------------------------------------------------------
	// [ Common ] Etc Function
	// -------------------------------------------------------------	
	@Override
	public void IThreadSuspend()
	{
		// Guarded by the init flag and the current suspend state, so only a real change reaches
		// the engine and suspending an already suspended engine returns at once. For example,
		// suspend, suspend, resume sends 1 and then 0 to the engine, one call each.
		if( !mbInit || mbSuspend == 1 )
			return;
		// The flag is set before the native call and then passed as its argument, so the engine
		// receives the new value 1.
		mbSuspend = 1;

		Native.IThreadSuspend(mbSuspend);
	}

	@Override
	public void IThreadResume()
	{
		// Mirror image of IThreadSuspend: nothing happens when the instance is uninitialized or
		// not suspended.
		if(	!mbInit || mbSuspend == 0)
			return;
		
		mbSuspend = 0 ;

		// Resume uses the same native entry point as suspend; only the argument value 0 tells them
		// apart.
		Native.IThreadSuspend(mbSuspend);
	}

	@Override
	public void ICancel()
	{
		Native.ICancel();
	}

	// -------------------------------------------------------------
	// [ Common ] Set & Get Function
	// -------------------------------------------------------------
	@Override
	public CONFIG_INFO IGetConfig()
	{
		// Returns Ev's configuration object without asking the engine, so its values are whatever
		// Ev holds at the moment.
		return Ev.getConfigInfo();
	}

	@Override
	public PROPERTIES IGetProperties()
	{
		// The engine writes into the holder returned by Ev.getProperties(), and the method then
		// calls Ev.getProperties() again for its result. If Ev hands out the same object both
		// times, callers share that holder and see it refilled by later calls.
		Native.IGetProperties(Ev.getProperties());
		return Ev.getProperties();
	}
	
	@Override
	public void ISetProperties(PROPERTIES a_Properties)
	{
		// The caller's object is passed as it is; the engine reads the properties from it.
		Native.ISetProperties(a_Properties);
	}
	
	
	@Override
	public void IChangeViewMode(int EEV_VIEW_MODE, int nWidth, int nHeight, int bDraw) 
	{
		// The redraw flag decides whether the engine draws as part of the mode change.
		Native.IChangeViewMode(EEV_VIEW_MODE, nWidth, nHeight, bDraw);
	}

	
	@Override
	public void INewDocument( String a_sFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_eNewTemplatePPT, int a_nLocale, int bLandScape, String a_sTempPath,
			String a_sBookMarkPath )
	{
		// Creates a new document from the given template type, passing the parameters in the same
		// order they are declared.
		Native.INewDocument( a_sFilePath,a_nWidth, a_nHeight, a_eLoadType, a_eNewTemplatePPT, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath);
	}

	
	@Override
	public void ISaveDocument(String a_pszFilePath)
	{
		// Logs the target path at debug level before saving; ISaveDocumentTemp uses the same tag.
		CoLog.d("EvCompinterface", "ISaveDocument = "+ a_pszFilePath);
		
		Native.ISaveDocument(a_pszFilePath);
	}
	
	@Override
	public void ISaveDocumentTemp(String a_pszFilePath)
	{
		CoLog.d("EvCompinterface", "ISaveDocumentTemp = "+ a_pszFilePath);
		
		Native.ISaveDocumentTemp(a_pszFilePath);
	}
	
	
	// -------------------------------------------------------------
	// [ Editor ] Document Edit Function
	// -------------------------------------------------------------
	@Override
	public void IEditDocument(int EEV_EDIT_DOCUMENT, int nDataType, String data)
	{
		// The command, the data type and the data string are handed to the engine together,
		// uninterpreted.
		Native.IEditDocument(EEV_EDIT_DOCUMENT, nDataType, data);
		
	}

	@Override
	public void ISetFontAttribute(String a_pszFont, int a_nFSize, int a_nMaskAtt, int a_nFontAtt, int a_nFColor,
			int a_nBColor, int a_nWidth, int a_nHeight)
	{
		Native.ISetFontAttribute(a_pszFont, a_nFSize, a_nMaskAtt, a_nFontAtt, a_nFColor, a_nBColor, a_nWidth, a_nHeight);
	}

	@Override
	public void ISetObjectAttribute(int aObjMaskAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick,
			int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate,  int aBorderAlpha)
	{
		Native.ISetObjectAttribute(aObjMaskAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth,
				aHeight, aArrowType, aRate, aBorderAlpha);
	}

	@Override
	public void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyleNum)
	{
		Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyleNum);
	}

	// -------------------------------------------------------------
	// [ Editor ] RedoUndo
	// -------------------------------------------------------------
	@Override
	public void IRedoUndo(int EEV_REDO_UNDO)
	{
		// One entry point for both redo and undo; the int argument chooses between them.
		Native.IRedoUndo(EEV_REDO_UNDO);
	}

	@Override
	public void IInputChar(int a_wCode)
	{
		Native.IInputChar(a_wCode);
	}

	@Override
	public void ICaretMove(int EEV_CARET_MOVE, int a_eFunctionKey)
	{
		Native.ICaretMove(EEV_CARET_MOVE, a_eFunctionKey);
	}

	@Override
	public void ICaretShow(int a_bCaret)
	{
		Native.ICaretShow(a_bCaret);
	}

	@Override
	public CARET_POS IGetCaretPos()
	{
		// Same fill-then-return pattern as IGetProperties, using Ev's caret position holder.
		Native.IGetCaretPos(Ev.getCaretPos());
		return Ev.getCaretPos();
	}

	@Override
	public void ICaretMark(int EEV_CARET_MARK, int nSelectMode)
	{
		Native.ICaretMark(EEV_CARET_MARK, nSelectMode);
	}

	@Override
	public void IBulletNumbering(int EEV_BULLET_NUMBERING, int EEV_BULLETNUMBER_TYPE, int bNumberReset)
	{
		Native.IBulletNumbering(EEV_BULLET_NUMBERING, EEV_BULLETNUMBER_TYPE, bNumberReset);
	}

	@Override
	public void IImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace,
			int a_nInsertType, int a_nObjType, int a_nPageNum, boolean a_bMaster, String a_sVideoFile, int a_nBGIndex, boolean a_bFramePosition, int a_nFrameSX, int a_nFrameSY)
	{
		// Full-parameter insert. The shorter overload below calls this same native method with
		// frame positioning turned off.
		Native.IImageInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, a_nBGIndex,a_bFramePosition, a_nFrameSX, a_nFrameSY);
	}
	
	@Override
	public void IImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean a_bReplace,
			int a_nInsertType, int a_nObjType, int a_nPageNum, boolean a_bMaster, String a_sVideoFile, int a_nBGIndex)
	{
		// Sets a_bFramePosition to false and both frame coordinates to 0, so callers that don't
		// place a frame produce the same native call with no position.
		Native.IImageInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, a_nBGIndex, false, 0, 0);
	}

	@Override
	public void IInsertString(String aszTemp, int nCompType, int nPos, int nStrLen)
	{
		Native.IInsertString(aszTemp, nCompType, nPos, nStrLen);
	}
	
	@Override
	public void IParagraphAlign(int EEV_PARAGRAPH_ALIGN)
	{
		Native.IParagraphAlign(EEV_PARAGRAPH_ALIGN);
	}

	@Override
	public void ISetModeStatus(int EEV_VIEW_MODE)
	{
		Native.ISetModeStatus(EEV_VIEW_MODE);
	}

	@Override
	public void IEditPageRedrawBitmap()
	{
		Native.IEditPageRedrawBitmap();
	}

	@Override
	public void IShowHideImage(int EEV_WORD_SHOW_HIDE)
	{
		Native.IShowHideImage(EEV_WORD_SHOW_HIDE);
	}

	@Override
	public void IHIDAction(int EEV_HID_ACTION, int a_nXPos, int a_nYPos, int a_wModifiers)
	{
		// remembers whether the last action was a touch up, to tell a single touch from a double touch
		if (EEV_HID_ACTION == 2)
		{
			m_bDidSingleTouchUp = true;
		} else
		{
			m_bDidSingleTouchUp = false;
		}
		// The single-touch flag is already updated when the native call runs, so it describes this
		// action rather than the previous one.
		Native.IHIDAction(EEV_HID_ACTION, a_nXPos, a_nYPos, a_wModifiers);
	}

	@Override
	public void ICharInsert(int EEV_CHAR_INPUT, int a_wCode)
	{
		// The two-argument form sends a repeat count of 0; the three-argument overload further
		// down sends its own count.
		Native.ICharInsert(EEV_CHAR_INPUT, a_wCode, 0);
	}

	@Override
	public void ICellInsertDelete(int EEV_CELL_INSERT_DELETE, int a_nCellType)
	{
		Native.ICellInsertDelete(EEV_CELL_INSERT_DELETE, a_nCellType);
	}

	@Override
	public void ICellMergeSeparate(int EEV_WORD_CELL_MERGE_SEP, int a_nRow, int a_nCol)
	{
		Native.ICellMergeSeparate(EEV_WORD_CELL_MERGE_SEP, a_nRow, a_nCol);
	}

	@Override
	public void ICellEqualWidthHeight(int EEV_WORD_CELL_WIDTH_HEIGHT)
	{
		Native.ICellEqualWidthHeight(EEV_WORD_CELL_WIDTH_HEIGHT);
	}

	@Override
	public void IIndentation(int EEV_INDENTATION)
	{
		Native.IIndentation(EEV_INDENTATION);
	}

	@Override
	public void IBookmarkEditor(int EEV_BOOKMARK_EDITOR_MODE, String a_pszBookmark)
	{
		Native.IBookmarkEditor(EEV_BOOKMARK_EDITOR_MODE, a_pszBookmark);
	}

	@Override
	public void IHyperlinkEditor(String a_pszHyperText, String a_pszHyperLink)
	{
		Native.IHyperlinkEditor(a_pszHyperText, a_pszHyperLink);
	}

	@Override
	public void IPopupOffset(int EEV_POPUP_ONOFF, int a_nLeft, int a_nRight, int a_nTop, int a_nBottom)
	{
		Native.IPopupOffset(EEV_POPUP_ONOFF, a_nLeft, a_nRight, a_nTop, a_nBottom);
	}

	@Override
	public void ISetParaAttribute(int a_VAlign, int a_HAlign, int a_nLeftMargineValue, int a_nRightMarginValue,
			int a_nFirstLineType, int a_nFirstLineValue, int a_nLineSpace, int a_nLineSpaceValue, int a_nParaTopValue,
			int a_nParaBottomValue)
	{
		// The ten paragraph values are passed in declared order; ISetParaAttributeMask below adds
		// a mask and two more values.
		Native.ISetParaAttribute(a_VAlign, a_HAlign, a_nLeftMargineValue, a_nRightMarginValue, a_nFirstLineType,
				a_nFirstLineValue, a_nLineSpace, a_nLineSpaceValue, a_nParaTopValue, a_nParaBottomValue);
	}

	// -------------------------------------------------------------
	// [ Editor ] Replace Function
	// -------------------------------------------------------------
	@Override
	public void ISetReplace(String a_sFind, int a_bMatchWord, int a_bCase, int a_bDirUp, String a_sReplace,
			int bReplaceMode)
	{
		// A single call for find and replace; bReplaceMode tells the engine how far to replace.
		Native.ISetReplace(a_sFind, a_bMatchWord, a_bCase, a_bDirUp, a_sReplace, bReplaceMode);
	}

	@Override
	public void ISetWebMode()
	{
		Native.ISetWebMode();
	}

	@Override
	public void ISetPrintMode()
	{
		Native.ISetPrintMode();
	}

	@Override
	public void ISelectAll()
	{
		Native.ISelectAll();
	}

	@Override
	public void ISetLineSpace(int a_LineSpaceType)
	{
		Native.ISetLineSpace(a_LineSpaceType);
	}
	
	@Override
	public void ISetLineShape( int EEV_BORDER_STYLE, int a_LineThickness, int EEV_LINE_ARROW_TYPE, int a_LineColor )
	{
		Native.ISetLineShape(EEV_BORDER_STYLE, a_LineThickness, EEV_LINE_ARROW_TYPE, a_LineColor);
	}
	
	@Override
	public void ISetTemplateShape( int a_nShapeType, int a_nShapeColor )
	{
		Native.ISetTemplateShape(a_nShapeType, a_nShapeColor);
	}
	
	@Override
	public void ISetColors(int nMask, int nForeColor, int nBackColor)
	{
		Native.ISetColors(nMask, nForeColor, nBackColor);
	}
	
	// -------------------------------------------------------------
	// [ Editor - Slide ] Slide Add & Move
	// -------------------------------------------------------------
	@Override
	public void ISlideAddMove(int EV_SLIDE_ADD_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE)
	{
		// Add type, current page and template type go straight to the engine; the page number is
		// not checked here.
		Native.ISlideAddMove( EV_SLIDE_ADD_TYPE, a_nCurrentPageNumber, EEV_SLIDE_TEMPLATE_TYPE);
	}
	
	@Override
	public void IInsertTextBox( int a_nX, int a_nY )
	{
		Native.IInsertTextBox(a_nX, a_nY);
	}
	
	@Override
	public void ISetScreenMode(int EV_SCREENMODE_TYPE)
	{
		Native.ISetScreenMode(EV_SCREENMODE_TYPE);
	}
	
	@Override
	public void IInsertShape( int a_nShape )
	{
		Native.IInsertShape(a_nShape);
	}
	
	@Override
	public void IInsertShapeEx( int a_nShape, int a_nPosX, int a_nPosY, int a_nStyleNum )
	{
		Native.IInsertShapeEx(a_nShape, a_nPosX, a_nPosY, a_nStyleNum);
	}
	
	@Override
	public void IInsertShapeStyle(int a_nShape, int a_nStyleNum) {
		
		Native.IInsertShapeStyle(a_nShape, a_nStyleNum);
	}

	// -------------------------------------------------------------
	// [ Editor - Slide ] Slide Show Function
	// -------------------------------------------------------------
	@Override
	public void ISlideShow(int a_Width, int a_Height, int a_StartPage)
	{
		Native.ISlideShow(a_Width, a_Height, a_StartPage);
	}

	// -------------------------------------------------------------
	// [ Editor - Slide ] Slide Note Function
	// -------------------------------------------------------------
	@Override
	public void ISlideNote(int a_Width, int a_Height, int a_PageNum)
	{
		Native.ISlideNote(a_Width, a_Height, a_PageNum);
	}
	
	@Override
	public void ISlideNoteInput(int a_nSlidePage, String a_pszSlideNote, int a_nLen)
	{
		Native.ISlideNoteInput(a_nSlidePage, a_pszSlideNote, a_nLen);
	}

	// -------------------------------------------------------------
	// [ Editor - Slide ] Slide Object Start & Resize & Insert & Delete
	// -------------------------------------------------------------
	@Override
	public void ISlideObjStart(int a_Width, int a_Height, int a_PageCnt)
	{
		Native.ISlideObjStart(a_Width, a_Height, a_PageCnt);
	}
	
	@Override
	public void ISlideObjStartEx(int a_Width, int a_Height, int a_PageNum)
	{
		Native.ISlideObjStartEx(a_Width, a_Height, a_PageNum);
	}

	@Override
	public void ISlideObjInsert(int a_Width, int a_Height, int a_PageCnt)
	{
		Native.ISlideObjInsert(a_Width, a_Height, a_PageCnt);
	}

	@Override
	public void ISetObjTextEdit()
	{
		Native.ISetObjTextEdit();
	}

	@Override
	public void ISetObjDelete()
	{
		Native.ISetObjDelete();
	}

	@Override
	public SCREEN_INFO IGetScreenPos()
	{
		// Returns Ev's stored screen information without asking the engine, so it holds whatever
		// Ev last recorded.
		return Ev.getScreenInfo();
	}

	// -------------------------------------------------------------
	// [ Editor ] - Slide Preview Function
	// -------------------------------------------------------------
	public void ISetPreview( int a_nWidth, int a_nHeight, String a_szFilePath, int a_nPage )
	{
		// Adds two fixed values to every preview request: 16 after the size and 0 at the end.
		Native.ISetPreview( a_nWidth, a_nHeight, 16, a_szFilePath, a_nPage, 0 );
	}
	
	public void ISetPreviewTimerCB()
	{
		Native.ISetPreviewTimerCB();
	}
	
	@Override
	public void IExitPreview()
	{
		// Ends the preview started by ISetPreview.
		Native.IExitPreview();
	}

	@Override
	public void ISetColumn(int a_nColCnt, int a_bAllPage )
	{
		Native.ISetColumn( a_nColCnt, a_bAllPage);
	}
	
	@Override
	public int IGetColumn()
	{
		// The column count comes straight from the engine; nothing is cached here.
		return Native.IGetColumn();
	}

	@Override
	public BOOKMARK_LABEL IGetBookmarkLabel(int a_nIndex)
	{
		// Fills Ev's bookmark label holder for the given index and returns it. a_nIndex is not
		// checked against IGetBookmarkCount_Editor here.
		Native.IGetBookmarkLabel(a_nIndex, Ev.getBookmarkLabel());
		return Ev.getBookmarkLabel();
	}
	
	@Override
	public void ISetBookmarkLabel(BOOKMARK_LABEL a_pLabel, int a_bSaveBookmarkInfo)
	{
		Native.ISetBookmarkLabel(a_pLabel, a_bSaveBookmarkInfo);
	}

	@Override
	public void ISetObjResize(int a_nSizeX, int a_nSizeY)
	{
		Native.ISetObjResize(a_nSizeX, a_nSizeY);
	}

	@Override
	public void ISetObjPos(int a_nSendToType)
	{
		Native.ISetObjPos(a_nSendToType);
	}

	// -------------------------------------------------------------
	// [ Editor ] Get Function
	// -------------------------------------------------------------
	@Override
	public CARET_INFO IGetCaretInfo_Editor()
	{
		// Returns Ev's caret information directly. No native call refreshes it first, unlike the
		// font and paragraph getters that follow.
		return Ev.getCaretInfoEvent();
	}

	@Override
	public FONT_INFO IGetFontAttInfo_Editor()
	{
		// The engine fills Ev's font holder, then that holder is returned; the same pattern is
		// used by the other getters in this section.
		Native.IGetFontAttInfo(Ev.getGuiFontEvent());
		return Ev.getGuiFontEvent();
	}

	@Override
	public BWP_OP_INFO IGetBWPOpInfo_Editor()
	{
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		return Ev.getBwpOpInfo();
	}

	@Override
	public BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor()
	{
		Native.IGetBWPSplitCellMaxNum(Ev.getBwpSplitCellMaxNum());
		return Ev.getBwpSplitCellMaxNum();
	}

	@Override
	public BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor()
	{
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		return Ev.getBwpGrapAttrInfo();
	}

	@Override
	public INVALID_DRAW_INFO IGetInvalidRect_Editor()
	{
		Native.IGetInvalidRect(Ev.getInvalidDrawInfo());
		return Ev.getInvalidDrawInfo();
	}

	@Override
	public boolean IDocumentModified_Editor()
	{
		return Native.IDocumentModified();
	}

	@Override
	public int IGetEditorMode_Editor()
	{
		// Reads the Java-side mEditorMode field instead of asking the engine.
		return mEditorMode;
	}

	@Override
	public boolean ICanCellDelete_Editor()
	{
		return Native.ICanCellDelete();
	}

	@Override
	public HYPERLINK_INFO IGetHyperLinkInfo_Editor()
	{
		// Returns null when the engine reports no hyperlink, and otherwise the holder the engine
		// has just filled. Callers must handle null, unlike with IGetHyperLinkInfoEx, which always
		// returns the holder.
		return !Native.IGetHyperLinkInfo(Ev.getHyperLinkInfo()) ? null : Ev.getHyperLinkInfo();
	}

	@Override
	public SET_PARAATT_INFO IGetParaAttInfo_Editor()
	{
		Native.IGetParaAttInfo(Ev.getGuiSetParaAttEvent());
		return Ev.getGuiSetParaAttEvent();
	}

	@Override
	public SCROLLINFO_EDITOR IGetScrollInfo_Editor()
	{
		// Returns Ev's editor scroll information without a native refresh.
		return Ev.getScrollInfoEditor();
	}

	@Override
	public long IGetEditStauts_Editor()
	{
		return Native.IGetEditStauts();
	}

	@Override
	public BULLET_TYPE IGetBulletType_Editor()
	{
		Native.IGetBulletType(Ev.getBulletType());
		return Ev.getBulletType();
	}

	@Override
	public CELL_PROPERTY IGetCellProperty_Editor()
	{
		Native.IGetCellProperty(Ev.getCellProperty());
		return Ev.getCellProperty();
	}

	@Override
	public String IGetSlideNoteString_Editor(int a_nPageNum)
	{
		return Native.IGetSlideNoteString(a_nPageNum);
	}

	@Override
	public int IGetBookmarkCount_Editor()
	{
		return Native.IGetBookmarkCount_Editor();
	}
	
	@Override
	public String IGetBookmarkInfo_Editor(int a_nIndex)
	{
		return Native.IGetBookmarkInfo_Editor(a_nIndex);
	}

	@Override
	public int IIsItalicAttr()
	{
		return Native.IIsItalicAttr();
	}

	// -------------------------------------------------------------
	// [ Editor ] - Sheet Document Function
	// -------------------------------------------------------------	
	@Override
	public void ISellectAll() { Native.ISellectAll (); }
	@Override
	public void ISheetSetColor( int a_lColor ) { Native.ISheetSetColor( a_lColor ); }

	@Override
	public void ISheetSetAlignment( int a_nHAlignment, int a_nVAlignment )
	{
		// Both alignments are set in one call, so changing only one still requires passing the
		// other's current value.
		Native.ISheetSetAlignment(a_nHAlignment, a_nVAlignment);
	}
	
	@Override
	public void ISheetFormat( int a_nFormat, int a_nDecimalPlaces, int a_bSeparate, int a_nCurrency, int a_nNegative, int a_nDate, int a_nTime, int a_nFraction )
	{
		// Every number-format field is sent on each call, whatever format type is chosen.
		Native.ISheetFormat(a_nFormat, a_nDecimalPlaces, a_bSeparate, a_nCurrency, a_nNegative, a_nDate, a_nTime, a_nFraction);
	}

	@Override
	public void ISheetFunction( int a_nFunctionIndex )
	{
		Native.ISheetFunction( a_nFunctionIndex );
	}

	@Override
	public void ISheetRecalculate()
	{
		Native.ISheetRecalculate();
	}

	@Override
	public void ISheetEdit( int EEV_SHEET_EDIT, String a_szSheetName, int a_nSheetIndex, int a_nSheets, int a_nMoveIndex, int a_bCopy)
	{
		// One entry point for all sheet edits; the EEV_SHEET_EDIT value decides which of the name,
		// index, count, move index and copy flag the engine uses.
		Native.ISheetEdit(EEV_SHEET_EDIT, a_szSheetName, a_nSheetIndex, a_nSheets, a_nMoveIndex, a_bCopy);
	}

	@Override
	public void ISheetFixFrame()
	{
		Native.ISheetFixFrame();
	}

	@Override
	public void ISheetPageBreak()
	{
		Native.ISheetPageBreak();
	}

	@Override
	public void ISheetProtection()
	{
		Native.ISheetProtection();
	}

	@Override
	public void ISheetInsertCell(int a_bInsert, int EEV_SHEET_INSERT_CELL)
	{
		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_INSERT_CELL);
	}

	@Override
	public void ISheetInsertRows(int a_bInsert, int a_nCount , int a_bAutoFit)
	{
		// Insert or delete, count and auto-fit are passed together; ISheetInsertColumns uses the
		// same layout.
		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit );
	}

	@Override
	public void ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);
	}

	@Override
	public void ISheetClear(int EEV_SHEET_CLEAR)
	{
		Native.ISheetClear(EEV_SHEET_CLEAR);
	}

	@Override
	public void ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);
	}

	@Override
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{
		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);
	}

	@Override
	public void ISheetSort(int a_bSortByRow, int a_nKey1, int a_nKey2, int a_nKey3)
	{
		Native.ISheetSort(a_bSortByRow, a_nKey1, a_nKey2, a_nKey3);
	}

	@Override
	public void ISheetFindReplace(String a_pszFindText, String a_pszReplaceText, int a_nFlag)
	{
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, a_nFlag);
	}

	@Override
	public void ISheetFocus()
	{
		Native.ISheetFocus();
	}

	@Override
	public void ISheetInputField(int a_bCancel)
	{
		Native.ISheetInputField(a_bCancel);
	}

	@Override
	public void ISheetMerge()
	{
		Native.ISheetMerge();
	}

	@Override
	public void ISheetWrap()
	{
		Native.ISheetWrap();
	}

	@Override
	public void ISheetFilter()
	{
		Native.ISheetFilter();
	}

	@Override
	public void ISheetFilterCommand(int a_nIndexedCell, int a_nFixedItem, String a_szCommandString)
	{
		Native.ISheetFilterCommand(a_nIndexedCell, a_nFixedItem, a_szCommandString);
	}

	/**
	 * Reports whether a filter is active according to the engine; nothing is tracked on the Java
	 * side.
	 */
	@Override
	public boolean ISheetFilterIsRunning()
	{
		return Native.ISheetFilterIsRunning();
	}

	@Override
	public void ISheetInsertChart(int a_nChartType, RANGE a_tRange, int a_nSeriesIn, String a_szTitle,
			String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nDimension, boolean a_bStacked, boolean a_bPercent,
			boolean a_bCluster)
	{
		// The RANGE object and every chart option go to the engine in one call.
		Native.ISheetInsertChart(a_nChartType, a_tRange, a_nSeriesIn, a_szTitle, a_szXAxis, a_szYAxis, a_nLegend,
				a_nDimension, a_bStacked, a_bPercent, a_bCluster);
	}

	@Override
	public void IChartTitleInfo(int a_nChartType, int a_nChartStyle, boolean a_bShowTitle, boolean a_bShowBorder) {
		Native.IChartTitleInfo(a_nChartType, a_nChartStyle, a_bShowTitle, a_bShowBorder);
		
	}
	
	@Override
	public void IChartAxesInfo(int a_nChartType, char[] a_bExistAxes, char[] a_bAxesInfo) {
		Native.IChartAxesInfo( a_nChartType, a_bExistAxes, a_bAxesInfo );
		
	}
	
	@Override
	public void IChartFontInfo(String a_fName, int a_fSize)
	{
		Native.IChartFontInfo( a_fName,a_fSize);
	}
	
	@Override
	public void IChartDataLabelInfo(int a_nChartType, int a_nFlag, int a_nLabelPos)
	{
		Native.IChartDataLabelInfo( a_nChartType, a_nFlag, a_nLabelPos);
	}

	@Override
	public void ICharInput(){
		Native.ICharInput();
	}

	@Override
	public void ISheetBorder(SHEET_FORMAT_INFO a_pInfo){
		Native.ISheetBorder(a_pInfo);
	}

	@Override
	public int IGetSheetCount()
	{
		return Native.IGetSheetCount();
	}

	@Override
	public int IGetCurrentSheetIndex()
	{
		return Native.IGetCurrentSheetIndex();
	}

	@Override
	public String[] IGetSheetNameList()
	{
		return Native.IGetSheetNameList();
	}

	@Override
	public void ICanExtendSortRange(){
		Native.ICanExtendSortRange();
	}
	
	@Override
	public int IGetSortRange(RANGE a_ppRange, int a_bExtendRange){
		// The caller's RANGE object and the extend flag go to the engine, and the engine's int
		// result is returned unchanged.
		return Native.IGetSortRange(a_ppRange, a_bExtendRange);
	}

	@Override
	public void ISetSortRange(RANGE a_pRange)
	{
		Native.ISetSortRange(a_pRange);
	}

	@Override
	public SHEET_CELL_INFO IGetCellInfo()
	{
		// The engine fills Ev's sheet cell holder, which is then returned; the format getter below
		// does the same with Ev's format holder.
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		return Ev.getSheetCellInfo();
	}
	
	@Override
	public SHEET_FORMAT_INFO IGetFormatInfo()
	{
		Native.IGetFormatInfo(Ev.getSheetFormatInfo());
		return Ev.getSheetFormatInfo();
	}

	@Override
	public void IGetSheetInfo(SHEET_INFO a_pSheetInfo, int a_nIndex)
	{
		// The caller supplies the SHEET_INFO object, so unlike the getters above no Ev holder is
		// involved.
		Native.IGetSheetInfo(a_pSheetInfo, a_nIndex);
	}
	
	@Override
	public GUI_SHEET_CHART_EVENT IGetChartInfo()
	{
		GUI_SHEET_CHART_EVENT chartInfo = Ev.getGuiSheetChartEvent();
		// Takes the holder from Ev first, lets the engine fill it, and returns that same local
		// reference, so the result does not depend on a second Ev call.
		Native.IGetChartInfo(chartInfo);
		
		return chartInfo;
	}
	
	@Override
	public GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo()
	{
		GUI_SHEET_CHART_TITLEINFO_EVENT chartTitleInfo = Ev.getGuiSheetChartTitleInfoEvent();
		// Same single-fetch pattern as IGetChartInfo, for the chart title holder.
		Native.IGetChartTitleInfo(chartTitleInfo);
		
		return chartTitleInfo;
	}
	
	@Override
	public GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo()
	{
		GUI_SHEET_CHART_AXESINFO_EVENT chartAxesInfo = Ev.getGuiSheetChartAxesInfoEvent();
		// Same single-fetch pattern, for the chart axes holder.
		Native.IGetChartAxesInfo(chartAxesInfo);
		
		return chartAxesInfo;
	}
	
	@Override
	public CHART_FONTDATA IGetChartFontData()
	{
		CHART_FONTDATA chartfontData = Ev.getFontData();
		// Same single-fetch pattern, using Ev's font data holder.
		Native.IGetChartFontData(chartfontData);
		
		return chartfontData;
	}
	
	@Override
	public GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo()
	{
		GUI_SHEET_CHART_DATALABELINFO_EVENT chartDataLabelInfo = Ev.getGuiSheetChartDataLabelInfoEvent();
		// Same single-fetch pattern, for the data label holder.
		Native.IGetChartDataLabelInfo(chartDataLabelInfo);

		return chartDataLabelInfo;
	}
	@Override
	public String IGetCommentText(){
		return Native.IGetCommentText();
	}
	
	@Override
	public String IGetPrevCommentText(){
		return Native.IGetPrevCommentText();
	}
	
	@Override
	public String IGetNextCommentText(){
		return Native.IGetNextCommentText();
	}
	
	@Override
	public int IGetUseFontCount(){
		return Native.IGetUseFontCount();
	}
	
	@Override
	public String[] IGetUseFontNames(){
		return Native.IGetUseFontNames();
	}
	
	@Override
	public int IGetSystemFontCount(){
		return Native.IGetSystemFontCount();
	}
	
	@Override
	public String[] IGetSystemFontNames(){
		return Native.IGetSystemFontNames();
	}	

	@Override
	public GUI_BORDER_EVENT IGetBorderProperty(){
		// Uses the fill-then-return pattern with Ev's border holder, calling Ev twice.
		Native.IGetBorderProperty(Ev.getGuiBorderEvent());
		return Ev.getGuiBorderEvent();
	}

	@Override
	public int ISetBookClip(BOOK_CLIP a_pClip)
	{
		// Returns the engine's int result for storing the clip without interpreting it.
		return Native.ISetBookClip(a_pClip);
	}

	@Override
	public void IGetBookClipName(int a_nIndex, BOOK_CLIP a_pClip)
	{
		Native.IGetBookClipName(a_nIndex, a_pClip);
	}

	@Override
	public int IGetBookClipCount(BOOK_CLIP a_pClip)
	{
		return Native.IGetBookClipCount(a_pClip);
	}

	@Override
	public void IApplyBookClip(BOOK_CLIP a_pClip)
	{
		Native.IApplyBookClip(a_pClip);
	}

	@Override
	public void IDeleteBookClip(BOOK_CLIP a_pClip)
	{
		Native.IDeleteBookClip(a_pClip);
	}
	
	@Override
	public int IsStartOfSentence_Editor()
	{
		return Native.IIsStartOfSentence_Editor();
	}
	
	@Override
	public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int a_nFakeCaretIndex) {
		
		synchronized(this)
		{
			// The only engine call in this class made under the instance lock. Concurrent calls to
			// this method therefore reach the engine one at a time; no other method here takes
			// this lock.
			Native.ISetCompBackColor(a_nStart1, a_nEnd1, a_nStart2, a_nEnd2, a_dwColor1, a_dwColor2, a_bApplyFlag, a_bDirectDraw, a_nFakeCaretIndex);
		}
	}	
	
	@Override
	public HYPERLINK_INFO IGetHyperLinkInfoEx(int a_nX, int a_nY)
	{
		// Unlike IGetHyperLinkInfo_Editor, this never returns null. The engine's boolean result is
		// stored in bUse, 1 when found and 0 when not, and the holder is returned either way.
		if( !Native.IGetHyperLinkInfoEx(a_nX, a_nY, Ev.getHyperLinkInfo()) )
			Ev.getHyperLinkInfo().bUse = 0;
		else
			Ev.getHyperLinkInfo().bUse = 1;	
			
		return Ev.getHyperLinkInfo();
	}	

	@Override
	public String IGetCaretBeforeString(int a_length)
	{
		return Native.IGetCaretBeforeString(a_length);
	}
	
	@Override
	public String IGetCaretAfterString(int a_length)
	{
		return Native.IGetCaretAfterString(a_length);
	}
	
	@Override
	public void ISetPrint( int a_PaperSize, int a_StartPage, int a_EndPage, String a_szFilePath,
			int a_ReturnType ) {

		// Paper size, page range, path and return type pass through; ISetPrintEx adds margin,
		// boundary, output path, size and mode.
		Native.ISetPrint(a_PaperSize, a_StartPage,a_EndPage, a_szFilePath, a_ReturnType);
	}
	
	@Override
	public void ISetPrintEx( int a_PaperSize, int a_StartPage, int a_EndPage, String a_szFilePath,
			int a_ReturnType, int a_nMargin, String a_szPageBoundary, String a_szOutputPath, int a_nWidth, int a_nHeight,int a_nUsePrintMode) {

		Native.ISetPrintEx(a_PaperSize, a_StartPage,a_EndPage, a_szFilePath, a_ReturnType, a_nMargin, a_szPageBoundary, a_szOutputPath, a_nWidth, a_nHeight, a_nUsePrintMode);
	}

	@Override
	public String IGetSeparateMarkString_Editor() {
		
		return Native.IGetSeparateMarkString_Editor();		
	}
	@Override
	public String IGetMarkString() 
	{	
		return Native.IGetMarkString();
	}
	
	@Override
	public String IGetTouchString(int nSx, int nSy) {
		
		return Native.IGetTouchString(nSx, nSy);
	}
	
	@Override
	public void IGetTextToSpeachString(boolean bEnd) {
		
		Native.IGetTextToSpeachString(bEnd);
	}

	@Override
	public int IGetCellType() {
		return Native.IGetCellType();
	}

	@Override
	public int IGetBWPCellStatusInfo() {
		return Native.IGetBWPCellStatusInfo();
	}

	@Override
	public boolean IIsComplexColumn() {
		
		return Native.IIsComplexColumn();
	}

	@Override
	public void IInitSystemFont() {
		Native.IInitSystemFont();	
	}

	@Override
	public void ISetBwpChart(int nMaskType, int nChartType, String[] serialDataArray, String[] serialNameArray, String[] itemNameArray, int nItemCnt, int nSerialCnt,
			int nSerialIn, String szTitle, String szXAxis, String szYAxis, int nLegend, int nDimension, int nBarType, int nStyleID) {
		// The three string arrays are passed alongside their counts; the counts are not checked
		// against the array lengths here.
		Native.ISetBwpChart(nMaskType, nChartType, serialDataArray, serialNameArray, itemNameArray, nItemCnt, nSerialCnt, nSerialIn, szTitle, szXAxis, szYAxis, nLegend, nDimension, nBarType, nStyleID );
	}

	@Override
	public BWP_CHART IGetBwpChart() {
		Native.IGetBwpChart(Ev.getBwpChart());
		return Ev.getBwpChart();
	}

	@Override
	public void ISetChartStyle(int aStyleID) {
		Native.ISetChartStyle(aStyleID);
	}
	
	@Override
    public void ISetPenMode( int nMode ) {
    	
    	Native.ISetPenMode( nMode );
    }

	@Override
    public void ISetPenColor( int nColor ) {
    	
    	Native.ISetPenColor( nColor );
    }

	@Override
    public void ISetPenSize( int nSize ) {
    	
    	Native.ISetPenSize( nSize );
    }

	@Override
    public int IIsPenDataForSlideShow() {
    	
    	return  Native.IIsPenDataForSlideShow();
    }
	
	@Override
	public void IDeletePenDataForSlideShow() {
		
		Native.IDeletePenDataForSlideShow();
	}

	@Override
	public void IClearSystemFont() {
		Native.IClearSystemFont();
	}

	@Override
	public void IGetMasterSlideImage(int nWidth, int nHeight) {
		Native.IGetMasterSlideImage(nWidth, nHeight);
	}

	@Override
	public void IGetPaperInfo(PAPER_INFO a_pPaperInfo) {
		// The whole object is passed to the engine, unlike ISetPaperInfo, which sends the fields
		// one by one.
		Native.IGetPaperInfo(a_pPaperInfo);
	}

	@Override
	public void ISetPaperInfo(int mask, PAPER_INFO aPPaper) {
		// Unpacks eight PAPER_INFO fields into separate native arguments after the mask. aPPaper
		// must not be null, because its fields are read before the engine is called.
		Native.ISetPaperInfo(mask, aPPaper.a_SizeType, aPPaper.a_MarginType, aPPaper.a_Column, aPPaper.a_OrientationType,
		aPPaper.a_Left, aPPaper.a_Top, aPPaper.a_Right, aPPaper.a_Bottom);
	}

	@Override
	public int IGetShapeStyleNum() {
		return Native.IGetShapeStyleNum();
	}

	@Override
	public void ISetShapeStyleNum(int aNStyleNum) {
		Native.ISetShapeStyleNum(aNStyleNum);
	}

	@Override
	public int IGetTableStyleNum() {
		// Returns the constant 1 without asking the engine, while ISetTableStyleNum below still
		// forwards to the engine.
		return 1;
	}

	@Override
	public void ISetTableStyleNum(int aNStyleNum) {
		Native.ISetTableStyleNum(aNStyleNum);
	}

	@Override
	public void ISetTextWrapType(int aType) {
		Native.ISetTextWrapType(aType);
	}

	@Override
	public int IGetTextWrapType() {
		return Native.IGetTextWrapType();
	}

	@Override
	public int IGetBWPChartStyle() {
		return Native.IGetBWPChartStyle();
	}

	@Override
	public void ISetMemoView(int nMemoMode, int bShowMemo, int nDirection) {
		Native.ISetMemoView(nMemoMode, bShowMemo, nDirection);

	}

	@Override
	public void ISetFormCopyPaste(int nMode) {
		Native.ISetFormCopyPaste(nMode);

	}

	@Override
	public int IIsShowMemoSetting() {
		
		return Native.IIsShowMemoSetting();
	}

	@Override
	public void ISetFontStyle(int nStyleID) {
		Native.ISetFontStyle(nStyleID);
	}

	@Override
	public void ISetBorder(int nBMask, int nBStyle, int nBLeftColor, int nBTopColor, int nBRightColor, int nBBottomColor, int nBHoriColor, int nBVertColor,
			int nBDownDiaColor, int nBUpDiaColor, int nBCellColor) {
		Native.ISetBorder(nBMask, nBStyle, nBLeftColor, nBTopColor, nBRightColor, nBBottomColor, nBHoriColor, nBVertColor, nBDownDiaColor, nBUpDiaColor,
				nBCellColor);
	}

	@Override
	public void ISetParaAttributeMask(int aNMask, int aVAlign, int aHAlign, int aNLeftMargineValue, int aNRightMarginValue, int aNFirstLineType, int aNFirstLineValue, int aNLineSpace, int aNLineSpaceValue, int aNParaTopValue, int aNParaBottomValue, int a_nParaBidi, int a_nTextFlow) {
		// Same paragraph values as ISetParaAttribute, plus a leading mask and trailing bidi and
		// text-flow values.
		Native.ISetParaAttributeMask(aNMask, aVAlign, aHAlign, aNLeftMargineValue, aNRightMarginValue, aNFirstLineType, aNFirstLineValue, aNLineSpace,
				aNLineSpaceValue, aNParaTopValue, aNParaBottomValue, a_nParaBidi, a_nTextFlow);
	}

	@Override
	public void ISetImageEffect(int aMask, int aBright, int aContrast,
			int aTransparency, int aflip, int amirror) {
		// Mask and effect values go together, so the engine can apply only the effects the mask
		// selects.
		Native.ISetImageEffect(aMask, aBright, aContrast, aTransparency, aflip, amirror);
	}
	
	@Override
	public void ISetShadowStyle(int aStyle){
		Native.ISetShadowStyle(aStyle);
	}
	
	@Override
	public void ISetShapeStyle(int aStyle){
		Native.ISetShapeStyle(aStyle);
	}

	@Override
	public int IGetPDFBookmarkCount( long a_item)
	{
		return Native.IGetPDFBookmarkCount(a_item);
	}
	
	@Override
	public void INoMarginView()
	{
		Native.INoMarginView();
	}
	
	@Override
	public void IGetPDFBookmarkList( long a_item, int nIndex, PDF_BOOKMARK_LIST_ITEM out_item)
	{
		// The bookmark item handle, an index and the output item are passed together, in the same
		// handle form that IGetPDFBookmarkCount takes.
		Native.IGetPDFBookmarkList(a_item, nIndex, out_item);
	}
	
	@Override
	public void IGotoPDFBookmark(long a_item)
	{
		Native.IGotoPDFBookmark(a_item);
	}
	
	@Override
	public void IGotoAnnotation(int nAction, int nAnnotType, int nPageNum, int nAnnotIndex, float left, float top, float right, float bottom)
	{
		// The annotation rectangle travels as four floats, unlike the int coordinates used
		// elsewhere in this class.
		Native.IGotoAnnotation(nAction, nAnnotType, nPageNum, nAnnotIndex, left, top, right, bottom);
	}
	
	@Override
	public void IAnnotationShow(boolean bEnable)
	{
		Native.IAnnotationShow(bEnable);
	}

	@Override
	public void ISetCellProperty(int nMask, int nBorderStyle,
			int nBorderThickness, int nBorderColor, int nFillColor) {
		Native.ISetCellProperty(nMask, nBorderStyle, nBorderThickness, nBorderColor, nFillColor);
	}

	@Override
	public void ISetMultiObjectAlign(int a_Align) {
		Native.ISetMultiObjectAlign(a_Align);
	}

	@Override
	public int IGetFontStyle() {
		return Native.IGetFontStyle();
	}

	@Override
	public void ISetMultiSelect(int bMulti) {
		Native.ISetMultiSelect(bMulti);
	}

	@Override
	public void ISetCroppingMode(int bCrop, int bApply) {
		Native.ISetCroppingMode(bCrop, bApply);
	}

	@Override
	public void IGetMultiSelectPointInfo(int index, int[] infoArray) {
		// The caller's int array is passed by reference together with the point index.
		Native.IGetMultiSelectPointInfo(index, infoArray);
	}

	@Override
	public void ISetFrameGroup(int nGroupType) {
		Native.ISetFrameGroup(nGroupType);
	}

	@Override
	public int IsWebMode() {
		return Native.IsWebMode();
	}

	@Override
	public int IGetTextMarkRectInfo(short[] TextRectInfos,
			int short_len) {
		// The caller supplies the short array and its usable length; the engine gets both and its
		// int result is returned.
		return Native.IGetTextMarkRectInfo(TextRectInfos, short_len);
	}

	@Override
	public int IGetCellMarkRectInfo(short[] CellRectInfos, int short_len) {
		// Same array-and-length layout as IGetTextMarkRectInfo, for cell marks.
		return Native.IGetCellMarkRectInfo(CellRectInfos, short_len);
	}
	
	@Override
	public void IGetCurCommentPos(Rect a_oRect)
	{
		Native.IGetCurCommentPos(a_oRect);
	}
		
	//-- S Note functions ---------------------->
	@Override
	public int ICanInsertBookmark() {
		return Native.ICanInsertBookmark();
	}

	@Override
	public int IGetSNoteObjType() {
		return Native.IGetSNoteObjType();
	}
	
	@Override
	public void ISetSNoteObjType(int nObjType) {
		Native.ISetSNoteObjType(nObjType);
	}
	
	@Override
	public boolean IGetObjectNameString(int a_nNameIndex, SNOTE_NAMEDATA a_oNameData)
	{
		// The engine's boolean result is returned, and the caller's SNOTE_NAMEDATA object is
		// passed to it.
		return Native.IGetObjectNameString(a_nNameIndex, a_oNameData);
	}

	@Override
	public void ISetObjectNameString(String strName)
	{
		Native.ISetObjectNameString(strName);
	}

	@Override
	public void ISetObjectValueString(String a_szName, String strValue)
	{
		Native.ISetObjectValueString(a_szName, strValue);
	}
	
	@Override
	public int IGetDocTemplateInfo()
	{
		return Native.IGetDocTemplateInfo();
	}
	
	@Override
	public String IGetCoverImage()
	{
		return Native.IGetCoverImage();
	}

	@Override
	public boolean IGetConnectSPlanner() { return Native.IGetConnectSPlanner(); }

	@Override
	public void ISetConnectSPlanner(boolean bConnected) {
		Native.ISetConnectSPlanner(bConnected);
	}

	@Override
	public int IGetPageTagStringCount(int nPageNum) {
		return Native.IGetPageTagStringCount(nPageNum);
	}

	@Override
	public String IGetPageTagString(int nIndex, int nPageNum) {
		return Native.IGetPageTagString(nIndex, nPageNum);
	}

	@Override
	public void ISetPageTagString(String strData, int nPageNum)
	{
		// The tag string and page number go to the engine; IGetPageTagStringCount and
		// IGetPageTagString read tags back by page.
		Native.ISetPageTagString(strData, nPageNum);
	}
	
	@Override
	public void IDeletePageTagString(int nIndex)
	{
		Native.IDeletePageTagString(nIndex);
	}
	
	@Override
	public boolean IGetSNoteFavorite() {
		return Native.IGetSNoteFavorite();
	}
	
	@Override
	public void ISetSNoteFavorite(boolean bFavorite, int nPageNum)
	{
		Native.ISetSNoteFavorite(bFavorite, nPageNum);
	}
	
	@Override
	public String IGetRecordDataPath(int a_nPageIndex, int a_nIndex)
	{
		return Native.IGetRecordDataPath(a_nPageIndex, a_nIndex);
	}
	
	@Override
	public void ISetRecordDataPath(String strData, int a_nPageIndex)
	{
		Native.ISetRecordDataPath(strData, a_nPageIndex);
	}
	
	@Override
	public void IGetForegroundDrawingImage()
	{
		Native.IGetForegroundDrawingImage();
	}
	
	@Override
	public void ISetForegroundDrawingImage()
	{
		Native.ISetForegroundDrawingImage();
	}
	
	@Override
	public String IGetPageTextData(int a_nPageIndex)
	{
		return Native.IGetPageTextData(a_nPageIndex);
	}
	
	@Override
	public int IGetVideoCnt(int a_nPageIndex)
	{
		return Native.IGetVideoCnt(a_nPageIndex);
	}
	
	@Override
	public String IGetVideoPath(int nPage, int nVideoIndex)
	{
		return Native.IGetVideoPath(nPage, nVideoIndex);
	}
	
	@Override
	public void IGetVideoRect(int a_nPage, int a_nIndex, Rect oRect) {
		Native.IGetVideoRect(a_nPage, a_nIndex, oRect);
	}	
	
	@Override
	public boolean IGetPageLinkRange(int a_nPage, SNOTE_TAGGUIPAGELINKRANGE a_pPageLinkRange)
	{
		return Native.IGetPageLinkRange(a_nPage, a_pPageLinkRange);
	}
	
	@Override
	public void ISetObjectType( int a_nFrameID, int a_nObjectType )
	{
		Native.ISetObjectType(a_nFrameID, a_nObjectType);
	}
	
	@Override
	public byte[] IGetForegroundImage( int a_nPage )
	{
		return Native.IGetForegroundImage(a_nPage);
	}

	@Override
	public void ISNotePageMove( int a_nDstPage, int a_nStartPage, int a_nEndPage )
	{
		// Destination page and source page range are passed unchecked; the engine decides how the
		// pages are reordered.
		Native.ISNotePageMove(a_nDstPage, a_nStartPage, a_nEndPage);
	}
	
	@Override
	public void ISNotePageDelete( int a_nStartPage, int a_nEndPage )
	{
		Native.ISNotePageDelete(a_nStartPage, a_nEndPage);
	}

	@Override
	public void ISNotePageInsert(int a_nPage)
	{
		Native.ISNotePageInsert(a_nPage);
	}
	
	@Override
	public void ISNoteClearAllObject() {
		Native.ISNoteClearAllObject();
	}
	
	@Override
	public void ISNoteSearchObject( String a_szObjName, int a_nObjType, int a_nSearchMode )
	{
		Native.ISNoteSearchObject(a_szObjName, a_nObjType, a_nSearchMode);
	}
	
	@Override
	public void ISNoteSetObjectText(int a_nFrameID, String a_sText) {
		Native.ISNoteSetObjectText(a_nFrameID, a_sText);
	}
	
	@Override
	public void ISetDocTemplateInfo( int a_nTemplateType )
	{
		Native.ISetDocTemplateInfo(a_nTemplateType);
	}
	
	@Override
	public void ISNoteTagSearch( String a_szTagName )
	{
		Native.ISNoteTagSearch(a_szTagName);
	}
	
	@Override
	public void ISetFontPreview(String a_pszFont, int a_nFSize, int a_nMaskAtt, int a_nFontAtt, int a_nFColor, int a_nBColor, int a_nWidth, int a_nHeight, int a_nZoom) {
		Native.ISetFontPreview(a_pszFont, a_nFSize, a_nMaskAtt, a_nFontAtt, a_nFColor, a_nBColor, a_nWidth, a_nHeight, a_nZoom);
	}
	
	@Override
	public int IGetObjectDataOfID( int a_nPageNum, int a_nObjectID, String a_szName, SNOTE_VALUEDATA a_oValueData )
	{
		// The int result comes straight from the engine, and the caller's SNOTE_VALUEDATA object
		// is passed along.
		return Native.IGetObjectDataOfID(a_nPageNum, a_nObjectID, a_szName, a_oValueData);	
	}
	
	@Override
	public int ISetObjectDataOfID( int a_nPageNum, int a_nObjectID, String a_szName )
	{
		return Native.ISetObjectDataOfID(a_nPageNum, a_nObjectID, a_szName);	
	}
	
	@Override
	public int IGetSelectedDataCount() {
		return Native.IGetSelectedDataCount();
	}

	@Override
	public void ISNoteFavoriteSearch() {
		Native.ISNoteFavoriteSearch();		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean IGetObjectValueData( String a_szName, SNOTE_VALUEDATA a_oValueData )
	{		
		return Native.IGetObjectValueData(a_szName, a_oValueData);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void IDeleteObjectName(String a_szName) {		
		Native.IDeleteObjectName(a_szName);
	}

	@Override
	public void ISetObjectValueInt( String a_szName, int a_nValue )
	{
		Native.ISetObjectValueInt(a_szName, a_nValue);
	}
	
	@Override
	public void ISetObjectValueRect( String a_szName, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom )
	{
		Native.ISetObjectValueRect(a_szName, a_nLeft, a_nTop, a_nRight, a_nBottom);
	}
	
	@Override
	public String IGetClipArtFileName()
	{
		return Native.IGetClipArtFileName();
	}
	
	@Override
	public void ISetSNBImageTimerCB()
	{
		Native.ISetSNBImageTimerCB();
	}
	
	@Override
	public void ISNoteReplaceObjectText( String a_szText )
	{
		Native.ISNoteReplaceObjectText(a_szText);
	}

	@Override
	public void ISNoteExportPDF( String a_pszFilePath, int a_nPageCount, int[] a_nPageArray )
	{
		// The page array and its count are passed separately; the count is not checked against the
		// array length here.
		Native.ISNoteExportPDF( a_pszFilePath, a_nPageCount, a_nPageArray );
	}
		
	@Override
	public String ISNoteGetObjectTextOfID( int a_nObjectID, boolean a_bIncludeList )
	{
		return Native.ISNoteGetObjectTextOfID(a_nObjectID, a_bIncludeList);
	}
	
	@Override
	public SNOTE_SET_ZOOM_EVENT ISNoteGetZoomData()
	{
		// Fetches Ev's zoom holder once, lets the engine fill it through ISNoteGetZoomPos, and
		// returns that same object.
		SNOTE_SET_ZOOM_EVENT oZoomEvent = Ev.getSnoteZoomData();
		Native.ISNoteGetZoomPos(oZoomEvent);
		return oZoomEvent;
	}

	@Override
	public int ISNoteGetBgIndex(){

		return Native.ISNoteGetBgIndex();
	}

	@Override
	public void ISNoteSetBgIndex(int a_nIndex){

		Native.ISNoteSetBgIndex(a_nIndex);
	}
	
	@Override
	public void ISNoteGetPageImageData(Bitmap a_bitmap, int a_nWidth, int a_nHeight) 
	{
		// The caller's Bitmap and the requested size go to the engine; this method returns
		// nothing.
		Native.ISNoteGetPageImageData(a_bitmap, a_nWidth, a_nHeight);
	}
		
	@Override
	public int ISNoteGetObjectID() {
		
		return Native.ISNoteGetObjectID();		
	}
	
	@Override
	public String ISNoteGetObjectText() {
		
		return Native.ISNoteGetObjectText();		
	}

	@Override
	public void ISNoteGetObjectSizeOfID(int a_nObjectID, Rect a_oRect)
	{
		Native.ISNoteGetObjectSizeOfID(a_nObjectID, a_oRect);
	}
	
	@Override
	public boolean ICheckSignatureImage(int a_nObjectID)
	{
		return Native.ICheckSignatureImage(a_nObjectID);
	}
	
	@Override
	public void ISignatureImageDelete(int a_nObjectID)
	{
		Native.ISignatureImageDelete(a_nObjectID);
	}
	
	@Override
	public void ISignatureImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight, boolean bReplaceImage, int a_nInsertType, int a_nObjectID)
	{
		// Mirrors the shorter IImageInsert shape, with the target object id added as the last
		// argument.
		Native.ISignatureImageInsert(a_pImgPath, a_bitmap, a_nWidth, a_nHeight, bReplaceImage, a_nInsertType, a_nObjectID);
	}
		
	@Override
	public void IRawImageInsert(byte[] a_RawData, int a_nWidth, int a_nHeight, int a_nInsertType, int a_nObjType, int a_nPageNum, boolean a_bMaster, String a_sVideoFile)
	{
		// The raw bytes and their width and height go to the engine as given; no size check
		// against the array length is made here.
		Native.IRawImageInsert(a_RawData, a_nWidth, a_nHeight, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile);
	}

	@Override
	public void ISNoteShowDrawingImage(boolean a_bShow){
		Native.ISNoteShowDrawingImage(a_bShow);
	}

	@Override
	public int IGetObjectTypeOfPt(int a_nX, int a_nY) {
		return Native.IGetObjectTypeOfPt(a_nX, a_nY);
	}
	
	@Override
	public String IGetDrawingHistoryPath( int a_nPage )
	{
		return Native.IGetDrawingHistoryPath(a_nPage);
	}
	
	@Override
	public void ISetDrawingHistoryPath( String a_sHistoryPath, int a_nPage )
	{
		Native.ISetDrawingHistoryPath(a_sHistoryPath, a_nPage);
	}
	
	@Override
	public byte[] ISNoteGetObjectImageOfID(int a_nObjectID, SNOTE_RAW_IMAGE_INFO a_oRawImageInfo)
	{
		return Native.ISNoteGetObjectImageOfID(a_nObjectID, a_oRawImageInfo);
	}

	@Override
	public int ISetObjectDataString(int a_nPageNum, int a_nObjectId, String a_szName, String a_szValue)
	{
		return Native.ISetObjectDataString(a_nPageNum, a_nObjectId, a_szName, a_szValue);
	}
	
	@Override
	public void IGetPageThumbnailIdle(int a_nPageNum, int a_nWidth, int a_nHeight, int a_nUserMode) {
		// Thumbnail request for a single page; IPreGetThumbnailIdle below takes the same four
		// values.
		Native.IGetPageThumbnailIdle(a_nPageNum, a_nWidth, a_nHeight, a_nUserMode);
	}
	
	@Override
	public void IPreGetThumbnailIdle( int a_nPage, int a_nWidth, int a_nHeight, int a_nUserMode )
	{
		Native.IPreGetThumbnailIdle(a_nPage, a_nWidth, a_nHeight, a_nUserMode);
	}
	
	@Override
	public boolean IIsFavoritePage(int a_nPage) {
		return Native.IIsFavoritePage(a_nPage);
	}
	
	@Override
	public void ISNoteInsertRecognizedStr(String a_sRecognizedStr) {
		Native.ISNoteInsertRecognizedStr(a_sRecognizedStr);
	}

	@Override
	public void ISNoteSetPageName(int a_nPageNum, String a_strPageName) {
		Native.ISNoteSetPageName(a_nPageNum, a_strPageName);
	}
	
	
	@Override
	public String ISNoteGetPageNameByNumber(int a_nPageNum) {
		return Native.ISNoteGetPageNameByNumber(a_nPageNum);
	}

	@Override
	public int ISNoteGetPageNumberByName(String a_strPageName) {
		return Native.ISNoteGetPageNumberByName(a_strPageName);
	}

	@Override
	public void ISNoteSetCoverInfo(int a_nCoverIndex, String a_sCoverPath) {
		Native.ISNoteSetCoverInfo(a_nCoverIndex, a_sCoverPath);
	}
	
	@Override
	public int ISNoteGetAnimationImage( int nPageNum, int nWidth, int nHeight ) {
		return Native.ISNoteGetAnimationImage(  nPageNum, nWidth, nHeight);
	}
	
	@Override
	public Rect ISNoteGetPageSize()
	{
		// A new Rect is allocated on every call, so the result is never shared with later calls.
		Rect oRect = new Rect(); 
		
		// the engine reports the size in units of 1/15 pixel
		if( Native.ISNoteGetPageSize(oRect) == 1 )
		{
			// Only right and bottom are converted; left and top keep the values the engine set.
			// Math.round rounds half up: 1500 gives 100, 1507 gives 100.47 and so 100, and 1508
			// gives 100.53 and so 101.
			oRect.right = Math.round(oRect.right / 15.0F);
			oRect.bottom = Math.round(oRect.bottom / 15.0F);
		}
		else
			oRect.setEmpty();
			
		// On a native result other than 1, the Rect is cleared so that all four edges are zero
		// before it is returned.
		return oRect;
	}

	@Override
	public void ISNotePageInsertExt(int a_nPage){
		Native.ISNotePageInsertExt(a_nPage);
	}
	
	@Override
	public void IGetObjectTypeOfPtExt(int a_nX, int a_nY, SNOTE_OBJECT_TYPE_ID a_objectValue){
		Native.IGetObjectTypeOfPtExt(a_nX, a_nY, a_objectValue);
	}

	@Override
	public void ISNotePageDuplicate(int a_nDstPage, int a_nSrcPage){
		// Destination comes before source in the arguments, the reverse of the usual copy order.
		Native.ISNotePageDuplicate(a_nDstPage, a_nSrcPage);
	}
	
	@Override
	public int ISNoteGetCaretStatus(){
		return Native.ISNoteGetCaretStatus();
	}

	@Override
	public int ISNoteIsSelectedFrame(){
		return Native.ISNoteIsSelectedFrame();
	}

	@Override
	public int ISNoteShowPrevCaret(){
		return Native.ISNoteShowPrevCaret();
	}

	@Override
	public void ISNoteSetUndoContinueFlag(int nMode){
		// The mode value is forwarded as given.
		Native.ISNoteSetUndoContinueFlag(nMode);
	}
	
	@Override
	public void IDisableSNoteObjectResize(int nObjType) {
		Native.IDisableSNoteObjectResize(nObjType);	
	}
	
	@Override
	public void IDisableSNoteObjectRotate(int nObjType) {
		Native.IDisableSNoteObjectRotate(nObjType);	
	}
	
	@Override
	public int IDeleteRecordDataPathString(int a_nPage, int a_nIndex){
		return Native.IDeleteRecordDataPathString(a_nPage, a_nIndex);
	}
	
	@Override
	public int IGetRecordDataPathStringCount(int a_nPage){
		return Native.IGetRecordDataPathStringCount(a_nPage);
	}
	@Override
	public void IClearUndoState() {
		Native.IClearUndoState();
	}
	
	@Override
	public void IShowGrid(int a_nShowGrid, int a_nGapMM) {
		Native.IShowGrid(a_nShowGrid, a_nGapMM);
	}
	
	@Override
	public void ICharInsert(int EEV_CHAR_INPUT, int a_wCode, int a_wRepeatCnt)
	{
		// Passes the caller's repeat count; the two-argument overload sends 0.
		Native.ICharInsert(EEV_CHAR_INPUT, a_wCode, a_wRepeatCnt);
	}
	
	@Override
	public void IGetOrigin(Rect oRect) {
		Native.IGetOrigin(oRect);
	}
	
	@Override
	public void ISetSNoteRevision(String a_strRVNum) {
		// The revision string goes to the engine; IGetSNoteRevision and IGetSNoteRevisionCount
		// read it back.
		Native.ISetSNoteRevision(a_strRVNum);
	}
	@Override
	public String IGetSNoteRevision() {
		return Native.IGetSNoteRevision();
	}
	@Override
	public int IGetSNoteRevisionCount() {
		return Native.IGetSNoteRevisionCount();
	}
	
	@Override
	public void IReleaseObject() {
		Native.IReleaseObject();
	}

	@Override
	public void ISetHideTextBoxBoundary ( boolean a_bHide ) {
		Native.ISetHideTextBoxBoundary ( a_bHide );
	}
	
	@Override
	public void ISNoteGetPageSizeAndPadding(Rect oRect) {
		Native.ISNoteGetPageSizeAndPadding(oRect);
	}

	@Override
	public void ISetCaretInPos( int a_nXPos, int a_nYPos ) {
		// Places the caret at a screen position, in the same coordinates used by IHIDAction.
		Native.ISetCaretInPos(a_nXPos, a_nYPos);
	}
}
