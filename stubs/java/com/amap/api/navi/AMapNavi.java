// Stand-in for AMap's navigator (com.amap.api.navi). AMap's route server can't be reached here, so
// a drive route is worked out from the request: from the start through each way point to the end,
// each leg the distance on the earth between its ends, the time that distance at AVERAGE_SPEED.
// Guidance follows the device position from the location stand-in (AMapLocationClient, setting
// "amap.location") every second: each fix gives a sentence with the distance left, and a fix
// within ARRIVAL_RADIUS of the end arrives and stops. Callbacks come on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    static final int INVALID_REQUEST = 2;
    /** Metres a second: 40 km/h. */
    static final double AVERAGE_SPEED = 40 / 3.6;
    static final float ARRIVAL_RADIUS = 50;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath path;
    private AMapLocationClient follower;

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /**
     * The strategy is ignored here, and only the first start and end are used; AMap plans the
     * route by the strategy.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            post(new Event() {
                @Override
                void to(AMapNaviListener listener) {
                    listener.onCalculateRouteFailure(INVALID_REQUEST);
                }
            });
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += distance(points.get(i - 1), points.get(i));
        }
        path = new AMapNaviPath(points, (int) Math.round(metres), (int) Math.round(metres / AVERAGE_SPEED));
        post(new Event() {
            @Override
            void to(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess(new int[]{0});
            }
        });
        return true;
    }

    /**
     * The type is only handed back to onStartNavi; guidance always follows device fixes, unlike
     * AMap's emulator type, which drives along the route.
     */
    public boolean startNavi(final int type) {
        if (path == null || follower != null) {
            return false;
        }
        final List<NaviLatLng> points = path.getCoordList();
        final NaviLatLng end = points.get(points.size() - 1);
        follower = new AMapLocationClient(context);
        follower.setLocationOption(new AMapLocationClientOption().setInterval(1000));
        follower.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation fix) {
                if (fix.getErrorCode() != 0) {
                    return;
                }
                final double left = distance(new NaviLatLng(fix.getLatitude(), fix.getLongitude()), end);
                if (left <= ARRIVAL_RADIUS) {
                    stopNavi();
                    for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                        listener.onArriveDestination();
                    }
                } else {
                    for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                        listener.onGetNavigationText("距离目的地" + Math.round(left) + "米");
                    }
                }
            }
        });
        post(new Event() {
            @Override
            void to(AMapNaviListener listener) {
                listener.onStartNavi(type);
            }
        });
        follower.startLocation();
        return true;
    }

    public void stopNavi() {
        if (follower != null) {
            follower.onDestroy();
            follower = null;
        }
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        path = null;
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }

    private abstract static class Event {
        abstract void to(AMapNaviListener listener);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    event.to(listener);
                }
            }
        });
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        float[] metres = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), metres);
        return metres[0];
    }
}
