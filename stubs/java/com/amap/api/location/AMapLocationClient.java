// Stand-in for AMap's location client (com.amap.api.location). There is no GPS device here: the
// position is the setting "amap.location", "latitude,longitude" (a Java system property, read at
// each fix, so a run can move the device), with "amap.location.address" as its address. Without a
// position the fix carries error code NO_POSITION. Fixes are delivered on the main thread, once or
// every interval of the option, until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static final int NO_POSITION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (started && !option.isOnceLocation()) {
                handler.postDelayed(this, Math.max(option.getInterval(), 1000));
            }
        }
    };

    /**
     * The context is ignored here; AMap's client uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    /** The device's position as the setting gives it now. */
    static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("gps");
        location.setTime(System.currentTimeMillis());
        String setting = System.getProperty("amap.location", "");
        String[] parts = setting.split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAddress(System.getProperty("amap.location.address", ""));
        } catch (RuntimeException e) {
            location.setErrorCode(NO_POSITION);
            location.setErrorInfo("no position: set amap.location to \"latitude,longitude\"");
        }
        return location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
