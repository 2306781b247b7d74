/*
 * Turns the search action view of an options menu into a place search for a map. Submitting a
 * query starts a background thread that asks Geocoder for up to MAXITEM matches, keeps the Address
 * list and the first address line of each, then posts searchItem to the UI thread. searchItem
 * converts the matches to integer microdegrees, animates the map to the first one, hands both
 * coordinate lists to the ISearchItemListener and hides the keyboard, or shows a no-result toast.
 * m_bSearchingCommit gates submits so one search runs at a time; it is cleared on submit and set
 * again when searchItem finishes or the network-provider error path returns.
 */
package com.privenex.common.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.sec.android.app.snotebook.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UiMapviewSearchDialog implements SearchView.OnQueryTextListener
{
    /**
     * Limit passed to getFromLocationName, so at most five addresses reach the lists and the
     * listener.
     */
    static final int MAXITEM=5;
     
    SearchView m_oSearchView;
    int m_nErrorStrId;
    Dialog m_oSearchResult_Dialog;
    Context m_oContext;
    Thread m_oSearchThread;
    /**
     * True when no search is running; cleared by the UI thread on submit and set by searchItem or
     * the search thread's error path.
     */
    boolean m_bSearchingCommit = true;
    AlertDialog m_oErrorDialog;
    private ISearchItemListener m_oSearchResultListener;
    ArrayAdapter<String> m_aasAdapter;
    ArrayList<String> m_asgSearchResult;
    LocationManager m_oLocationManager;
    /**
     * Replaced on each successful geocode by the search thread and read by searchItem on the UI
     * thread after the thread posts it.
     */
    List<Address> m_oSearchResult_List;
    
    MapController m_oMapController;
    UiMapviewActivity.OnMapErrorListener m_oErrorListener; 
    /**
     * Both coordinate lists are reused across searches; index i of each belongs to geocoder result
     * i.
     */
    private ArrayList<Integer> m_oSearch_Latitude;
    private ArrayList<Integer> m_oSearch_Longitude;
    
    /**
     * a_oMenu must already hold the R.id.search item with a SearchView as its action view, or the
     * cast and the lookups below fail.
     */
    public UiMapviewSearchDialog(Context a_oContext, Menu a_oMenu, MapController a_oMapcontroller, ISearchItemListener a_oSearchResultListener)
    {        
        m_oSearchResultListener = a_oSearchResultListener;
        m_oSearchView = (SearchView)a_oMenu.findItem(R.id.search).getActionView();
        m_oSearchView.setOnQueryTextListener(this);
        m_oSearchView.setSubmitButtonEnabled(false);
        m_oSearchView.setMaxWidth( 340 );
        
        // searchview 내부 뷰: 2번째 자식은 배경, 1번째 자식은 검색 아이콘
        ViewGroup oViewGroup = (ViewGroup)m_oSearchView.getChildAt(0);
        // Relies on the SearchView's first child being a ViewGroup with at least three children,
        // the second an ImageView; another internal layout gives a ClassCastException or null
        // here.
        View oView = oViewGroup.getChildAt(2);
        ImageView oIconView = (ImageView)oViewGroup.getChildAt(1);
        oView.setBackgroundColor(Color.WHITE);
        oIconView.setImageResource(R.drawable.snotebook_ic_menu_search);
        
        m_oContext = a_oContext;
        m_oMapController = a_oMapcontroller;
        m_asgSearchResult = new ArrayList<String>();
        
        //Mapview - dialog 팝업 리스트창
        View g_oView = View.inflate(m_oContext, R.layout.uimapview_search, null);
        
        //검색결과 리스트화 작업
        m_aasAdapter = new ArrayAdapter<String>(m_oContext, android.R.layout.simple_list_item_1, m_asgSearchResult);    
        ListView g_oSearch_ListView = (ListView)g_oView.findViewById(R.id.searchlist);
        g_oSearch_ListView.setAdapter(m_aasAdapter);
        
        //리스트 다이얼로그
        m_oSearchResult_Dialog = new Dialog(m_oContext, R.style.searchResult);
        m_oSearchResult_Dialog.setContentView(g_oView);
        m_oSearchResult_Dialog.setCanceledOnTouchOutside(true);
        
        //지역/ GPS
        m_oLocationManager = (LocationManager)m_oContext.getSystemService(Context.LOCATION_SERVICE);
        
        // Opens the query field at once instead of showing only the icon.
        m_oSearchView.setIconified( false );
    }
    
    public void onClearFocus()
    {
        m_oSearchView.clearFocus();
    }
    
    @Override
    public boolean onQueryTextChange(String a_sgNewText)
    {
        // Returning false leaves typing to the SearchView's default handling; searching starts
        // only on submit.
        return false;
    }

    /**
     * 지도 검색창 검색 입력.
     * @brief onQueryTextSubmit
     * @param a_sgSearchLocation . 사용자 입력 String
     * @return false
     */
    @Override
    public boolean onQueryTextSubmit(String a_sgSearchLocation)
    {
        // A submit while a search is running is logged and dropped, not queued.
        if(m_bSearchingCommit == true)
        {
            m_bSearchingCommit = false;
            searchlist(a_sgSearchLocation);
        }
        else
        {
            CoLog.d("Searching_Check", "Searching...");
        }
            // Returning false leaves the default submit action to the SearchView.
            return false;
    }

    /**
     * 사용자 검색 설정.
     * @brief searchlist
     * @param a_sgSearchLocation . 사용자 검색
     */
    public void searchlist(String a_sgSearchLocation)
    {    
        //검색 루틴을 쓰래드로 실행
        searchThread g_oSearchthread = new searchThread(a_sgSearchLocation);
        // Each call makes a new Thread; callers other than onQueryTextSubmit do not pass through
        // the m_bSearchingCommit gate.
        m_oSearchThread = new Thread(g_oSearchthread);
        
        //쓰래드로 시작
        m_oSearchThread.start();
    }
    
    /**
     * 지도 화면에 지도 아이템의 검색 결과 처리.
     * @brief searchItem
     */
    public void searchItem()
    {        
        //Mapview - 지도 리스트 검색 결과
        if(m_asgSearchResult != null)
        {
            if(m_oSearch_Latitude == null)
                m_oSearch_Latitude = new ArrayList<Integer>(); 
            if(m_oSearch_Longitude == null)
                m_oSearch_Longitude = new ArrayList<Integer>();
            
            // Emptied before refilling, so the listener only sees coordinates of the latest
            // search.
            if(m_oSearch_Latitude.size()>0)
                m_oSearch_Latitude.clear();
            
            if(m_oSearch_Longitude.size()>0)
                m_oSearch_Longitude.clear();
            
            //검색된 위치들의 위도 경도로 변환
            if(m_oSearchResult_List != null)
            {
                for(int i =0;i<m_oSearchResult_List.size();i++)
                {
                    Address oAddress = m_oSearchResult_List.get(i);
                    // Degrees become integer microdegrees by multiplying by 1000000 and truncating
                    // toward zero: 37.5665 gives 37566500, -122.4194 gives -122419400.
                    m_oSearch_Latitude.add((int)(oAddress.getLatitude()*1000000));                   
                    m_oSearch_Longitude.add((int)(oAddress.getLongitude()*1000000));                    
                }
            }
               
            //검색 위치값이 있다면 검색된 위치로 포커스 설정
            if(m_oSearch_Latitude != null && m_oSearch_Latitude.size() > 0 && 
                    m_oSearch_Longitude != null && m_oSearch_Longitude.size() > 0)
            {
                GeoPoint gp = new GeoPoint(m_oSearch_Latitude.get(0), m_oSearch_Longitude.get(0)); //검색 결과 첫번째 위도/경도 center로..
                m_oMapController.animateTo(gp);
                // The count equals the list sizes because both lists were filled from
                // m_oSearchResult_List in the loop above.
                m_oSearchResultListener.onSearchItemClick(m_oSearch_Latitude, m_oSearch_Longitude, m_oSearchResult_List.size());
                
                if(m_oSearchResult_List.size() > 0)
                {
                    Utils.hideIme(m_oContext, m_oSearchView.getWindowToken());
                }
            }
            else
            {
                //검색결과가 없을 경우
                Toast.makeText(m_oContext, R.string.mapview_search_no_result, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // result is null
            Toast.makeText(m_oContext, R.string.mapview_search_no_result, Toast.LENGTH_SHORT).show();
        }        

        // Set on every path, including no results, so the next submit is accepted.
        m_bSearchingCommit = true;
    } 
    
    /**
     * Called on the UI thread from searchItem, and only when there is at least one result.
     */
    public interface ISearchItemListener
    {
        /**
         * 검색 완료 시 지도 아이템 초기화. 사용자에게 검색 결과를 보여주는 작업.
         * @brief onSearchItemClick
         * @param a_oSearch_Latitude . 검색 결과 위도 값.
         * @param a_oSearch_Longitude . 검색 결과 경도 값.
         * @param a_nMapItemCount . 검색 결과 개수.
         */
        void onSearchItemClick(ArrayList<Integer> a_oSearch_Latitude, ArrayList<Integer> a_oSearch_Longitude, int a_nMapItemCount);  
    }

    /**
     * 위치 검색 후 결과를 UI 쓰래드로 전달하는 쓰래드.
     * @brief searchThread
     */
    class searchThread implements Runnable
    {
        String m_sgSearchLocation = "";
        
        /**
         * searchThread.
         * @brief searchThread
         * @param a_sgSearchLocation . 사용자가 검색한 String.
         */ 
        private searchThread(String a_sgSearchLocation)
        {
            m_sgSearchLocation = a_sgSearchLocation;
        }
        
        public void run()
        {
            CoLog.d("searchthread", "start");
            
            try 
            {
                 // Clearing the old results first means a failed geocode leaves empty lists, which
                 // searchItem reports as no result.
                 if(m_asgSearchResult != null)
                     m_asgSearchResult.clear();
                 if(m_oSearchResult_List != null)
                     m_oSearchResult_List.clear();
                 Geocoder g_oGeocoder = new Geocoder(m_oContext, Locale.getDefault());
                 // A blocking network call, which is why it runs off the UI thread; a null result
                 // reaches the else branch below and an empty one skips the loop, and both end in
                 // the no-result toast.
                 m_oSearchResult_List = g_oGeocoder.getFromLocationName(m_sgSearchLocation, MAXITEM);
            } 
            catch (IOException e1) 
            {
                e1.printStackTrace();
                
                // Only when the network location provider is off does the search stop here: the
                // error listener, if set, gets 255, the gate is reopened and searchItem is not
                // run. Otherwise the failure falls through and the cleared lists produce the
                // no-result toast.
                if(m_oLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER) == false )
                {
                    // 네트워크 위치 제공자가 꺼져 있음
                    if( m_oErrorListener != null )
                        m_oErrorListener.onMapError(255);
                    m_bSearchingCommit = true;
                    return;
                }
            }

            if(m_oSearchResult_List != null)
            {
                for(int i =0;i<m_oSearchResult_List .size();i++)
                {
                    Address oAddress = m_oSearchResult_List.get(i);
                                        
                    if(m_asgSearchResult != null)
                        m_asgSearchResult.add(oAddress.getAddressLine(0)); // 검색 위치 정보에 주소명 출력                     
                    CoLog.d("location", m_oSearchResult_List.get(i).toString());
                }
            }
            else
            {
                // An empty list tells searchItem there are no results, so it shows the no-result toast.
                m_asgSearchResult.clear();
            }
            
            ((Activity)m_oContext).runOnUiThread(new Runnable()
            {
                // searchItem touches views and the map controller, so it is posted to the UI
                // thread; m_oContext must be an Activity for the cast that posts it.
                public void run()
                {    
                    searchItem();
                }
            });
            
            CoLog.d("searchthread", "end");
        }
    }
}
