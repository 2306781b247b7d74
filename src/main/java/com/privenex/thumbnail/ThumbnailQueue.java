/*
 * Holds pending thumbnail requests for one request type in up to two deques, one for documents and
 * one for media, and relays finished or cancelled loads to a ThumbnailResultListener.
 * setQueueUseType or changeQueueUseType decides which deques exist, getQueueUseType reads that
 * back from which fields are non-null, and getQueueObject hands a deque to callers by thumbnail
 * kind. Each entry records a path, its original request type and a timeout. Until a listener is
 * set, the completion and cancel relays do nothing.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;

import com.privenex.common.CoLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

public class ThumbnailQueue 
{
    private static final String LOG_TAG = "ThumbnailQueue.java";
    
    /**
     * Index for getQueueObject: DOCUMENT_THUMBNAIL selects the document deque, MEDIA_THUMBNAIL the
     * media one; THUMBNAIL_TYPE_MAX selects neither and gets null.
     */
    public interface E_THUMBNAIL_TYPE 
    {
        int DOCUMENT_THUMBNAIL = 0;
        int MEDIA_THUMBNAIL = 1;
        int THUMBNAIL_TYPE_MAX = 2;
    }
    
    private ThumbnailQueueData m_oDocQueue = null;
    private ThumbnailQueueData m_oMediaQueue = null;
    
    private ThumbnailResultListener m_oThumbnailResultListener;
    /**
     * Both stay -1 until their setters run.
     */
    private int m_nPriority = -1;
    private int m_nReqType = -1;
    
    public ThumbnailQueue() {}
    
    public void setQueueType(int a_eReqType) {
        m_nReqType = a_eReqType;
    }
    
    public int getQueueType() {
        return m_nReqType;
    }
    
    public void setListner(ThumbnailResultListener a_oListner) {
        m_oThumbnailResultListener = a_oListner;
    }
    
    public ThumbnailResultListener getListner() {
        return m_oThumbnailResultListener;
    }
    
    public void setPriority(int a_nPriority) {
        m_nPriority = a_nPriority;
    }
    
    public int getPriority() {
        return m_nPriority;
    }
    
    /**
     * Creates fresh deques for the chosen kind, dropping whatever an existing one held, and leaves
     * the other field as it was; an unknown value changes nothing.
     */
    public void setQueueUseType(int a_eQueueUseType) {
        if(E_THUMBNAIL_QUEUE_USE_TYPE.DOCUMENT_QUEUE_ONLY ==  a_eQueueUseType) {
            m_oDocQueue = new ThumbnailQueueData();
        }else if(E_THUMBNAIL_QUEUE_USE_TYPE.MEDIA_QUEUE_ONLY ==  a_eQueueUseType) {
            m_oMediaQueue = new ThumbnailQueueData();
        }else if(E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE ==  a_eQueueUseType) {
            m_oDocQueue = new ThumbnailQueueData();
            m_oMediaQueue = new ThumbnailQueueData();
        }
    }
    
    /**
     * Unlike setQueueUseType, reuses and empties a deque that already exists and empties then
     * drops the unused one; e.g. after ALL_QUEUE, MEDIA_QUEUE_ONLY clears both, nulls the document
     * deque, and getQueueUseType then returns MEDIA_QUEUE_ONLY.
     */
    public void changeQueueUseType(int a_eQueueUseType) {
        if(E_THUMBNAIL_QUEUE_USE_TYPE.DOCUMENT_QUEUE_ONLY ==  a_eQueueUseType) {
            if(m_oDocQueue == null)
                m_oDocQueue = new ThumbnailQueueData();
            else
                m_oDocQueue.emptyQueue();
            
            if(m_oMediaQueue != null) {
                m_oMediaQueue.emptyQueue();
                m_oMediaQueue = null;
            }
           
        }else if(E_THUMBNAIL_QUEUE_USE_TYPE.MEDIA_QUEUE_ONLY ==  a_eQueueUseType) {
          
            if(m_oMediaQueue == null)
                m_oMediaQueue = new ThumbnailQueueData();
            else
                m_oMediaQueue.emptyQueue();
            if(m_oDocQueue != null) {
                m_oDocQueue.emptyQueue();
                m_oDocQueue = null;
            }
        }else if(E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE ==  a_eQueueUseType) {            
            if(m_oDocQueue == null)
                m_oDocQueue = new ThumbnailQueueData();
            else
                m_oDocQueue.emptyQueue();
            
            if(m_oMediaQueue == null)
                m_oMediaQueue = new ThumbnailQueueData();
            else
                m_oMediaQueue.emptyQueue();
        }
    }
    
    public int getQueueUseType() {
        if(m_oDocQueue != null && m_oMediaQueue == null) 
            return E_THUMBNAIL_QUEUE_USE_TYPE.DOCUMENT_QUEUE_ONLY;
        else if(m_oMediaQueue != null && m_oDocQueue == null) 
            return E_THUMBNAIL_QUEUE_USE_TYPE.MEDIA_QUEUE_ONLY;
        else if(m_oMediaQueue != null && m_oDocQueue != null) 
            return E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE;
        
        // Reached only when neither deque exists, as before any use type is set.
        return E_THUMBNAIL_QUEUE_USE_TYPE.NONE;
    }
   
    /**
     * Returns null for a kind not in use or an unknown index, so callers must check.
     */
    public ThumbnailQueueData getQueueObject(int a_nQueueType) {
        if(a_nQueueType == E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL) 
            return m_oDocQueue;
        else if(a_nQueueType == E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL) 
            return m_oMediaQueue;
        
        return null;
    }

    public interface E_THUMBNAIL_QUEUE_USE_TYPE {
        int DOCUMENT_QUEUE_ONLY = 0;
        int MEDIA_QUEUE_ONLY = 1;
        int ALL_QUEUE = 2;
        int NONE = -1;
    }
    /**
     * A non-static inner class, so instances are made through a ThumbnailQueue object; the
     * constructor always creates the deque, which is why isContained and makeHighestPriority use
     * it without a null check.
     */
    public class ThumbnailQueueData 
    {
        private LinkedBlockingDeque<ThumbnailInfo> m_oQueue = null;
        
        public ThumbnailQueueData() 
        {
            createQueue();
        }
         
        private void createQueue() 
        {
            m_oQueue = new LinkedBlockingDeque<ThumbnailInfo>();
        }
        
        public void addQueue(String a_strFilePath, int a_eOriginalReqType, int a_nPreviousTimeOut) 
        {
            if(m_oQueue != null) {
                ThumbnailInfo oThumbnailInfo = new ThumbnailInfo(a_strFilePath, a_eOriginalReqType, a_nPreviousTimeOut);
                // Appends at the tail with no check for an existing entry, so the same path and
                // type can be queued twice; isContained lets callers test first.
                m_oQueue.add(oThumbnailInfo);
            }
        } 
        
        /**
         * An entry matches only when its path is non-null and equal and its original request type
         * is the same; the path alone is not enough.
         */
        public boolean isContained(String a_strFilePath, int a_eOriginalReqType) {
            Iterator<ThumbnailInfo> oIterator = m_oQueue.iterator();
            while (oIterator.hasNext()) {
                ThumbnailInfo oThumbnailInfo = oIterator.next();
                String strFilePath = oThumbnailInfo.getFilePath();
                if (strFilePath != null && strFilePath.equals(a_strFilePath) && oThumbnailInfo.getOriginalReqType() == a_eOriginalReqType) {
                    return true;
                }
            }
            return false;
        }
        
        public void emptyQueue() 
        {
            if(m_oQueue != null)
                m_oQueue.clear();
        } 
        
        /**
         * poll does not block: it returns null at once when the deque is empty.
         */
        public ThumbnailInfo pollQueue() 
        {
            return m_oQueue != null ? m_oQueue.poll() : null;
        }
        
        public int size() 
        {
            return m_oQueue != null ? m_oQueue.size() : 0;
        }
        
        public boolean isEmpty() 
        {
            return m_oQueue != null ? m_oQueue.isEmpty() : true;
        }
        
        /**
         * Moves every matching entry to the head so the next pollQueue returns it; the deque's
         * weakly consistent iterator allows removing and re-adding during the loop, and with
         * several matches the last one found ends first. No match leaves the order unchanged.
         */
        public void makeHighestPriority(String a_strFilePath, int a_eOriginalReqType) {
            
            Iterator<ThumbnailInfo> oIterator = m_oQueue.iterator();
            while (oIterator.hasNext()) {
                ThumbnailInfo oThumbnailInfo = oIterator.next();
                String strFilePath = oThumbnailInfo.getFilePath();
                if (strFilePath != null && strFilePath.equals(a_strFilePath)&& oThumbnailInfo.getOriginalReqType() == a_eOriginalReqType) {
                    m_oQueue.remove(oThumbnailInfo);
                    m_oQueue.addFirst(oThumbnailInfo);
                }
            }
        }
    }
    
    public class ThumbnailInfo 
    {
        private String m_strFilePath = "";
        private int m_nOriginalReqType = -1;
        /**
         * Timeout given to addQueue, stored as passed.
         */
        private int m_nTimeOut = 0;
        public ThumbnailInfo(String a_strFilePath, int a_nOriginalReqType, int a_nTimeOut) 
        {
            m_strFilePath = a_strFilePath;  
            m_nOriginalReqType = a_nOriginalReqType;
            m_nTimeOut = a_nTimeOut;
        }
        
        public String getFilePath() 
        {
            return m_strFilePath;
        }
        
        public int getOriginalReqType() {
            return m_nOriginalReqType;
        }
        
        public int getTimeOut() 
        {
            return m_nTimeOut;
        }
    }
    
    // 처리가 끝났을 경우 리스너 전달해주고..ㅋㅋ
    public boolean onLoadComplete(int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult) {
        // Returns false when no listener is set, so the caller knows the result was not delivered;
        // otherwise logs and forwards it unchanged.
        if (m_oThumbnailResultListener == null) {
            return false;
        }
        
        CoLog.v(LOG_TAG, "[onLoadComplete] a_eRequestType: " + a_eRequestType +", a_strFilePath: "+a_strFilePath );
        m_oThumbnailResultListener.onLoadThumbnail(a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult);
        return true;
    }
    
    /**
     * List form of the relay above, with the same false-when-no-listener rule.
     */
    public boolean onLoadComplete(int a_eRequestType, String a_strFilePath, ArrayList<Bitmap> a_oThumbnailList, int a_eResult) {
        if (m_oThumbnailResultListener == null) {
            return false;
        }
        
        CoLog.v(LOG_TAG, "[onLoadComplete] a_eRequestType: " + a_eRequestType +", a_strFilePath: "+a_strFilePath );
        m_oThumbnailResultListener.onLoadThumbnail(a_eRequestType, a_strFilePath, a_oThumbnailList, a_eResult);
        return true;
    }
    
    // 취소 되었을때 처리..
    public void onCancelLoading(int a_eRequestType) {
        // Nothing is logged or sent when no listener is set.
        if (m_oThumbnailResultListener != null) {
            CoLog.v(LOG_TAG, "[onCancelLoading] a_eRequestType: " + a_eRequestType);
            m_oThumbnailResultListener.onCancelLoading(a_eRequestType);
        }
    }
    
 // 전체 취소되었을때 처리..
    public void onCancelLoadingAll(int a_eCallerReqType) {
        // Passes the caller's request type through rather than this queue's m_nReqType.
        if (m_oThumbnailResultListener != null) {
            CoLog.v(LOG_TAG, "[onCancelLoadingAll]" );
            m_oThumbnailResultListener.onCancelLoadingAll(a_eCallerReqType);
        }
    }
}
