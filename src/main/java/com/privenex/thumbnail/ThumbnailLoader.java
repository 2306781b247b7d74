/*
 * Base for thumbnail loaders: subclasses run the actual load, cancel and timeout work and report
 * back through the protected on... methods, which forward to the inner listener given to the
 * constructor. The completion methods read fields, not arguments, for the result, so a subclass
 * must set m_nReqType, m_nResult, m_strFilePath and m_oBitmap or m_oBitmapList before calling
 * them. On success, when a DB query listener is set, bitmaps are also passed to the
 * ThumbnailFileCreator singleton under names derived from the source path.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;

import java.util.ArrayList;

public abstract class ThumbnailLoader 
{
    private static final String LOG_TAG = "ThumbnailLoader.java";
    
    public static final int THUMBNAIL_MAX_TIME_OUT = 4000;
    public static final int ADDITIONAL_TIMED_OUT = 1000;
    public static final int THUMBNAIL_LOADING_TIMED_OUT = 2000;    
    protected static final int THUMBNAIL_WIDTH = 450;
    protected static final int THUMBNAIL_HEIGHT = 450;
    
    public interface ThumbnailLoadInnerListner {
        void onLoadComplete(int a_eRequestType, int a_eQueueType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult);
        void onLoadComplete(int a_eRequestType, int a_eQueueType, String a_strFilePath, ArrayList<Bitmap> a_oThumbnailList, int a_eResult);
        void onCancelLoading(int a_eRequestType);
        void onCancelByTimeOut(String a_strFilePath, int a_eOriginalReqType, int a_nTimeOut);
        void onCancelAll(int a_eRequestType);
    }
    
    public interface ThumbnailDbQueryListener {
        String OnCreateThumbnailFilePath(String a_strFilePath);
    }
    
    /**
     * May stay null; every callback below checks it, so a loader without a listener still runs and
     * only skips the notification.
     */
    private ThumbnailLoadInnerListner m_oInnerListner = null;
    protected ThumbnailDbQueryListener m_oThumbnailDbQueryListener = null;    
    protected long m_nStart = 0;
    /**
     * Created empty in the constructor so onLoadCompleteForMultipleFile can always call size() on
     * it.
     */
    protected ArrayList<Bitmap> m_oBitmapList = null;
    protected Bitmap m_oBitmap;
    /**
     * Source path of the current load; getCurrentLoadFile returns it and the completion methods
     * build pool keys from it.
     */
    protected String m_strFilePath;
    
    protected int m_nReqType;
    protected int m_nResult;
    protected int m_nType = 0;
    
    public ThumbnailLoader(ThumbnailLoadInnerListner a_oInnerListener) {
        m_oInnerListner = a_oInnerListener;
        m_oBitmapList = new ArrayList<Bitmap>();
    }  
    
    public abstract void setTimeOut(int a_nTimeOut);
    public abstract void loadThumbnail(String a_strFilePath, int a_eRequestType);
    public abstract void cancelLoading(int a_eRequestType);
    public abstract void cancelAll(int a_eRequestType);
    public abstract int getQueueType();
    
    public void setThumbnailDbQueryListener(ThumbnailDbQueryListener a_oThumbnailDbQueryListener) {
        m_oThumbnailDbQueryListener = a_oThumbnailDbQueryListener;
    } 
    
    public void setRequestType(int a_eRequestType) 
    {
        m_nReqType = a_eRequestType;
    }
    
    public String getCurrentLoadFile() 
    {
        return m_strFilePath;
    }
    
    /**
     * Notifies the listener first, whatever the result, and only on THUMBNAIL_R_SUCCEEDED builds a
     * derived name; e.g. if the DB listener returns /cache/a.jpg for a cover request, the name
     * becomes /cache/a_cover.png and the pool key is the source path plus .cover.
     */
    protected void onLoadComplete(String a_strFilePath) {
        if(m_oInnerListner != null) {
            m_oInnerListner.onLoadComplete(m_nReqType, getQueueType(), a_strFilePath, m_oBitmap, m_nResult);
        }
        
        if(m_nResult == ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED && m_oThumbnailDbQueryListener != null) {  // 썸네일 로딩 성공시.
            String szThumbnailFileName = m_oThumbnailDbQueryListener.OnCreateThumbnailFilePath(m_strFilePath);
            // The bitmap must exist and not be recycled before it is pooled; the returned name
            // must contain a dot, since it is cut at the last one.
            if(m_strFilePath != null && szThumbnailFileName != null && m_oBitmap != null && !m_oBitmap.isRecycled()) {
                if(m_nReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_COVER) {
                    szThumbnailFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf("."))+"_"+"cover"+".png";
                    ThumbnailFileCreator.getInstance().executeSavingBitmapToFile(true);
                    ThumbnailFileCreator.getInstance().addToBitmapPool(this.m_strFilePath+"."+"cover", szThumbnailFileName, m_oBitmap, m_nReqType);
                }else if(m_nReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_CAPTURE) {
                    szThumbnailFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf("."))+"_"+"capture"+".png";
                    ThumbnailFileCreator.getInstance().executeSavingBitmapToFile(true);
                    ThumbnailFileCreator.getInstance().addToBitmapPool(this.m_strFilePath+"."+"capture", szThumbnailFileName, m_oBitmap, m_nReqType);
                }else if( m_nReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_THUMBNAIL) {
                }
            }
        }
    }
    
    /**
     * Same order as onLoadComplete, but each usable entry i gets its own name and key; e.g.
     * /cache/a.jpg yields /cache/a_thumbnail0.png and /cache/a_thumbnail1.png, with keys ending
     * .thumbnail0 and .thumbnail1.
     */
    protected void onLoadCompleteForMultipleFile(String a_strFilePath) {
        if(m_oInnerListner != null) {
            m_oInnerListner.onLoadComplete(m_nReqType, getQueueType(), a_strFilePath, m_oBitmapList, m_nResult);
        }
        
        if(m_nResult == ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED && m_oThumbnailDbQueryListener != null) {  // 썸네일 로딩 성공시.
            String szThumbnailFileName = m_oThumbnailDbQueryListener.OnCreateThumbnailFilePath(m_strFilePath);            
            String szTempThumbFileName = "";
            // A null name from the DB listener ends the loop before any entry is handled.
            for(int i = 0; szThumbnailFileName != null && i< m_oBitmapList.size(); i++) {
                szTempThumbFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf("."))+"_"+"thumbnail"+i+".png";
                if(m_strFilePath != null && szTempThumbFileName != null && m_oBitmapList.get(i) != null && !m_oBitmapList.get(i).isRecycled()) {
                    ThumbnailFileCreator.getInstance().executeSavingBitmapToFile(true);
                    ThumbnailFileCreator.getInstance().addToBitmapPool(this.m_strFilePath+"."+"thumbnail"+i, szTempThumbFileName, m_oBitmapList.get(i), m_nReqType);
                }
            } 
        }
    }
    
    /**
     * Passes the path, original request type and timeout through unchanged, so the listener can
     * tell which request expired.
     */
    protected void onCancelByTimeOut(String a_strFilePath, int a_eOriginalReqType, int a_nTimeOut) {
        if (m_oInnerListner != null) {
            m_oInnerListner.onCancelByTimeOut(a_strFilePath,  a_eOriginalReqType, a_nTimeOut);
        }
    } 
    
    protected void onLoadCancel() {
        if (m_oInnerListner != null) {
            m_oInnerListner.onCancelLoading(m_nReqType);
        }
    }
    
    /**
     * Reports the caller's request type, not m_nReqType as onLoadCancel does.
     */
    protected void onLoadCancelAll(int a_eCallerReqType) {
        if (m_oInnerListner != null) {
            m_oInnerListner.onCancelAll(a_eCallerReqType);
        }
    }
}//end class ThumbnailLoader
