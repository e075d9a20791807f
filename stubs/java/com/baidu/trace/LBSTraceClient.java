// Stand-in for Baidu's trace client (com.baidu.trace). Baidu's trace server can't be reached
// here: while a trace is started and gathering, the device position is taken every gather
// interval from the AMap location stand-in (setting "amap.location") and kept in the Trace with
// the custom attributes asked for it. Callbacks come on the main thread, 0 meaning done.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;

import java.util.HashMap;
import java.util.Map;

public class LBSTraceClient {
    static final int NO_TRACE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private int gatherSeconds = 5;
    private OnCustomAttributeListener attributeListener;
    private Trace trace;
    private AMapLocationClient gatherer;

    public LBSTraceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * packSeconds is ignored and fixes are kept as they come. Baidu's client uploads them in packs
     * every packSeconds.
     */
    public void setInterval(int gatherSeconds, int packSeconds) {
        this.gatherSeconds = gatherSeconds;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        attributeListener = listener;
    }

    /**
     * No foreground service starts, so the trace's notification is never shown, unlike Baidu's
     * client.
     */
    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBindServiceCallback(0, "bound");
                listener.onStartTraceCallback(0, "trace started");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        final Trace gathering = trace;
        if (gathering != null && gatherer == null) {
            gatherer = new AMapLocationClient(context);
            gatherer.setLocationOption(new AMapLocationClientOption().setInterval(gatherSeconds * 1000L));
            gatherer.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation fix) {
                    if (fix.getErrorCode() == 0) {
                        Map<String, String> attributes = attributeListener == null
                                ? new HashMap<String, String>() : attributeListener.onTrackAttributeCallback(fix.getTime() / 1000);
                        gathering.keep(fix, attributes);
                    }
                }
            });
            gatherer.startLocation();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gathering != null) {
                    listener.onStartGatherCallback(0, "gathering");
                } else {
                    listener.onStartGatherCallback(NO_TRACE, "no trace started");
                }
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        if (gatherer != null) {
            gatherer.onDestroy();
            gatherer = null;
        }
        this.trace = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "gathering stopped");
                listener.onStopTraceCallback(0, "trace stopped");
            }
        });
    }
}
