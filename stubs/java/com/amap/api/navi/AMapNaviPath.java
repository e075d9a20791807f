// Stand-in for AMap's calculated navigation route (com.amap.api.navi): its points, length in
// metres and time in seconds.
package com.amap.api.navi;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> points;
    private final int allLength;
    private final int allTime;

    AMapNaviPath(List<NaviLatLng> points, int allLength, int allTime) {
        this.points = points;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return points;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
