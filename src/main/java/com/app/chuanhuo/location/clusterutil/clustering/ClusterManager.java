package com.app.chuanhuo.location.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups ClusterItems whose markers would lie within 60dp of each other on screen at the current
 * zoom. A lone item gets its own marker (icon, rotation); a group gets one round marker with its
 * size, and tapping it zooms in on the group. Items are regrouped on cluster() and on a zoom
 * change.
 */
public class ClusterManager<T extends ClusterItem> implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    private final Context context;
    private final AMap aMap;
    private final List<T> items = new ArrayList<>();
    /**
     * The markers of the last pass, each with the group it shows.
     */
    private final Map<Marker, StaticCluster<T>> markers = new HashMap<>();
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private float zoom = -1;

    public ClusterManager(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.onClusterItemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
        removeMarkers();
    }

    public void cluster() {
        removeMarkers();
        zoom = aMap.getCameraPosition().zoom;
        Projection projection = aMap.getProjection();
        float radius = 60 * context.getResources().getDisplayMetrics().density;
        List<StaticCluster<T>> clusters = new ArrayList<>();
        for (T item : items) {
            Point point = projection.toScreenLocation(item.getPosition());
            StaticCluster<T> target = null;
            for (StaticCluster<T> cluster : clusters) {
                if (Math.hypot(point.x - cluster.point.x, point.y - cluster.point.y) < radius) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new StaticCluster<>(item.getPosition(), point);
                clusters.add(target);
            }
            target.items.add(item);
        }
        for (StaticCluster<T> cluster : clusters) {
            Marker marker;
            if (cluster.getSize() == 1) {
                T item = cluster.items.get(0);
                // The item's rotation is a heading, clockwise from north; AMap turns markers
                // counter-clockwise.
                marker = aMap.addMarker(new MarkerOptions().position(item.getPosition())
                        .icon(item.getBitmapDescriptor()).rotateAngle(360 - item.getRoate()).anchor(0.5f, 0.5f));
                item.setMarker(marker);
            } else {
                marker = aMap.addMarker(new MarkerOptions().position(cluster.getPosition())
                        .icon(countIcon(cluster.getSize())).anchor(0.5f, 0.5f));
                // A grouped item has no marker of its own.
                for (T item : cluster.items) {
                    item.setMarker(null);
                }
            }
            markers.put(marker, cluster);
        }
    }

    private void removeMarkers() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * A blue disc with the group size in white.
     */
    private BitmapDescriptor countIcon(int size) {
        float density = context.getResources().getDisplayMetrics().density;
        int d = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xCC219CEA);
        canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(size), d / 2f, d / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Screen distances change only with the zoom, so a pan keeps the groups.
        if (cameraPosition.zoom != zoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        StaticCluster<T> cluster = markers.get(marker);
        // Markers this manager did not add, such as route points, are left to the map.
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() == 1) {
            return onClusterItemClickListener != null
                    && onClusterItemClickListener.onClusterItemClick(cluster.items.get(0));
        }
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(cluster.getPosition(), zoom + 2, 0, 0)));
        return true;
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final Point point;
        private final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position, Point point) {
            this.position = position;
            this.point = point;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
