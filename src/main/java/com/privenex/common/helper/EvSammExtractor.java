/*
 * Reads a SAMM memo file in the background and gathers its title, text, tags, favourite flag,
 * voice memo, background image, image objects and drawing into one SammExtracted result, which it
 * hands to a listener. getData() stores the listener and starts SammParser on the thread pool.
 * doInBackground loads the file through SAMMLibrary, copies the simple fields, sorts the objects
 * by class and turns image objects into path/rect pairs. When no attached drawing file is usable,
 * it replays the strokes as touch events on the shared CanvasView and saves the canvas bitmap as a
 * PNG in the cache, recording each generated path in m_oTmpImageList.
 */
package com.privenex.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;

import com.privenex.common.Utils;
import com.samsung.samm.common.SDataAttachFile;
import com.samsung.samm.common.SDataPageMemo;
import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SObjectStroke;
import com.samsung.samm.common.SObjectText;
import com.samsung.samm.lib.SAMMLibrary;
import com.samsung.sdraw.CanvasView;

import java.io.File;
import java.util.ArrayList;

public class EvSammExtractor {

    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Canvas the stroke objects are replayed onto; it is cleared at the start of each replay, so
     * anything drawn on it before is lost.
     */
    CanvasView m_oCanvasView = null;
    
    String m_szAmsJpgPath = null;
    /**
     * Width and height passed to SAMMLibrary when the background task creates it.
     */
    int m_nWidth = 0;
    int m_nHeight = 0;
    Context m_oContext = null;
    
    // EvSammExtractor Listener 
    OnDataGatheredListener m_oListener = null;
    
    // 캐시 디렉토리에 임시로 생성된 이미지 저장 리스트
    ArrayList<String> m_oTmpImageList = null;
    

    /**
     * Only stores its arguments; nothing is parsed until getData() is called.
     */
    public EvSammExtractor(Context a_oContext, String szPath, CanvasView oCanvas, int nWidth, int nHeight) {
        m_oContext = a_oContext;
        m_szAmsJpgPath = szPath;
        m_nWidth = nWidth;
        m_nHeight = nHeight;
        m_oCanvasView = oCanvas;
    }
    
    public interface OnDataGatheredListener {
        
        /**
         * Called on the AsyncTask worker thread, not the UI thread; the shown code passes only
         * true, and it makes no call at all when the library could not be created.
         */
        public abstract void onDataGathered(boolean a_bSuccess, SammExtracted a_oSammData);
    }
    
    /**
     * Holds what was found; each field stays null, or false, when its source was missing, empty or
     * unreadable.
     */
    public static class SammExtracted {
        
        public String szTitle;
        public String szContent;
        public String szVoicememoPath;
        public ArrayList<Pair<String, Rect>> arrImages;
        public String szDrawingImagePath;
        public String szBackgroundImagePath;
        public ArrayList<String> arrTagList;
        public boolean bFavorite;
        
        /**
         * Besides emptying the lists and resetting fields, this deletes the voice memo, background
         * image and drawing files from disk, so call it only once those paths are no longer
         * needed; files named in arrImages are not deleted.
         */
        public void clear() {
            if (arrImages != null)
                arrImages.clear();
            arrImages = null;
            
            if (arrTagList != null)
                arrTagList.clear();
            arrTagList = null;
            
            this.szTitle = null;
            this.szContent = null;
            this.bFavorite = false;
            
            if (this.szVoicememoPath != null)
                Utils.deleteFile(this.szVoicememoPath);
            
            if (this.szBackgroundImagePath != null)
                Utils.deleteFile(this.szBackgroundImagePath);
            
            if (this.szDrawingImagePath != null)
                Utils.deleteFile(this.szDrawingImagePath);
            
            this.szVoicememoPath = null;
            this.szBackgroundImagePath = null;
            this.szDrawingImagePath = null;

        }
    
    }
    
    // SAMM Main Parser
    private class SammParser extends AsyncTask<Void, Void, Void> {
    
        private SAMMLibrary m_oSAMMLib;
        private final OnDataGatheredListener m_oTaskListener = m_oListener;
        
        @Override
        protected Void doInBackground(Void... params) {
            
            
            // A new library is created on the worker thread for each run with the stored size; if
            // creation failed, the task ends and reports a failure to the listener.
            m_oSAMMLib = new SAMMLibrary(m_oContext, m_nWidth, m_nHeight);
            boolean bLoad = m_oSAMMLib.isLibraryCreated();
            
            if (!bLoad) {
                m_oTaskListener.onDataGathered(false, null);
                return null;
            }

            m_oSAMMLib.loadSAMMFile(m_szAmsJpgPath);
            
            SammExtracted oExtracted = new SammExtracted();
            
            // #######################################################################
            // 1. SAMM Title 파싱 
            // #######################################################################
            String szTitle = m_oSAMMLib.getTitle();
            
            // An empty title counts as absent and leaves szTitle null.
            if (szTitle != null && szTitle.length() > 0)
                oExtracted.szTitle = szTitle;

            // #######################################################################
            // 1. SAMM 배경 음성 메모 데이터 파싱
            // #######################################################################
            String szVoicePath = m_oSAMMLib.getBGAudioPath();
            
            if (szVoicePath != null && szVoicePath.length() > 0) {
                File oFile = new File(szVoicePath);
                // A path is accepted only when the file exists and is readable; otherwise the
                // field stays null.
                if (oFile.exists() && oFile.canRead()) {
                    oExtracted.szVoicememoPath = oFile.getAbsolutePath();
                }
            }
            
            // #######################################################################
            // 1. SAMM Background Image Path 파싱 
            // #######################################################################
            String szBackgroundImagePath = m_oSAMMLib.getBGImagePath();
            
            if (szBackgroundImagePath != null && szBackgroundImagePath.length() > 0) {
                File oFile = new File(szBackgroundImagePath);
                if (oFile.exists() && oFile.canRead()) {
                    oExtracted.szBackgroundImagePath = szBackgroundImagePath;
                }
            }
            
            // #######################################################################
            // 3. SAMM Tag 파싱 
            // #######################################################################
            String[] szTag = m_oSAMMLib.getTags();
            // A first tag equal to this marker means the memo is untagged and the whole array is
            // skipped; otherwise null and empty entries are dropped, and a list with no entries
            // left stays null.
            String szNonTag = "non-tagged";

            //--------------------------------------------------------------------
            // TagList Info
            //--------------------------------------------------------------------
            if (szTag != null && szTag.length > 0 && !szNonTag.equals(szTag[0])) {
                ArrayList<String> szTagLists = new ArrayList<String>();
                for (String tag : szTag) {
                    if (tag != null && tag.length() > 0)
                        szTagLists.add(tag);
                }
                
                if (szTagLists.size() > 0) {
                    oExtracted.arrTagList = szTagLists;
                }
            }
            
            // #######################################################################
            // 4. Check Preference(즐겨찾기) 파싱
            // #######################################################################
            if (m_oSAMMLib.getCheckPreference() > 0) {
                // Any positive preference value counts as favourite.
                oExtracted.bFavorite = true;
            }
            
            // #######################################################################
            // 5. First Page Memo(Text) 파싱
            // #######################################################################
            SDataPageMemo oContentMemoText = m_oSAMMLib.getPageMemo(0);
            
            // The trimmed text of the first page memo becomes the initial content; text that is
            // only whitespace is ignored.
            if (oContentMemoText != null) {
                String szContentMemo = oContentMemoText.getText();
                if (szContentMemo != null && szContentMemo.trim().length() > 0) {
                    oExtracted.szContent = szContentMemo.trim();
                }
            }
                        
            // #######################################################################
            // 7. Drawing 이미지 파싱    
            // #######################################################################
            if (m_oSAMMLib.getAttachedFileNum() > 0) {
                // Only the first attached file is taken as the drawing; when it is accepted here,
                // the stroke replay further down is skipped.
                SDataAttachFile oDrawingFile = m_oSAMMLib.getAttachedFileData(0);
                if (oDrawingFile != null) {
                    String szDrawingPath = oDrawingFile.getFilePath();
                    File oFile = new File(szDrawingPath);
                    if (oFile.exists() && oFile.canRead()) {
                        oExtracted.szDrawingImagePath = szDrawingPath;
                    }
                }
            }
            
            // #######################################################################
            // 8. 필터링된 객체들으로 데이터 추출 시작    
            //-----------------------------------------------------------------------
            // 객체타입 정리 및 파싱을 .samm 파일 순서에 따라 처리한다.
            // 각각의 객체 타입별 순서는 지킬수 없는 것으로 판단
            // #######################################################################
            ArrayList<SObjectImage> aoImageList  = new ArrayList<SObjectImage>();
            ArrayList<SObjectStroke> aoStrokeList  = new ArrayList<SObjectStroke>();
            ArrayList<SObjectText> aoContentText = new ArrayList<SObjectText>();
            
            // Objects are collected into three lists by class in file order; null slots and
            // objects of any other class are skipped.
            int nMaxObjectNum = m_oSAMMLib.getObjectNum();
            Log.d(LOG_TAG, "Object Count:" + nMaxObjectNum);
            for (int i = 0; i < nMaxObjectNum; i++) {
                SObject samm_obj = m_oSAMMLib.getSObject(i);
                if (samm_obj == null)
                    continue;
                
                if (samm_obj instanceof SObjectStroke) {
                    aoStrokeList.add((SObjectStroke)samm_obj);
                } 
                else if (samm_obj instanceof SObjectImage) {
                    aoImageList.add((SObjectImage)samm_obj);
                } 
                else if (samm_obj instanceof SObjectText) {
                    aoContentText.add((SObjectText)samm_obj);
                }
            }
            
            // SObjectImage 파싱
            if (aoImageList.size() > 0) {
                oExtracted.arrImages = parseSObjectImageData(aoImageList);
            }
            
            // SObjectText 파싱
            if (aoContentText.size() > 0) {
                // Text objects are appended after any page memo content, one per line, trimmed and
                // skipping blanks; for example, memo "a" followed by texts " b " and "  " gives
                // "a", a newline, then "b".
                for (SObjectText text : aoContentText) {
                    String szText = text.getText();
                    if (szText != null && szText.trim().length() > 0) {
                        // 첫번째 텍스트 객체 데이터가 곧 메모임
                        if (oExtracted.szContent == null)
                            oExtracted.szContent = szText.trim();
                        else
                            oExtracted.szContent = oExtracted.szContent + "\n" + szText.trim();
                    }
                }
            }
            
            // #######################################################################
            // 8. SObjectStroke 데이터 파싱
            // #######################################################################
            if (oExtracted.szDrawingImagePath == null && aoStrokeList.size() > 0) {
                // Strokes are replayed only when no readable attached drawing was found; the
                // result is null if saving the bitmap fails.
                oExtracted.szDrawingImagePath = parseSObjectStrokeData(aoStrokeList);
            }
            
             //Listener 리턴
            m_oTaskListener.onDataGathered(true, oExtracted);

            // The result is delivered from inside doInBackground, so the listener runs on the
            // worker thread and the task itself returns nothing.
            return null;
        }
    }
    
    /**
     * SAMM에서 쓰여진 이미지 객체의 FullPath 값으로 이미지 파일 검증 후
     * 파일이 유효하면 리스트에 삽입하여 리턴함 
     * @param a_oList SAMM에서 필터링된 이미지 객체 리스트
     * @return 
     */
    private ArrayList<Pair<String, Rect>> parseSObjectImageData(ArrayList<SObjectImage> a_oList) {
        // Keeps only images whose path names an existing readable file, and casts the float bounds
        // to an int Rect, which truncates; a left edge of 10.7 becomes 10.
        ArrayList<Pair<String, Rect>> oImageList = new ArrayList<Pair<String,Rect>>();
        
        for (SObjectImage img : a_oList) {
            String szPath = img.getImagePath();
            if (szPath != null && szPath.length() > 0) {
                File oFile = new File(szPath);
                if (oFile.exists() && oFile.canRead()) {
                    
                    RectF oRect = img.getRect();
                    oImageList.add(new Pair<String, Rect>(szPath, new Rect((int)oRect.left, (int)oRect.top, (int)oRect.right, (int)oRect.bottom)));
                }
            }
        }
        
        // An empty result becomes null, so callers get either null or a non-empty list.
        if (oImageList.size() <= 0)
            oImageList = null;
        
        return oImageList;
    }
    
    /**
     * SAMM에서 필터링된 객테 리스트에서 Stroke 데이터를 파싱하여
     * Sdraw 엔진에 적용후 해당 이미지 파일 경로를 추출
     * @param aoStrokeList Stroke 객체 리스트
     * @return 
     */
    private synchronized String parseSObjectStrokeData(ArrayList<SObjectStroke> aoStrokeList) {
        // Sdraw 초기화
        m_oCanvasView.clearAll();
        
        
        // Each stroke is replayed as one down event, a move for each middle point and one up
        // event, using that stroke's own pen settings.
        for (SObjectStroke oStroke : aoStrokeList) {
            int meta = oStroke.getMetaData();		//metastate
            int nPointLength =  oStroke.getPointNum();    
            int pressureLength = oStroke.getPressureNum();
            PointF list[] = new PointF[nPointLength];            
            list = oStroke.getPoints();
            float pList[] = new float[nPointLength];
            pList = oStroke.getPressures();
            
            // 유효하지 않은 Stroke를 만나면 이후 Stroke는 처리하지 않음
            if ( (nPointLength <= 0) || (nPointLength != pressureLength))
            	break;

            int dEventType = MotionEvent.ACTION_DOWN;
            
            // SObjectStroke 스타일을 Sdraw 펜 타입으로 변환
            int nPenType = 0;
            // Maps the stroke style to a canvas pen type: style 0 and any unlisted style
            // (including 3) give 0, 1 gives 2, 2 and 5 give 3, 4 gives 4, and 6 gives 1.
            switch(oStroke.getStyle())
            {
            	case 0: 
            		nPenType = 0;
            		break; 
            		
            	case 1: 
            		nPenType = 2;
            		break;  
            		
            	case 2: 
            		nPenType = 3;
            		break;
            		
            	case 4: 
            		nPenType = 4;
            		break;
            		
            	case 5: 
            		nPenType = 3;
            		break; 
            		
            	case 6: 
            		nPenType = 1;
            		break;
            		
            	default: 
            		nPenType = 0;
            		break;
            }
            
            m_oCanvasView.getPenSettingInfo().setPenType(nPenType);
            m_oCanvasView.getPenSettingInfo().setPenWidth((int)oStroke.getSize());
            
            // The stroke colour is ARGB: its top byte becomes the pen alpha and the colour itself
            // is forced opaque, so 0x80FF0000 gives alpha 128 and colour 0xFFFF0000.
            m_oCanvasView.getPenSettingInfo().setPenAlpha((oStroke.getColor() >> 24) & 0xFF);	            
            m_oCanvasView.getPenSettingInfo().setPenColor(oStroke.getColor() | 0xFF000000);
            
            // Drawing Stroke Down Event     
            m_oCanvasView.addTouchEvent(MotionEvent.ACTION_DOWN, list[0].x, list[0].y, pList[0], meta, 0, 0, 0);

            // Drawing Stroke Move Event
            for (int k = 1; k < nPointLength-1; k++) {
                // With one point there are no moves, and the down and up events use the same
                // point; with two points the first is the down and the second the up.
                dEventType = MotionEvent.ACTION_MOVE;
                m_oCanvasView.addTouchEvent(dEventType, list[k].x, list[k].y, pList[k], meta, 0, 0, 0);
            }
            
            // Drawing Stroke Up Event
            m_oCanvasView.addTouchEvent(MotionEvent.ACTION_UP, list[nPointLength-1].x, list[nPointLength-1].y, pList[nPointLength-1], meta, 0, 0, 0);
       	}
        
        // Eraser 객체 값도 필터링 해야등이 좋을듯 함
        
        // 추출된 이미지 파일을 캐시 디렉토리에 임시로 저장후, 해당 이미지 파일 경로를 아웃풋한다.
        String szDrawingImagePath = null;
        // Because the canvas was cleared first, the bitmap holds only the replayed strokes; it is
        // written as a PNG at quality 100.
        Bitmap oDrawingImage = m_oCanvasView.getBitmap(false);        
        szDrawingImagePath = getTempImagePath();        
        if (!Utils.bitmap2ImageFile(oDrawingImage, szDrawingImagePath, Bitmap.CompressFormat.PNG, 100))
        {        	
        	// When the write fails, the path is dropped from the temp list and null is returned,
        	// so the caller keeps no drawing path.
        	m_oTmpImageList.remove(szDrawingImagePath);
        	szDrawingImagePath = null;
        }
        return szDrawingImagePath;
    }
    
  
    
    /**
     * 캐쉬 디렉토리 하단에 임시 이미지 파일의 절대 경로를 생성하여 리턴함
     * @return 캐쉬 폴더 하단에 생성된 이미지 파일의 절대경로
     */
    private String getTempImagePath() {
        
        if (m_oTmpImageList == null)
            m_oTmpImageList = new ArrayList<String>();
        
        // File names are numbered by the current list size, so the first call gives
        // smemo/smemo_temp0.png under the cache directory; removing a failed path lets the next
        // call reuse its number.
        File oFile = new File(m_oContext.getCacheDir().getAbsolutePath() + "/smemo/smemo_temp" + m_oTmpImageList.size() + ".png");
        File oDir = new File(oFile.getParent());
        if (!oDir.exists())
            oDir.mkdirs();
        
        // The path is recorded before any file is written, so a caller whose write fails must
        // remove it again.
        m_oTmpImageList.add(oFile.getAbsolutePath());
        
        
        return oFile.getAbsolutePath();
    }
    
    
    /**
     * Each call stores the listener in a field that the new task captures when it is created, then
     * starts a new parse; each task reports to the listener it was started with.
     */
    public void getData(OnDataGatheredListener oListener) {
        m_oListener = oListener;
        new SammParser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }   
}
