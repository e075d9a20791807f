// Stand-in for AMap's navigation kinds (com.amap.api.navi): the stand-in navigates by the device
// position only.
package com.amap.api.navi;

public final class NaviType {
    public static final int GPS = 1;

    private NaviType() {
    }
}
