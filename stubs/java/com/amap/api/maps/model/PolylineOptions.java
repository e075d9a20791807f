// Stand-in for AMap's line settings (com.amap.api.maps.model): the points, width and colour that
// AMap.addPolyline makes a Polyline from.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color = 0xff000000;
    boolean geodesic;

    public PolylineOptions add(LatLng... points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
