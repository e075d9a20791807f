// Stand-in for AMap's location listener (com.amap.api.location): told of each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
