// Stand-in for AMap com.amap.api.maps.MapView: draws its AMap's overlays on a plain background (no map tiles).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

/**
 * Dragging pans the camera (the camera listener hears of it when the finger lifts); a tap on a
 * marker's icon goes to the marker click listener, any other tap to the map click listener.
 */
public class MapView extends FrameLayout {

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    // The lifecycle calls have no tiles or location to start and stop; onDestroy drops camera
    // reports not yet delivered.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE6EEF2);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : map.polylines) {
            PolylineOptions o = polyline.getOptions();
            Path path = new Path();
            for (int i = 0; i < o.getPoints().size(); i++) {
                Point p = projection.toScreenLocation(o.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(o.getColor());
            paint.setStrokeWidth(o.getWidth());
            paint.setPathEffect(o.isDottedLine() ? new DashPathEffect(new float[]{o.getWidth() * 2, o.getWidth() * 2}, 0) : null);
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            MarkerOptions o = marker.getOptions();
            Bitmap icon = o.getIcon() == null || o.getPosition() == null ? null : o.getIcon().getBitmap(getResources());
            if (icon != null) {
                Point p = projection.toScreenLocation(o.getPosition());
                canvas.save();
                canvas.rotate(-o.getRotateAngle(), p.x, p.y);
                canvas.drawBitmap(icon, p.x - o.getAnchorU() * icon.getWidth(), p.y - o.getAnchorV() * icon.getHeight(), paint);
                canvas.restore();
            }
        }
        for (Text text : map.texts) {
            TextOptions o = text.getOptions();
            if (o.getText() == null || o.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(o.getPosition());
            paint.setTextSize(o.getFontSize());
            float w = paint.measureText(o.getText());
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.save();
            canvas.rotate(-o.getRotate(), p.x, p.y);
            paint.setColor(o.getBackgroundColor());
            canvas.drawRect(p.x - w / 2 - 4, p.y + fm.ascent - 4, p.x + w / 2 + 4, p.y + fm.descent + 4, paint);
            paint.setColor(o.getFontColor());
            canvas.drawText(o.getText(), p.x - w / 2, p.y, paint);
            canvas.restore();
        }
    }

    /**
     * Only a one-finger drag pans the camera. Unlike AMap's map view, pinching or double-tapping
     * never zooms, and a drag stops dead with no fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    Point center = new Point(Math.round(getWidth() / 2f + lastX - event.getX()),
                            Math.round(getHeight() / 2f + lastY - event.getY()));
                    CameraPosition c = map.getCameraPosition();
                    map.setCamera(new CameraPosition(
                            map.getProjection().fromScreenLocation(center), c.zoom, c.tilt, c.bearing));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.reportCameraChange();
                } else {
                    tap(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.reportCameraChange();
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        // The marker drawn last is on top, so it is found first.
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            MarkerOptions o = map.markers.get(i).getOptions();
            Bitmap icon = o.getIcon() == null || o.getPosition() == null ? null : o.getIcon().getBitmap(getResources());
            if (icon != null) {
                Point p = projection.toScreenLocation(o.getPosition());
                float left = p.x - o.getAnchorU() * icon.getWidth();
                float top = p.y - o.getAnchorV() * icon.getHeight();
                if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()) {
                    map.clickMarker(map.markers.get(i));
                    return;
                }
            }
        }
        LatLng latLng = projection.fromScreenLocation(new Point(Math.round(x), Math.round(y)));
        map.clickMap(latLng);
    }
}
