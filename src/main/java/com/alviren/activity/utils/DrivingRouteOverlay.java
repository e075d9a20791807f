package com.alviren.activity.utils;

import android.content.Context;
import android.graphics.Color;

import com.alviren.activity.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条驾车路线：起点、终点、途经点的标记，路线，可选的每段起点标记
 */
public class DrivingRouteOverlay {
    private final Context ctx;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint, endPoint;
    private final List<LatLonPoint> throughPointList;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;

    /**
     * @param throughPointList 途经点，可为null
     */
    public DrivingRouteOverlay(Context ctx, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        // throughPointList may be null and is only read in addToMap; start and end are converted
        // once here.
        this.ctx = ctx;
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
        this.throughPointList = throughPointList;
    }

    /** 是否显示每段路的起点标记 */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** 是否按路况分色；路径里没有路况时整条为同一颜色 */
    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    /** 把路线加到地图上 */
    public void addToMap() {
        // A single polyline is drawn in the order start, each step's points, then end, so the line
        // joins the markers at both ends.
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            // One marker at the first point of each step that has any points; steps with no points
            // add none.
            if (nodeIconVisible && !polyline.isEmpty()) {
                addMarker(AMapUtil.convertToLatLng(polyline.get(0)), R.drawable.amap_car, null);
            }
            for (LatLonPoint point : polyline) {
                points.add(AMapUtil.convertToLatLng(point));
            }
        }
        points.add(endPoint);
        // The whole route gets one of two fixed colours chosen by isColorfulline; no per-segment
        // colouring is done here.
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points).width(18)
                .color(Color.parseColor(isColorfulline ? "#537EDC" : "#1888C8"))));
        addMarker(startPoint, R.drawable.amap_start, "起点");
        addMarker(endPoint, R.drawable.amap_end, "终点");
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                addMarker(AMapUtil.convertToLatLng(point), R.drawable.amap_through, "途经点");
            }
        }
    }

    /**
     * Every marker added is kept in markers so removeFromMap can take it off again.
     */
    private void addMarker(LatLng position, int icon, String title) {
        markers.add(aMap.addMarker(new MarkerOptions().position(position).title(title)
                .icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    /** 去掉本路线加到地图上的标记和线 */
    public void removeFromMap() {
        // Calling addToMap twice draws a second copy; both copies are in these lists and both are
        // removed here.
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
    }

    /** 移动镜头使整条路线可见 */
    public void zoomToSpan() {
        // The bounds cover start, end and step points but not the through points; 50 is the
        // padding around them.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(AMapUtil.convertToLatLng(point));
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
