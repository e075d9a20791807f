// Stand-in for AMap's track service client (com.amap.api.track). AMap's track server can't be
// reached here, so the track is kept in memory, for as long as the process lives: terminals by
// service and name, and for each terminal the points gathered while its track ran. Gathering takes
// the device position from the location stand-in (AMapLocationClient, setting "amap.location")
// every gather interval and keeps each fix at once, with the custom attributes asked for then.
// A mileage query adds up the distances between the kept points of its time span. Answers come on
// the main thread.
package com.amap.api.track;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.BaseResponse;
import com.amap.api.track.query.model.DistanceRequest;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapTrackClient {
    static final int START_TRACK_SUCCESS = 2005;
    static final int START_TRACK_NO_TERMINAL = 2003;
    static final int START_GATHER_SUCCESS = 2010;
    static final int START_GATHER_NO_TRACK = 2011;
    static final int STOP_GATHER_SUCCESS = 2013;
    static final int STOP_TRACK_SUCCESS = 2014;
    static final int TERMINAL_EXISTS = 20009;
    static final int TERMINAL_NOT_FOUND = 20050;

    /** A kept point: when, where, and the custom attributes given for it. */
    static class Point {
        final long time;
        final double latitude, longitude;
        final Map<String, String> attributes;

        Point(long time, double latitude, double longitude, Map<String, String> attributes) {
            this.time = time;
            this.latitude = latitude;
            this.longitude = longitude;
            this.attributes = attributes;
        }
    }

    private static final Map<String, Long> terminals = new HashMap<>();
    private static final Map<Long, List<Point>> tracks = new HashMap<>();
    private static long lastTerminalId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private int gatherSeconds = 5;
    private OnCustomAttributeListener attributeListener;
    private TrackParam track;
    private AMapLocationClient gatherer;

    public AMapTrackClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * packSeconds is ignored and each fix is kept as it comes. AMap's client sends the gathered
     * points to its server in packs every packSeconds.
     */
    public void setInterval(int gatherSeconds, int packSeconds) {
        this.gatherSeconds = gatherSeconds;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        attributeListener = listener;
    }

    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        final long tid = terminalId(request.getServiceId(), request.getTerminal());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(new QueryTerminalResponse(BaseResponse.SUCCESS, "OK", tid));
            }
        });
    }

    public void addTerminal(AddTerminalRequest request, final OnTrackListener listener) {
        final AddTerminalResponse response;
        synchronized (terminals) {
            String key = request.getServiceId() + "/" + request.getName();
            if (terminals.containsKey(key)) {
                response = new AddTerminalResponse(TERMINAL_EXISTS, "terminal exists", 0);
            } else {
                terminals.put(key, ++lastTerminalId);
                tracks.put(lastTerminalId, new ArrayList<Point>());
                response = new AddTerminalResponse(BaseResponse.SUCCESS, "OK", lastTerminalId);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateTerminalCallback(response);
            }
        });
    }

    /**
     * No service is started and the param's notification is never shown. AMap's client runs the
     * track in a foreground service that shows it.
     */
    public void startTrack(final TrackParam param, final OnTrackLifecycleListener listener) {
        final boolean known;
        synchronized (terminals) {
            known = tracks.containsKey(param.getTerminalId());
        }
        if (known) {
            track = param;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (known) {
                    listener.onStartTrackCallback(START_TRACK_SUCCESS, "track started");
                } else {
                    listener.onStartTrackCallback(START_TRACK_NO_TERMINAL, "no terminal " + param.getTerminalId());
                }
            }
        });
    }

    public void startGather(final OnTrackLifecycleListener listener) {
        final boolean running = track != null;
        if (running && gatherer == null) {
            final long tid = track.getTerminalId();
            gatherer = new AMapLocationClient(context);
            gatherer.setLocationOption(new AMapLocationClientOption().setInterval(gatherSeconds * 1000L));
            gatherer.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation fix) {
                    if (fix.getErrorCode() == 0) {
                        Map<String, String> attributes = attributeListener == null
                                ? new HashMap<String, String>() : attributeListener.onTrackAttributeCallback();
                        synchronized (terminals) {
                            tracks.get(tid).add(new Point(fix.getTime(), fix.getLatitude(), fix.getLongitude(), attributes));
                        }
                    }
                }
            });
            gatherer.startLocation();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    listener.onStartGatherCallback(START_GATHER_SUCCESS, "gathering");
                } else {
                    listener.onStartGatherCallback(START_GATHER_NO_TRACK, "no track started");
                }
            }
        });
    }

    public void stopGather(final OnTrackLifecycleListener listener) {
        if (gatherer != null) {
            gatherer.onDestroy();
            gatherer = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(STOP_GATHER_SUCCESS, "gathering stopped");
            }
        });
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        if (gatherer != null) {
            gatherer.onDestroy();
            gatherer = null;
        }
        track = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTrackCallback(STOP_TRACK_SUCCESS, "track stopped");
            }
        });
    }

    public void queryDistance(DistanceRequest request, final OnTrackListener listener) {
        final DistanceResponse response;
        synchronized (terminals) {
            List<Point> points = tracks.get(request.getTerminalId());
            if (points == null) {
                response = new DistanceResponse(TERMINAL_NOT_FOUND, "no terminal " + request.getTerminalId(), 0);
            } else {
                double metres = 0;
                Point last = null;
                float[] leg = new float[1];
                for (Point point : points) {
                    if (point.time < request.getStartTime() || point.time > request.getEndTime()) {
                        continue;
                    }
                    if (last != null) {
                        Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, leg);
                        metres += leg[0];
                    }
                    last = point;
                }
                response = new DistanceResponse(BaseResponse.SUCCESS, "OK", metres);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(response);
            }
        });
    }

    private static long terminalId(long serviceId, String name) {
        synchronized (terminals) {
            Long tid = terminals.get(serviceId + "/" + name);
            return tid == null ? 0 : tid;
        }
    }

    private void post(Runnable answer) {
        handler.post(answer);
    }
}
