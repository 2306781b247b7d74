/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps add-on for Android (API v1),
 * which no registry serves, nor its map tiles. It keeps a centre and zoom level (through its
 * MapController), maps pixels to points with a plain equirectangular projection (256 pixels for
 * the world at zoom 0, doubled per level), and draws a plain placeholder: a background with a grid,
 * the centre's coordinates, and its overlays on top. A tap is handed to the overlays as a point.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController m_oController = new MapController(this);
    private final List<Overlay> m_oOverlays = new ArrayList<Overlay>();
    private final Paint m_oPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return m_oController;
    }

    public List<Overlay> getOverlays() {
        return m_oOverlays;
    }

    public GeoPoint getMapCenter() {
        return m_oController.getCenter();
    }

    /** Microdegrees per pixel at the current zoom level. */
    private double microdegreesPerPixel() {
        return 360e6 / (256.0 * (1 << m_oController.getZoom()));
    }

    public Projection getProjection() {
        return new Projection() {
            public GeoPoint fromPixels(int x, int y) {
                GeoPoint c = getMapCenter();
                return new GeoPoint((int) (c.getLatitudeE6() - (y - getHeight() / 2) * microdegreesPerPixel()),
                        (int) (c.getLongitudeE6() + (x - getWidth() / 2) * microdegreesPerPixel()));
            }

            public Point toPixels(GeoPoint in, Point out) {
                GeoPoint c = getMapCenter();
                if (out == null)
                    out = new Point();
                out.set(getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - c.getLongitudeE6()) / microdegreesPerPixel()),
                        getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - c.getLatitudeE6()) / microdegreesPerPixel()));
                return out;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xD8));
        m_oPaint.setColor(Color.rgb(0xC0, 0xC8, 0xB0));
        for (int x = 0; x < getWidth(); x += 64)
            canvas.drawLine(x, 0, x, getHeight(), m_oPaint);
        for (int y = 0; y < getHeight(); y += 64)
            canvas.drawLine(0, y, getWidth(), y, m_oPaint);
        GeoPoint c = getMapCenter();
        m_oPaint.setColor(Color.DKGRAY);
        m_oPaint.setTextSize(24);
        canvas.drawText(String.format("%.5f, %.5f", c.getLatitudeE6() / 1e6, c.getLongitudeE6() / 1e6), 16, getHeight() - 16, m_oPaint);
        for (Overlay overlay : m_oOverlays)
            overlay.draw(canvas, this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
            for (Overlay overlay : m_oOverlays)
                if (overlay.onTap(p, this))
                    return true;
        }
        return true;
    }
}
