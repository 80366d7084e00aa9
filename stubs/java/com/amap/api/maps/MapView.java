/* Stand-in for the AMap map SDK's MapView (native renderer, can't run here): a plain View holding an AMap and
 * drawing its background, polylines as lines, markers as dots (with title/snippet when the info window is shown)
 * and the my-location dot. A tap selects the nearest marker or reports a map click. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {
    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    // No renderer runs here, so there is nothing to pause, resume or save.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * Only cancels a pending my-location report; the markers and lines stay held, while AMap's
     * onDestroy releases the map.
     */
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (map == null) {
            return;
        }
        Projection pr = map.getProjection();
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> ps = line.getPoints();
            for (int i = 1; i < ps.size(); i++) {
                Point a = pr.toScreenLocation(ps.get(i - 1)), b = pr.toScreenLocation(ps.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * dp);
        for (Marker m : map.markers) {
            Point p = pr.toScreenLocation(m.getPosition());
            paint.setColor(0xFFE53935);
            // Every marker is the same red dot and its icon is never drawn, unlike AMap, which
            // shows the marker's icon bitmap.
            canvas.drawCircle(p.x, p.y, 6 * dp, paint);
            if (m.isInfoWindowShown()) {
                paint.setColor(0xFF333333);
                String text = (m.getTitle() == null ? "" : m.getTitle()) + (m.getSnippet() == null ? "" : " " + m.getSnippet());
                canvas.drawText(text, p.x - paint.measureText(text) / 2, p.y - 10 * dp, paint);
            }
        }
        Location me = map.myLocation;
        if (me != null) {
            Point p = pr.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 5 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map != null) {
            map.tap(event.getX(), event.getY());
            performClick();
        }
        return true;
    }
}
