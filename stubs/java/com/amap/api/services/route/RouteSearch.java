// Stand-in for AMap's route search (com.amap.api.services.route). AMap's web service can't be
// reached here, so the drive route is worked out from the request: one path from the start
// through each passed-by point to the target, a step a leg, each leg the distance on the earth
// between its ends, the time that distance at AVERAGE_SPEED. The answer comes on the main thread
// with code 1000, or INVALID_REQUEST without a start or target.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    static final int SUCCESS = 1000;
    static final int INVALID_REQUEST = 1901;
    /** Metres a second: 40 km/h. */
    static final double AVERAGE_SPEED = 40 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;

        /**
         * avoidPolygons and avoidRoad are dropped and mode is never read, so the path is only
         * straight legs. AMap's search routes around those areas and that road and picks its
         * strategy by mode.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        // The query is read now: the caller may change its via-point list after this call.
        final FromAndTo ends = query == null ? null : query.getFromAndTo();
        final DriveRouteResult result;
        final int code;
        if (ends == null || ends.getFrom() == null || ends.getTo() == null) {
            result = null;
            code = INVALID_REQUEST;
        } else {
            List<LatLonPoint> points = new ArrayList<>();
            points.add(ends.getFrom());
            if (query.getPassedByPoints() != null) {
                points.addAll(query.getPassedByPoints());
            }
            points.add(ends.getTo());
            result = new DriveRouteResult(ends.getFrom(), ends.getTo(), Arrays.asList(drivePath(points)));
            code = SUCCESS;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, code);
                }
            }
        });
    }

    static DrivePath drivePath(List<LatLonPoint> points) {
        List<DriveStep> steps = new ArrayList<>();
        float total = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            float leg = (float) distance(a, b);
            steps.add(new DriveStep(Arrays.asList(a, b), leg));
            total += leg;
        }
        return new DrivePath(steps, total, Math.round(total / AVERAGE_SPEED));
    }

    /** Metres between two points on the earth. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        float[] metres = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), metres);
        return metres[0];
    }
}
