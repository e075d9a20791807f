// Stand-in for AMap's custom point attributes callback (com.amap.api.track): asked for the
// attributes of each point that is kept.
package com.amap.api.track;

import java.util.Map;

public interface OnCustomAttributeListener {
    Map<String, String> onTrackAttributeCallback();
}
