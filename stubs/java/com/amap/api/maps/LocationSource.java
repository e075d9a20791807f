// Stand-in for AMap's location source (com.amap.api.maps): the map activates it when its
// my-location layer is enabled and is told each fix through the listener it hands over.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
