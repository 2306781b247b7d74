package com.privenex.common.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.privenex.common.UDM;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The map screen the note opens to pick a place (UxNoteActivity.getAddressFromMapView). The search
 * box in the action bar moves the map to what it finds and marks the results; a tap on a mark picks
 * that result, a tap elsewhere the tapped place. The picked place's address comes from the Geocoder
 * and goes back to the note with its point and, for a map to insert (RequestMapType.MAP_WITH_URL),
 * the picture of the map around it.
 */
public class UiMapviewActivity extends MapActivity implements UiMapviewSearchDialog.ISearchItemListener
{
    public static final String EXTRA_MAP_TYPE = "map_type";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_MAP_URL = "map_url";
    public static final String EXTRA_MAP_IMAGE = "map_image";

    /** Told of a search error: 255 when the geocoder can't be reached and network location is off. */
    public interface OnMapErrorListener
    {
        void onMapError(int a_nErrorCode);
    }

    private MapView m_oMapView;
    private final ArrayList<GeoPoint> m_oResultPoints = new ArrayList<GeoPoint>();
    private GeoPoint m_oPickedPoint;
    private Drawable m_oMark;

    @Override
    protected void onCreate(Bundle a_oSavedInstanceState)
    {
        super.onCreate(a_oSavedInstanceState);
        setContentView(R.layout.mapview);
        m_oMark = getResources().getDrawable(R.drawable.mapview_end_point);
        m_oMapView = (MapView)findViewById(R.id.mapview);
        m_oMapView.getOverlays().add(new PlaceOverlay());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu a_oMenu)
    {
        getMenuInflater().inflate(R.menu.mapview, a_oMenu);
        UiMapviewSearchDialog oSearchDialog = new UiMapviewSearchDialog(this, a_oMenu, m_oMapView.getController(), this);
        oSearchDialog.m_oErrorListener = new OnMapErrorListener()
        {
            public void onMapError(int a_nErrorCode)
            {
                // Called on the search thread.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Network location is off: ask to turn it on and Wi-Fi too, unless the user said not to.
                        if (getSharedPreferences("gps", Context.MODE_PRIVATE).getBoolean("isShow", true))
                            new MapviewDialogFragment(false).show(getFragmentManager(), "gps");
                    }
                });
            }
        };
        return true;
    }

    @Override
    protected boolean isRouteDisplayed()
    {
        return false;
    }

    public void onSearchItemClick(ArrayList<Integer> a_oSearch_Latitude, ArrayList<Integer> a_oSearch_Longitude, int a_nMapItemCount)
    {
        // The lists are the search box's own and change with its next search, so the points are copied.
        m_oResultPoints.clear();
        for (int i = 0; i < a_nMapItemCount; i++)
            m_oResultPoints.add(new GeoPoint(a_oSearch_Latitude.get(i), a_oSearch_Longitude.get(i)));
        m_oMapView.invalidate();
    }

    /** Marks the search results and the picked place; a tap picks a result under its mark or the tapped place. */
    private class PlaceOverlay extends Overlay
    {
        @Override
        public void draw(Canvas a_oCanvas, MapView a_oMapView, boolean a_bShadow)
        {
            ArrayList<GeoPoint> oPoints = new ArrayList<GeoPoint>(m_oResultPoints);
            if (m_oPickedPoint != null)
                oPoints.add(m_oPickedPoint);
            for (GeoPoint oPoint : oPoints)
            {
                Point oPixel = a_oMapView.getProjection().toPixels(oPoint, null);
                // The mark stands on its point.
                m_oMark.setBounds(oPixel.x - m_oMark.getIntrinsicWidth() / 2, oPixel.y - m_oMark.getIntrinsicHeight(),
                        oPixel.x + m_oMark.getIntrinsicWidth() / 2, oPixel.y);
                m_oMark.draw(a_oCanvas);
            }
        }

        @Override
        public boolean onTap(GeoPoint a_oPoint, MapView a_oMapView)
        {
            Point oTap = a_oMapView.getProjection().toPixels(a_oPoint, null);
            GeoPoint oPicked = a_oPoint;
            for (GeoPoint oResult : m_oResultPoints)
            {
                Point oPixel = a_oMapView.getProjection().toPixels(oResult, null);
                if (Math.abs(oTap.x - oPixel.x) <= m_oMark.getIntrinsicWidth() / 2 && oTap.y <= oPixel.y && oPixel.y - oTap.y <= m_oMark.getIntrinsicHeight())
                    oPicked = oResult;
            }
            pickPlace(oPicked);
            return true;
        }
    }

    /** Looks up the address of the picked place on a worker thread, as the search does, then answers the note. */
    private void pickPlace(final GeoPoint a_oPoint)
    {
        m_oPickedPoint = a_oPoint;
        m_oMapView.getController().animateTo(a_oPoint);
        new Thread(new Runnable()
        {
            public void run()
            {
                String szAddress = null;
                try
                {
                    List<Address> oList = new Geocoder(UiMapviewActivity.this, Locale.getDefault())
                            .getFromLocation(a_oPoint.getLatitudeE6() / 1e6, a_oPoint.getLongitudeE6() / 1e6, 1);
                    if (oList != null && oList.size() > 0)
                        szAddress = oList.get(0).getAddressLine(0);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                final String szFound = szAddress;
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if (szFound == null)
                            Toast.makeText(UiMapviewActivity.this, R.string.mapview_search_no_result, Toast.LENGTH_SHORT).show();
                        else
                            returnPlace(a_oPoint, szFound);
                    }
                });
            }
        }).start();
    }

    private void returnPlace(GeoPoint a_oPoint, String a_szAddress)
    {
        int nType = getIntent().getIntExtra(EXTRA_MAP_TYPE, UDM.RequestMapType.DEPEND_ON_TEMPLATE);
        Intent oData = new Intent().putExtra(EXTRA_MAP_TYPE, nType).putExtra(EXTRA_ADDRESS, a_szAddress)
                .putExtra(EXTRA_MAP_URL, "geo:" + a_oPoint.getLatitudeE6() / 1e6 + "," + a_oPoint.getLongitudeE6() / 1e6);
        if (nType == UDM.RequestMapType.MAP_WITH_URL)
        {
            // The picture of the map, centred on the picked place and its mark.
            Bitmap oBitmap = Bitmap.createBitmap(m_oMapView.getWidth(), m_oMapView.getHeight(), Bitmap.Config.ARGB_8888);
            m_oMapView.draw(new Canvas(oBitmap));
            File oFile = new File(getCacheDir(), "mapview.png");
            try
            {
                FileOutputStream oOut = new FileOutputStream(oFile);
                oBitmap.compress(Bitmap.CompressFormat.PNG, 100, oOut);
                oOut.close();
                oData.putExtra(EXTRA_MAP_IMAGE, oFile.getPath());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            oBitmap.recycle();
        }
        setResult(RESULT_OK, oData);
        finish();
    }
}
