/*
 * Replays a list of recorded strokes on a background thread by posting timed messages to a
 * Handler. For each stroke it posts pen settings when they change, a begin event at the first
 * point, one draw event per interior point and an end event at the last point, sleeping the set
 * interval after each. Another thread can pause playback, which makes the loop block in
 * checkThread until restartDrawing notifies it. While paused, rewind and fastForward move the
 * frame index or a per-frame cut cursor, and truncateStroke ends the current stroke early at the
 * point just reached. Status changes go to an optional listener on whichever thread caused them.
 */
package com.privenex.uxcontrol.uicontrol.drawing;

import android.os.Handler;
import android.os.Message;

import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.drawing.DrawingDefine.HistoryDrawingMessage;
import com.privenex.uxcontrol.uicontrol.drawing.DrawingDefine.HistoryDrawingStatus;
import com.samsung.sdraw.StrokeInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class StrokeHistoryThread extends Thread{
    
    /**
     * Bounds in milliseconds for the pause between posted messages; both setDrawingInterval
     * methods clamp into this range.
     */
    public static final int STROKE_PLAY_MIN_INTERVAL = 13;
    public static final int STROKE_PLAY_MAX_INTERVAL = 500;
    
    /**
     * Set by stopDrawing and cleared by restartDrawing under this object's monitor; volatile so
     * the playing thread sees the change between sleeps.
     */
    private volatile boolean m_bStop = false;
    /**
     * When true, checkThread abandons the stroke in progress so the run loop replays the frame at
     * m_nFrameIndex from its start; reset at the top of each loop pass.
     */
    private boolean m_bIsFrameMoved = false;
    /**
     * Index into the stroke list of the frame being played; rewind and fastForward change it while
     * playback is paused.
     */
    private int     m_nFrameIndex = 0;
    
    /**
     * Last status given to sendStatus; stopDrawing, restartDrawing and truncateStroke act only in
     * particular states.
     */
    private volatile int m_nStatus = HistoryDrawingStatus.READY_TO_PLAYING;
    /**
     * Sleep length in ms after each posted message; stays 0 if the builder never set one, since
     * only the setters clamp.
     */
    private int m_nInterval = 0;
    
    public interface OnNotifyDrawingHistoryStatusListener{
        public void onStatus(int a_nStatus);
    }
    
    /**
     * Held weakly so this thread does not keep the activity or the stroke list reachable.
     */
    private final WeakReference<UxNoteActivity> mActivityRef;
    private final WeakReference<LinkedList<StrokeInfo>> m_oStrokeInfoListRef;
    private final Handler m_oDrawingHandler;
    private final OnNotifyDrawingHistoryStatusListener m_oStatusListener;
    
    /**
     * Copies the builder's values and reports READY_TO_PLAYING at once, so the listener hears it
     * on the thread calling build().
     */
    private StrokeHistoryThread(Builder a_oBuilder){
        mActivityRef = new WeakReference<UxNoteActivity>(a_oBuilder.mActivity);
        m_oStrokeInfoListRef = new WeakReference<LinkedList<StrokeInfo>>(a_oBuilder.m_oStrokeInfoList);
        m_oDrawingHandler = a_oBuilder.m_oDrawingHandler;
        m_oStatusListener = a_oBuilder.m_oStatusListener;        
        m_nInterval = a_oBuilder.m_nInterval;
        m_nFrameIndex = 0;
        
        sendStatus(HistoryDrawingStatus.READY_TO_PLAYING);
    }
    
    /**
     * Collects the activity, stroke list, handler, listener and interval; run exits without any
     * message or status if the list or handler is left null.
     */
    public static class Builder{
        
        private final UxNoteActivity mActivity;
        
        private LinkedList<StrokeInfo> m_oStrokeInfoList = null;
        private Handler m_oDrawingHandler = null;
        private OnNotifyDrawingHistoryStatusListener m_oStatusListener = null; 
        
        private int m_nInterval = 0;
        
        public Builder(final UxNoteActivity a_oActivity){
            mActivity = a_oActivity;
        }
        
        public Builder strokeInfoData(LinkedList<StrokeInfo> a_oStrokeInfoList){
            m_oStrokeInfoList = a_oStrokeInfoList;
            return this;
        }
        
        public Builder setDrawingHandler(Handler a_oHandler){
            m_oDrawingHandler = a_oHandler;
            return this;
        }
        
        public Builder setNotifyStatusListener(OnNotifyDrawingHistoryStatusListener a_oListener){
            m_oStatusListener = a_oListener;
            return this;
        }
        
        /**
         * Clamps to the allowed range: 5 becomes 13, 800 becomes 500, 100 stays 100.
         */
        public Builder setDrawingInterval(int a_nInterval)
        {
            if(a_nInterval < STROKE_PLAY_MIN_INTERVAL)
                a_nInterval = STROKE_PLAY_MIN_INTERVAL;
            else if(a_nInterval > STROKE_PLAY_MAX_INTERVAL)
                a_nInterval = STROKE_PLAY_MAX_INTERVAL;
                
            m_nInterval = a_nInterval;
            
            return this;
        }
        
        public StrokeHistoryThread build(){
            return new StrokeHistoryThread(this);
        }
    }
    
    /**
     * Records where a frame's stroke was cut during pauses: m_oTruncatedIndexList holds point
     * indices in cut order and m_nTruncatedCurIndex points at the active one, with -1 meaning none
     * is active.
     */
    public static class TruncatedStrokeInfo{
        int m_nFrameIndex = 0;
        int m_nTruncatedCurIndex = -1;
        LinkedList<Integer> m_oTruncatedIndexList = new LinkedList<Integer>();
    }

    /**
     * At most one record per frame, since truncateStroke only adds a record when
     * findTruncatedStrokeInfo finds none.
     */
    LinkedList<TruncatedStrokeInfo> mTruncatedStrokeList = new LinkedList<StrokeHistoryThread.TruncatedStrokeInfo>();

    /**
     * Set when truncateStroke runs during the current pause and cleared by restartDrawing.
     */
    private boolean m_bTruncatedStroke = false;
    /**
     * Index of the point drawStroke last posted in the current stroke; truncateStroke cuts there
     * and restartDrawing may overwrite it with a stored cut.
     */
    private int m_nTruncatedIndex = 0;
    
    /**
     * Linear search returning the record for the frame, or null when there is none.
     */
    private TruncatedStrokeInfo findTruncatedStrokeInfo(int a_nFrameIndex)
    {
        if(mTruncatedStrokeList.size() > 0) {
            for(int nIndex = 0; nIndex < mTruncatedStrokeList.size(); nIndex++) {
                TruncatedStrokeInfo oReturnInfo = mTruncatedStrokeList.get(nIndex);
                if(oReturnInfo.m_nFrameIndex == a_nFrameIndex) {
                    return oReturnInfo;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Only acts while playing; the running thread then blocks at its next checkThread call, after
     * finishing its current sleep.
     */
    public void stopDrawing() {
        if(m_nStatus == HistoryDrawingStatus.NOW_PLAYING || m_nStatus == HistoryDrawingStatus.RESTART_PLAYING) {
            m_bStop = true;
            sendStatus(HistoryDrawingStatus.STOP_PLAYING);
        }
    }
    
    /**
     * Only acts while stopped. With cut records present it decides how the paused thread resumes:
     * replay the frame from its start through m_bIsFrameMoved, or post BEGIN_STROKE at the active
     * cut point so drawStroke continues after it. With no records it only releases the wait.
     */
    public void restartDrawing() {
        if(m_nStatus == HistoryDrawingStatus.STOP_PLAYING) {
            
            if(mTruncatedStrokeList.size() > 0) {
                TruncatedStrokeInfo pTrunInfo = findTruncatedStrokeInfo(m_nFrameIndex);
                if(pTrunInfo != null) {
                    // A cut was made and then rewound past (cursor -1), so the frame restarts from
                    // its first point.
                    if(m_bTruncatedStroke && pTrunInfo.m_nTruncatedCurIndex == -1) {
                        m_bIsFrameMoved = true;                    
                    }
                    else if(m_bTruncatedStroke && pTrunInfo.m_oTruncatedIndexList.size() > pTrunInfo.m_nTruncatedCurIndex) {
                        m_nTruncatedIndex = pTrunInfo.m_oTruncatedIndexList.get(pTrunInfo.m_nTruncatedCurIndex);
                        
                        StrokeInfo oInfo = m_oStrokeInfoListRef.get().get(m_nFrameIndex);
                        Message oMessage = Message.obtain();
                        oMessage.what = HistoryDrawingMessage.BEGIN_STROKE;
                        StrokeEventInfo oEventInfo = new StrokeEventInfo();
                        // Keeps the stored index inside the point array; otherwise an event with
                        // default fields is posted.
                        if(oInfo.points.length > 0 && oInfo.points.length > m_nTruncatedIndex){
                            oEventInfo.x = oInfo.points[m_nTruncatedIndex].x;
                            oEventInfo.y = oInfo.points[m_nTruncatedIndex].y;
                            oEventInfo.pressure = oInfo.pressure[m_nTruncatedIndex];
                            oEventInfo.event_time = oInfo.event_time[m_nTruncatedIndex];
                            oEventInfo.event_time_first = oInfo.event_time[0];
                            oEventInfo.meta_state = oInfo.meta_state;
                        }
                        oMessage.obj = oEventInfo;
                        m_oDrawingHandler.sendMessage(oMessage);
                    }
                    // Drops cut points after the active one, so the next truncateStroke appends at
                    // cursor + 1 and cursor and list stay aligned; with cursor -1 this empties the
                    // list.
                    for(int nIndex = (pTrunInfo.m_oTruncatedIndexList.size() - 1) ; nIndex > pTrunInfo.m_nTruncatedCurIndex ; nIndex--) {
                        pTrunInfo.m_oTruncatedIndexList.remove(nIndex);
                    }
                }
                else {
                    // No record for this frame, which rewind or fastForward may have reached, so
                    // replay it from its start.
                    m_bIsFrameMoved = true;
                }
                
                // Records for later frames are discarded because those frames will be drawn again
                // from scratch.
                for(int nIndex = (mTruncatedStrokeList.size() - 1) ; nIndex >= 0 ;nIndex--) {
                    TruncatedStrokeInfo oListInfo = mTruncatedStrokeList.get(nIndex);
                    
                    if(oListInfo.m_nFrameIndex > m_nFrameIndex){
                        mTruncatedStrokeList.remove(nIndex);
                    }
                }
            }
            m_bTruncatedStroke = false;
            
            // Clearing the flag and notifying under the same monitor that checkThread waits on
            // wakes the playing thread.
            synchronized (this) {
                m_bStop = false;
                notify();
            }
            sendStatus(HistoryDrawingStatus.RESTART_PLAYING);
        }
    }
    
    /**
     * Only acts while stopped. Each call pushes the current point index as a new cut for this
     * frame, moves the cursor onto it, and posts END_STROKE at that point so the partial stroke is
     * closed.
     */
    public void truncateStroke() {
        if(m_nStatus == HistoryDrawingStatus.STOP_PLAYING) {            
            TruncatedStrokeInfo pTrunInfo = findTruncatedStrokeInfo(m_nFrameIndex);
            if(pTrunInfo == null) {
                pTrunInfo = new TruncatedStrokeInfo();
                mTruncatedStrokeList.add(pTrunInfo);
            }
            
            pTrunInfo.m_nFrameIndex = m_nFrameIndex;
            pTrunInfo.m_nTruncatedCurIndex++;
            pTrunInfo.m_oTruncatedIndexList.add(m_nTruncatedIndex);
            m_bTruncatedStroke = true;
            
            StrokeInfo oInfo = m_oStrokeInfoListRef.get().get(m_nFrameIndex);
            Message oMessage = Message.obtain();
            oMessage.what = HistoryDrawingMessage.END_STROKE;
            StrokeEventInfo oEventInfo = new StrokeEventInfo();
            if(oInfo.points.length > 0 && oInfo.points.length > m_nTruncatedIndex){
                oEventInfo.x = oInfo.points[m_nTruncatedIndex].x;
                oEventInfo.y = oInfo.points[m_nTruncatedIndex].y;
                oEventInfo.pressure = oInfo.pressure[m_nTruncatedIndex];
                oEventInfo.event_time = oInfo.event_time[m_nTruncatedIndex];
                oEventInfo.event_time_first = oInfo.event_time[0];
                oEventInfo.meta_state = oInfo.meta_state;
            }
            oMessage.obj = oEventInfo;
            m_oDrawingHandler.sendMessage(oMessage);
        }
    }
    
    /**
     * Steps back one cut when the frame has an active one, otherwise one frame, never below 0.
     * Returns false once frame 0 is reached, e.g. from frame 1 with no record it moves to 0 and
     * returns false.
     */
    public boolean rewind() {
        TruncatedStrokeInfo pTrunInfo = findTruncatedStrokeInfo(m_nFrameIndex);
        if(pTrunInfo == null) {
            if(m_nFrameIndex > 0) m_nFrameIndex--;
        }
        else if(pTrunInfo.m_nTruncatedCurIndex >= 0) {
            pTrunInfo.m_nTruncatedCurIndex--;
        }
        else {
            if(m_nFrameIndex > 0) m_nFrameIndex--;
        }
        
        return (m_nFrameIndex != 0);
    }
    
    /**
     * Steps the cut cursor forward while it is below the list size, otherwise advances one frame;
     * returns false when the index reaches the stroke list size.
     */
    public boolean fastForward() {
        TruncatedStrokeInfo pTrunInfo = findTruncatedStrokeInfo(m_nFrameIndex);
        if(pTrunInfo == null) {
            m_nFrameIndex++;
        }
        else if(pTrunInfo.m_oTruncatedIndexList.size() > pTrunInfo.m_nTruncatedCurIndex) {
            pTrunInfo.m_nTruncatedCurIndex++;
        }
        else {
            m_nFrameIndex++;
        }
        
        return m_nFrameIndex != m_oStrokeInfoListRef.get().size();
    }
    
    /**
     * Same clamping as the builder; run reads the field at each sleep.
     */
    public void setDrawingInterval(int a_nInterval)
    {
        if(a_nInterval < STROKE_PLAY_MIN_INTERVAL)
            a_nInterval = STROKE_PLAY_MIN_INTERVAL;
        else if(a_nInterval > STROKE_PLAY_MAX_INTERVAL)
            a_nInterval = STROKE_PLAY_MAX_INTERVAL;
        
       m_nInterval = a_nInterval;
    }
    
    /**
     * Stores the status that the state checks read, then calls the listener, if any, on the
     * calling thread.
     */
    public void sendStatus(int a_nStatus){
        m_nStatus = a_nStatus;
        
        if(m_oStatusListener != null){
            m_oStatusListener.onStatus(a_nStatus);
        }
    }
    
    /**
     * Per frame: optional pen setting, sleep, BEGIN_STROKE, sleep, one DRAW_STROKE per interior
     * point each followed by a sleep, END_STROKE, sleep. A 5-point stroke at 13 ms thus takes at
     * least 6 sleeps, 78 ms. Interrupting the thread ends run without END_OF_PLAYING.
     */
    @Override
    public void run(){
        if(m_oStrokeInfoListRef == null || m_oStrokeInfoListRef.get() == null ||
                m_oDrawingHandler == null)
            return;
        
        sendStatus(HistoryDrawingStatus.NOW_PLAYING);
        
        StrokeInfo oPrevInfo = null;
        
        // Size is read through the weak reference on every pass.
        while(m_nFrameIndex < m_oStrokeInfoListRef.get().size()){
            m_bIsFrameMoved = false;
            
            try {
                // False means the frame index was moved while paused; the decrement inside
                // checkThread plus this increment leaves the loop on the moved-to frame.
                if(!checkThread()) {
                    m_nFrameIndex++;
                    continue;
                }
            } catch (InterruptedException e1) {
                return;
            }
            
            StrokeInfo oInfo = m_oStrokeInfoListRef.get().get(m_nFrameIndex);
            Message oMessage = Message.obtain();
            
            // Pen settings are posted only when type, color, alpha or width differ from the last
            // posted ones; oPrevInfo survives frame moves, so a replayed frame with the same pen
            // sends none.
            if(oPrevInfo == null
                    || oPrevInfo.type != oInfo.type
                    || oPrevInfo.color != oInfo.color
                    || oPrevInfo.alpha != oInfo.alpha
                    || oPrevInfo.width != oInfo.width)
            {
                oMessage.what = HistoryDrawingMessage.SET_PEN_SETTING_INFO;
                StrokeSettingInfo oSettingInfo = new StrokeSettingInfo();
                oSettingInfo.penType = oInfo.type;
                oSettingInfo.penColor = oInfo.color;
                oSettingInfo.penAlpha = oInfo.alpha;
                // Cast truncates the width toward zero, e.g. 3.7 becomes 3.
                oSettingInfo.penWidth = (int)oInfo.width;
                oMessage.obj = oSettingInfo;
                
                m_oDrawingHandler.sendMessage(oMessage);
                
                oPrevInfo = oInfo;
            }
            
            try {
                sleep(m_nInterval);
                if(!checkThread()) {
                    m_nFrameIndex++;
                    continue;
                }
            } catch (InterruptedException e) {
                return;
            }
    
            oMessage = Message.obtain();
            oMessage.what = HistoryDrawingMessage.BEGIN_STROKE;
            
            StrokeEventInfo oEventInfo = new StrokeEventInfo();
            // An empty stroke still gets BEGIN and END messages, with default fields.
            if(oInfo.points.length > 0){
                oEventInfo.x = oInfo.points[0].x;
                oEventInfo.y = oInfo.points[0].y;
                oEventInfo.pressure = oInfo.pressure[0];
                oEventInfo.event_time = oInfo.event_time[0];
                oEventInfo.event_time_first = oInfo.event_time[0];
                oEventInfo.meta_state = oInfo.meta_state;
            }
            oMessage.obj = oEventInfo;
            
            m_oDrawingHandler.sendMessage(oMessage);
            
            try {
                sleep(m_nInterval);
                if(!checkThread()) {
                    m_nFrameIndex++;
                    continue;
                }
                
                // False means the frame was moved mid-stroke; END_STROKE is skipped and the loop
                // replays the frame at the new index.
                if(!drawStroke(oInfo)) {
                    m_nFrameIndex++;
                    continue;
                }
            } catch (InterruptedException e) {
                return;
            }
            
            oMessage = Message.obtain();
            oMessage.what = HistoryDrawingMessage.END_STROKE;
            
            StrokeEventInfo oEventInfo2 = new StrokeEventInfo();
            if(oInfo.points.length > 0){
                // END_STROKE carries the last point, as BEGIN_STROKE carries the first.
                oEventInfo2.x = oInfo.points[oInfo.points.length - 1].x;
                oEventInfo2.y = oInfo.points[oInfo.points.length - 1].y;
                oEventInfo2.pressure = oInfo.pressure[oInfo.points.length - 1];
                oEventInfo2.event_time = oInfo.event_time[oInfo.points.length - 1];
                oEventInfo2.event_time_first = oInfo.event_time[0];
                oEventInfo2.meta_state = oInfo.meta_state;
            }
            oMessage.obj = oEventInfo2;
            
            m_oDrawingHandler.sendMessage(oMessage);
            
            try {
                sleep(m_nInterval);
                // The return value is ignored, but a frame move still takes effect: the decrement
                // inside checkThread and the increment below leave the loop on the moved-to frame.
                checkThread();
            } catch (InterruptedException e) {
                return;
            }
            
            m_nFrameIndex++;
        }
        
        sendStatus(HistoryDrawingStatus.END_OF_PLAYING);
    }
    
    /**
     * Posts DRAW_STROKE for points 1 to length - 2, since BEGIN and END carry the endpoints: a
     * 5-point stroke sends points 1, 2 and 3, a 2-point stroke sends none. The position is kept in
     * a field so truncateStroke can cut there and a restart that stores a cut index resumes after
     * it once the blocked checkThread returns.
     */
    private boolean drawStroke(StrokeInfo a_oInfo) throws InterruptedException{
        
        m_nTruncatedIndex = 1;
        StrokeEventInfo oEventInfo;
        
        while(m_nTruncatedIndex < a_oInfo.points.length - 1) {
            Message oMessage = Message.obtain();
            oMessage.what = HistoryDrawingMessage.DRAW_STROKE;
            
            oEventInfo = new StrokeEventInfo();
            if(a_oInfo.points.length > 0){
                oEventInfo.x = a_oInfo.points[m_nTruncatedIndex].x;
                oEventInfo.y = a_oInfo.points[m_nTruncatedIndex].y;
                oEventInfo.pressure = a_oInfo.pressure[m_nTruncatedIndex];
                oEventInfo.event_time = a_oInfo.event_time[m_nTruncatedIndex];
                oEventInfo.event_time_first = a_oInfo.event_time[0];
                oEventInfo.meta_state = a_oInfo.meta_state;
            }
            oMessage.obj = oEventInfo;
            
            m_oDrawingHandler.sendMessage(oMessage);
                    
            try {
                sleep(m_nInterval);
            } catch (InterruptedException e) {
                throw e;
            }
            
            try {
                if(!checkThread())
                    return false;
            } catch (InterruptedException e) {
                throw e;
            }
            
            m_nTruncatedIndex++;
        }
        
        return true;
    }
    
    /**
     * Blocks while stopped, re-checking the flag after each wake so a spurious wakeup does not
     * resume play. Then, if the frame was moved, decrements the index so the caller's increment
     * lands back on it and returns false; from frame 0 the index goes to -1 and back to 0.
     */
    public boolean checkThread() throws InterruptedException{
        if(m_bStop){
            try {
                synchronized (this) {
                    while(m_bStop) {
                        wait();
                    }
                }
            } catch (InterruptedException e) {
                throw e;
            }
        }
        if(m_bIsFrameMoved) {
            if(m_nFrameIndex >= 0) {
                m_nFrameIndex--;
            }
            return false;
        }
        return true;
    }
    
}
