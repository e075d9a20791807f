// Stand-in for AMap's marker image factory (com.amap.api.maps.model). Nothing is drawn here, so
// an image is only the resource id it comes from.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
