/*
 * Fetches the text or a named value string of note objects on given pages by starting an engine
 * search and waiting for its single result callback. Each request installs a result listener on
 * UxNoteActivity, stores the caller's listener in m_oSearchListener, then calls
 * ISNoteSearchObject. When the activity reports matching pages and object ids, the helper reads
 * each object's data through the core interface, reports one string per requested page and removes
 * the activity listener. Only one request can be pending, because a new request replaces both
 * listeners.
 */
package com.privenex.common.helper;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;

import java.util.ArrayList;

public class EvSearchDocumentHelper {

    UxNoteActivity m_oActivity;
    CoCoreFunctionInterface m_oCoreInterface;
    /**
     * Shared by both kinds of request; the result callbacks read this field rather than their own
     * parameter, so the latest request's listener is the one notified.
     */
    OnSearchDocumentListener m_oSearchListener;
    
    public EvSearchDocumentHelper(UxNoteActivity a_oActivity, CoCoreFunctionInterface a_oInterface) {
        this.m_oActivity = a_oActivity;
        this.m_oCoreInterface = a_oInterface;
    }
    
    public interface OnSearchDocumentListener {

        public abstract void onSearchDocument(int a_nStartObjectId, int a_nRequestedId, ArrayList<String> a_oResult);
    }
    
    /**
     * Drops all references; the request methods use m_oActivity and m_oCoreInterface directly, so
     * they must not be called after this.
     */
    public void onDestroy() {
        m_oActivity = null;
        m_oCoreInterface = null;
        m_oSearchListener = null;
    }
    
    public void getObjectTextByType(final int a_nPage, final int a_nObjectType, final int a_nRequestedId, final OnSearchDocumentListener a_oListener) {
        // Single-page form: wraps the page in a list and passes the result unchanged to the
        // caller's listener.
        ArrayList<Integer> oArr = new ArrayList<Integer>();
        oArr.add(new Integer(a_nPage));
        getObjectTextByType(oArr, a_nObjectType, a_nRequestedId, new OnSearchDocumentListener() {
            
            @Override
            public void onSearchDocument(int a_nStartObjectId, int a_nReqId, ArrayList<String> a_oResult) {
                a_oListener.onSearchDocument(a_nStartObjectId, a_nReqId, a_oResult);
            }
        });
    }

    
    public void getObjectTextByType(final ArrayList<Integer> a_nPages, final int a_nObjectType, final int a_nRequestedId, final OnSearchDocumentListener a_oListener) {

        // Gets one entry per requested page in request order, with "" where a page has no match or
        // its text is empty; if the search returns no object ids, the list stays empty.
        final ArrayList<String> oSearchedText = new ArrayList<String>(a_nPages.size());
        m_oSearchListener = a_oListener;
        
        m_oActivity.setOnSearchResultListener(new UxNoteActivity.OnSearchResultListener() {

            @Override
            public boolean onSearchResult(int[] a_nPageIndex, int[] a_nObjid, int[] a_nNameIndex) {
                
                // The reported start id is the object id of the last page that matched, or -1 if
                // none did.
                int nObjId = -1;
                if (a_nObjid.length > 0) {
                    
                    int nTargetPage = 0;
                    int nPageIndex = 0;
                    String szText = null;
                    for (int i = 0; i < a_nPages.size(); i++) {
                        // Each requested page is shifted up by one before matching, so page 0 is
                        // looked up as 1 in a_nPageIndex; the index found then selects the object
                        // id at the same position in a_nObjid.
                        nTargetPage = a_nPages.get(i).intValue() + 1;

                        nPageIndex = Utils.findPageIndex(nTargetPage, a_nPageIndex);
                        if (nPageIndex == -1) {
                            oSearchedText.add("");
                        } else {
                            nObjId = a_nObjid[nPageIndex];
                            szText = m_oCoreInterface.getObjectTextOfId(nObjId);
                            if (szText != null && szText.length() > 0)
                                oSearchedText.add(szText);
                            else
                                oSearchedText.add("");
                        }

                    }
                }
                // Removing the activity listener makes the callback one-shot, so later search
                // results are not routed here.
                m_oActivity.setOnSearchResultListener(null);
                m_oSearchListener.onSearchDocument(nObjId, a_nRequestedId, oSearchedText);

                return true;
            }
        });
        m_oCoreInterface.ISNoteSearchObject(null, a_nObjectType, 2);

    }

    public void getObjectValueStringByName(final int a_nPage, final String szValueKey, final int a_nRequestedId, final OnSearchDocumentListener a_oListener) {
        ArrayList<Integer> oArr = new ArrayList<Integer>();
        oArr.add(new Integer(a_nPage));
        getObjectValueStringByName(oArr, szValueKey, a_nRequestedId, new OnSearchDocumentListener() {

            @Override
            public void onSearchDocument(int a_nStartObjectId, int a_nReqId, ArrayList<String> a_oResult) {
                a_oListener.onSearchDocument(a_nStartObjectId, a_nReqId, a_oResult);
            }
        }); 
    }
    
    public void getObjectValueStringByName(final ArrayList<Integer> a_nPages, final String szValueKey, final int a_nRequestedId, final OnSearchDocumentListener a_oListener) {
        final ArrayList<String> oSearchedText = new ArrayList<String>(a_nPages.size());
        m_oSearchListener = a_oListener;

        m_oActivity.setOnSearchResultListener(new UxNoteActivity.OnSearchResultListener() {

            @Override
            public boolean onSearchResult(int[] a_nPageIndex, int[] a_nObjid, int[] a_nNameIndex) {

                int nObjId = -1;
                if (a_nObjid.length > 0) {

                    int nTargetPage = 0;
                    int nPageIndex = 0;
                    for (int i = 0; i < a_nPages.size(); i++) {
                        nTargetPage = a_nPages.get(i).intValue() + 1;

                        nPageIndex = Utils.findPageIndex(nTargetPage, a_nPageIndex);
                        if (nPageIndex == -1) {
                            oSearchedText.add("");
                        } else {
                            nObjId = a_nObjid[nPageIndex];

                            // A value is read only when the search reported name indices; the
                            // shifted page number is passed as is to IGetObjectDataOfID.
                            if (a_nNameIndex != null && a_nNameIndex.length > 0) {
                                EV.SNOTE_VALUEDATA oData = ICoEngineInterface.getInterface().EV().getSnoteValueData();
                                m_oCoreInterface.IGetObjectDataOfID(nTargetPage, nObjId, szValueKey, oData);
                                oSearchedText.add(oData.stringValue);
                            } else {
                                oSearchedText.add("");
                            }
                        }

                    }
                }
                m_oActivity.setOnSearchResultListener(null);
                m_oSearchListener.onSearchDocument(nObjId, a_nRequestedId, oSearchedText);

                return true;
            }
        });
        // Unlike the text search, this passes the value key to the search, with 0 as the object
        // type.
        m_oCoreInterface.ISNoteSearchObject(szValueKey, 0, 3);
    }
}
