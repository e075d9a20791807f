// Stand-in for AMap's map controls (com.amap.api.maps): nothing is drawn, the switch is kept.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
