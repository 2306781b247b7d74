/*
 * Receives callbacks from the document engine through the ViewerListener interface and relays them
 * to the viewer activity and its surface view. Most callbacks post a Runnable or send a message to
 * the viewer's handler, so the viewer's methods run later on that handler's thread rather than on
 * the calling thread. Page index and page count are cached in fields and compared on each
 * OnDrawBitmap, which posts a notification only when one of them changed. OnPageChanged sets a
 * flag that the next OnDrawBitmap consumes. The engine requests thumbnail and print bitmaps as
 * buffers first and reports them as drawn in a later callback.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.evengine.E;
import com.privenex.evengine.EvListener;

public class ICoDocViewerCB implements EvListener.ViewerListener, UDM.USER_DEFINE_MESSAGE, E.EV_ERROR_CODE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_PROGRESS_TYPE, E.EV_RES_STRING_ID, E.EV_UNREDO_ACTION, E.EV_NOTIFY_CODE
{
    protected UxDocViewerBase m_oViewer = null;

    /**
     * Static, so all instances share one surface view, and each constructor call replaces it.
     */
    protected static UxSurfaceView m_oCoreView = null;

    protected Bitmap m_oThumbnailBitmap = null;
    /**
     * Last page index reported to the viewer; OnDrawBitmap compares the engine's index against it
     * to decide whether to notify.
     */
    private int m_nCurrentPageIndex = 0;
    private int m_nTmpPageIndex = 0;
    private CoCoreFunctionInterface m_oCoreInterface = null;

    private boolean m_bReplaceMode = false;
    private int m_nReplaceCount = 0;

    private final static String LOG_CAT = "ICoDocViewerCB";

    protected final int DEFAULT_MSG_DELAY_TIME = 300;

    private Bitmap m_oPrintBitmap;
    /**
     * Page count last read from the engine; a mismatch seen in OnDrawBitmap triggers a page count
     * notification.
     */
    private int m_nPageCount;
    
    /**
     * Set by OnPageChanged and cleared by the next OnDrawBitmap, which then reloads index and
     * count and notifies both.
     */
    private boolean m_bUpdatePageCount = false;

    /**
     * The context must be a UxDocViewerBase, otherwise the cast throws ClassCastException.
     */
    public ICoDocViewerCB(UxSurfaceView a_oView, Context a_oViewer)
    {
        m_oCoreView = a_oView;
        m_oViewer = (UxDocViewerBase) a_oViewer;
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
    }

    public interface OnPrintModeListener
    {
        public void OnPrintMode(int a_nPage, String strPrintFile);
    }
    
    private OnPrintModeListener m_oPrintModeListener = null;
    public void setOnPrintModeListener(OnPrintModeListener l)
    {
    	m_oPrintModeListener = l;
    }

    @Override
    public Bitmap GetBitmap(int w, int h)
    {
        Bitmap ret = null;
        try
        {
            // Any exception from the surface view yields a null bitmap instead of propagating to
            // the engine.
            ret = m_oCoreView.getBitmap(w, h);
        }
        catch (Exception e)
        {
            CoLog.d(LOG_CAT, "GetBitmap exception");
        }
        return ret;
    }

    @Override
    public void OnDrawBitmap(int a_nCallId, int a_bShowAutomap)
    {
        // The call id is kept on the view; OnPageMove also writes this field, with 11.
        m_oCoreView.m_nCallBackID = a_nCallId;

        if (m_oViewer.m_oHandler != null)
        {
            // The interface is fetched again if it is still null, because the getters below depend
            // on it.
            if (m_oCoreInterface == null)
                m_oCoreInterface = CoCoreFunctionInterface.getInstance();

            m_nTmpPageIndex = m_oCoreInterface.getCurrentPageIndex();
            if (m_nTmpPageIndex != m_nCurrentPageIndex)
            {
                m_nCurrentPageIndex = m_nTmpPageIndex;
                notifyPageIndexChange();
            }

            // A count that differs from the cached one, for example 5 cached and 6 reported,
            // refreshes the cache and posts onPageCountChanged.
            if (m_nPageCount != m_oCoreInterface.getPageCount()) {
                OnTotalLoadCompleteFromUI();
            }
            
            if (isContentModificationEvent(a_nCallId)) {
                notifyContentChange();
            }
        }
        
        // This block runs whether or not the handler check above passed, and it notifies index and
        // count even when neither changed.
        if (m_bUpdatePageCount) {
            m_bUpdatePageCount = false;
            m_nCurrentPageIndex = m_oCoreInterface.getCurrentPageIndex();
            m_nPageCount = m_oCoreInterface.getPageCount();
            notifyPageIndexChange();
            notifyPageCountChange();
        }

        // Position change is posted on every draw, unlike index and count.
        notifyPagePositionChange();
        
        m_oCoreView.drawAllContents();
    }
    
    private void notifyContentChange() {
        // The Runnable reads m_nCurrentPageIndex when it runs, not when it is posted, so the
        // viewer sees whatever index a later draw may have stored by then.
        m_oViewer.m_oHandler.post(new Runnable() {
            @Override
            public void run() {
                m_oViewer.onPageContentChanged(m_nCurrentPageIndex);
            }});
    }
    
    private void notifyPageIndexChange() {
        m_oViewer.m_oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                m_oViewer.onPageIndexChanged(m_nCurrentPageIndex, false);
            }
        });
    }
    
    private void notifyPageCountChange() {
        m_oViewer.m_oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                m_oViewer.onPageCountChanged(m_nPageCount);
            }
        });
    }

    private void notifyPagePositionChange() {
        m_oViewer.m_oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                m_oViewer.onPagePositionChanged();
            }
        });
    }

    @Override
    public void OnTextToSpeachString(String strTTS)
    {
        m_oViewer.OnTextToSpeachString(strTTS);
    }

    /**
     * Switching the mode always restarts the replace count at zero.
     */
    public void setReplaceMode(boolean a_bMode)
    {
        m_bReplaceMode = a_bMode;
        m_nReplaceCount = 0;
    }

    @Override
    public void OnSearchMode(final int searchType, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
    {
        CoLog.d(LOG_CAT, "OnSearchMode : " + searchType);

        // Unlike most callbacks here, this uses runOnUiThread, which runs the Runnable at once
        // when the caller is already on the UI thread.
        m_oViewer.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                m_oViewer.onSearchProgressChanged(searchType);
            }
        });
    }

    @Override
    public Bitmap GetThumbnailBitmap(int a_nPageNum, int w, int h)
    {
        Bitmap oBitmap = null;
        // The previous thumbnail buffer is recycled before a new one is made, so only one is held
        // at a time. A width or height of zero or less returns null and leaves the field null.
        if (m_oThumbnailBitmap != null && !m_oThumbnailBitmap.isRecycled())
            m_oThumbnailBitmap.recycle();

        m_oThumbnailBitmap = null;

        if (w > 0 && h > 0)
        {
            m_oThumbnailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            oBitmap = m_oThumbnailBitmap;
        }

        return oBitmap;
    }

    @Override
    public void OnDrawThumbnailBitmap(final int nPageNum, final int nUserMode)
    {
        if (m_oThumbnailBitmap.getWidth() > 0 && m_oThumbnailBitmap.getHeight() > 0)
        {
            // Ownership moves to the posted Runnable. Clearing the field keeps the next
            // GetThumbnailBitmap from recycling a buffer that the Runnable still has to copy.
            final Bitmap oThumbnail = m_oThumbnailBitmap;
            m_oThumbnailBitmap = null;
            m_oViewer.m_oHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The viewer receives a copy, and the engine's buffer is recycled right after.
                    m_oViewer.onThumbnailLoad(nPageNum, Bitmap.createBitmap(oThumbnail), nUserMode);
                    oThumbnail.recycle();
                }
            });
        }
    }

    @Override
    public String OnGetResID(int nStrID)
    {
        // Unknown ids return the empty string.
        String strResID = "";

        switch (nStrID)
        {
        case 7:
            // date mark: only diary templates show today's date
            if (m_oCoreInterface.getTemplateType() == CoCoreFunctionInterface.TemplateType.DIARY)
                strResID = m_oViewer.m_strTodayDate;
            else
                strResID = "";
            break;

        case 20:
            // topic mark
            if (SNote.isKoreanModel())
                strResID = "아젠다 : ";
            else
                strResID = "Agenda : ";
            break;

        case 21:
            // font preview text
            strResID = m_oViewer.m_strFontPreview;
            break;
        }

        return strResID;
    }
    
	@Override
	public void OnNotify(int nNotifyCode)
	{
		// Codes not listed are ignored. The two sheet messages are sent only when the view mode is
		// 2, while -256 is always forwarded.
		switch( nNotifyCode )
		{
			case -258:
			{
				if (m_oViewer.getViewMode() == 2)
					m_oViewer.m_oHandler.sendEmptyMessage(MSG_SHEET_RECALCULATED);
			}
			break;
			
			case -257:
			{
				if (m_oViewer.getViewMode() == 2)
					m_oViewer.m_oHandler.sendEmptyMessage(MSG_SHEET_INVALID_RANGE);
			}
			break;
			
			case -256:
			{
				m_oViewer.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_END);
			}
			break;
			
			case -21:
			{
				// This code only raises a flag on the viewer; no message is sent.
				m_oViewer.m_bProcessingError = true;
			}
			break;
		}
	}

    public void changeCurrentPageIndex(int a_nIndex)
    {
        // Overwrites the cached index without notifying, so the next OnDrawBitmap compares against
        // this value.
        m_nCurrentPageIndex = a_nIndex;
    }

    @Override
    public void OnPrintedCount(int nTotalCount)
    {
    }

    @Override
    public void OnTotalLoadComplete()
    {
        m_nPageCount = m_oCoreInterface.getPageCount();
        notifyPageCountChange();
    }
    
    /**
     * Same body as OnTotalLoadComplete; OnDrawBitmap calls this one when the cached count is
     * stale.
     */
    public void OnTotalLoadCompleteFromUI()
    {
        m_nPageCount = m_oCoreInterface.getPageCount();
        notifyPageCountChange();
    }

    @Override
    public void OnPageChanged()
    {
        // page count and index are refreshed on the next OnDrawBitmap
        m_bUpdatePageCount = true;
    }

    @Override
    public void OnDrawPrintBitmap(final int a_nPage)
    {
    	// Passes the buffer last created by OnGetPrintBitmap; it is null if none was ever created.
    	m_oViewer.onDrawPrintBitmap(a_nPage, m_oPrintBitmap);
    }

    @Override
    public Bitmap OnGetPrintBitmap(int a_nWidth, int a_nHeight)
    {
        Bitmap rtnBitmap = null;
        
        // With a size of zero or less, the existing print buffer is kept rather than recycled, and
        // null is returned.
        if ( a_nWidth > 0 && a_nHeight > 0 )
        {
            if (m_oPrintBitmap != null && !m_oPrintBitmap.isRecycled())
                m_oPrintBitmap.recycle();

            m_oPrintBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
            rtnBitmap = m_oPrintBitmap;

        }
        else 
            rtnBitmap = null;
 
        return rtnBitmap;
    }

    @Override
    public void OnPrintMode(final int a_nPage, final String strPrintFile)
    {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The listener is notified before the viewer.
        Handler oHandler = new Handler();
        oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (m_oPrintModeListener != null)
                    m_oPrintModeListener.OnPrintMode(a_nPage,strPrintFile);
                
                m_oViewer.OnPrintMode(strPrintFile);
            }
        });
    }

    @Override
    public boolean OnIsHintTextID(int nStrID)
    {
        boolean bHintID = false;

        // Only id 20 counts as a hint, the same id OnGetResID answers with the topic mark text.
        switch (nStrID)
        {
        case 20:
            bHintID = true;
            break;
        }

        return bHintID;
    }



    @Override
    public void OnProgress(int progressType, int nProgressValue)
    {
        CoLog.d(LOG_CAT, "OnProgress");
    }

    @Override
    public void OnProgressStart(int progressType)
    {
        CoLog.d(LOG_CAT, "OnProgressStart");
        // Only type 1 is handled, and only when a handler exists. The global progress flag is set
        // before the saving message is queued.
        switch (progressType)
        {
        case 1:
        {
            if (m_oViewer.m_oHandler != null)
            {
                UxDocViewerBase.g_bProgressFlag = true;
                m_oViewer.m_oHandler.sendEmptyMessage(MSG_LOADINGPROGRESS_SAVING);
            }
        }
            break;
        }
    }

    @Override
    public void OnTerminate()
    {
        CoLog.d(LOG_CAT, "OnTerminate");
        // Without a handler the failure cannot be queued, so a toast is shown, the engine is
        // closed and the activity is finished directly.
        if (m_oViewer.m_oHandler != null)
        {
            m_oViewer.m_oHandler.sendMessage(Utils.createMessage(m_oViewer.m_oHandler, MSG_LOADINGPROGRESS_ERROR, "ErrorCode", "실패!"));
        }
        else
        {
            Toast.makeText(m_oViewer, "실패!", Toast.LENGTH_SHORT).show();
            m_oCoreInterface.closeEngine();
            m_oViewer.finish();
        }
    }

    @Override
    public void OnCloseDoc()
    {
        CoLog.d(LOG_CAT, "OnCloseDoc");
        m_oViewer.m_oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                m_oViewer.onClosedDocument();
            }
        });
    }

    @Override
    public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode)
    {
        m_oCoreView.m_nCallBackID = 11;
    }
    
    @Override
    public void OnLoadComplete() {
        CoLog.d(LOG_CAT, "OnLoadComplete");
        m_oViewer.m_bLoadComplete = true;
        // Index and count are cached before posting, so the first OnDrawBitmap after loading does
        // not report them as changed.
        m_nCurrentPageIndex = m_oCoreInterface.getCurrentPageIndex();
        m_nPageCount = m_oCoreInterface.getPageCount();
        m_oViewer.m_oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                m_oViewer.onLoadComplete();
            }
        });
    }
    
    @Override
    public void OnLoadFail(final int errorCode) {
        CoLog.d(LOG_CAT, "OnLoadFail");
        m_oViewer.m_oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                m_oViewer.onLoadFail(errorCode);
            }
        });
    }
    
    // true for callback ids of events that change the page content
    boolean isContentModificationEvent(int callId) {
        // Ranges are inclusive. For example, 300 falls in 294..521 and returns true, 567 is
        // excluded from 525..569 and returns false, and 522 lies between ranges and returns false.
        return ((callId >= 265 &&
                callId <= 275) ||
                (callId >= 286 &&
                callId <= 287) ||
                (callId == 289) ||
                (callId >= 294 &&
                callId <= 521) ||
                (callId >= 525 &&
                callId <= 569 && callId != 567) ||
                (callId == 1293) ||
                (callId == 1295) ||
                (callId == 1299));
    }
}
