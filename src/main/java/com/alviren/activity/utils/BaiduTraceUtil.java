/*
 * Starts and stops trace reporting through the Baidu LBSTraceClient. initStartTrace builds the
 * Trace, client, lifecycle listener and attribute listener only when one is missing, using an
 * entity name made from the stored driver name and username. It then calls startTrace on every
 * call, and gathering begins once the start callback reports errorNo 0. stopTrace stops the trace
 * and clears all four objects, so the next initStartTrace rebuilds them and reads the entity name
 * again. Uploaded points carry a motorcycle type and work status read from shared preferences.
 */
package com.alviren.activity.utils;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.alviren.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 鹰眼工具类
 */
public class BaiduTraceUtil {
    private static BaiduTraceUtil traceUtil;
    private Trace mTrace;
    private LBSTraceClient mTraceClient;
    private OnTraceListener mTraceListener;
    private OnCustomAttributeListener attributeListener;
    private Context ctx;
    private String work_status = "";
    private int motorcycle_type;

    /**
     * 初始化单例
     */
    public static BaiduTraceUtil getInstance() {
        if (traceUtil == null) {
            synchronized (BaiduTraceUtil.class) {
                if (traceUtil == null) {
                    traceUtil = new BaiduTraceUtil();
                }
            }
        }
        return traceUtil;
    }

    /**
     * 开始轨迹追踪
     */
    public void initStartTrace(Context context) {
        this.ctx = context.getApplicationContext();
        // stopTrace clears all four fields together, so after a stop everything is rebuilt; on a
        // repeat call without a stop, the existing objects are reused and only startTrace runs
        // again.
        if (mTrace == null || mTraceClient == null || mTraceListener == null || attributeListener==null) {
            long serviceId = 123724;
            SharedPreferences msp = this.ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
            String username = DesUtil.decode(this.ctx, msp.getString("username", ""));
            String driver_name = DesUtil.decode(this.ctx, msp.getString("driver_name", ""));
            // For example, driver_name "A" and username "b" give entity name "A_b".
            String entityName=driver_name+"_"+username;
            FileIo.logWriteAddTime(this.ctx,"鹰眼entityName："+entityName);
            boolean isNeedObjectStorage = false;
            mTrace = new Trace(serviceId, entityName, isNeedObjectStorage);
            mTraceClient = new LBSTraceClient(this.ctx);
            mTrace.setNotification(initNotification(this.ctx));
            int gatherInterval = 5;
            int packInterval = 30;
            mTraceClient.setInterval(gatherInterval, packInterval);

            mTraceListener = new OnTraceListener() {
                @Override
                public void onPushCallback(byte messageType, PushMessage pushMessage) {
                }

                @Override
                public void onInitBOSCallback(int errorNo, String message) {

                }

                @Override
                public void onBindServiceCallback(int errorNo, String message) {
                    FileIo.logWriteAddTime(ctx,"鹰眼绑定服务回调接口："+errorNo+"message:"+message);
                }

                @Override
                public void onStartTraceCallback(int errorNo, String message) {
                    // mTraceClient may already have been cleared by stopTrace when this callback
                    // arrives, hence the null check; gathering uses the same listener, so gather
                    // callbacks come back here.
                    if (errorNo == 0 && mTraceClient != null) {
                        mTraceClient.startGather(mTraceListener);
                    }
                    FileIo.logWriteAddTime(ctx,"鹰眼开启服务回调接口："+errorNo+"message:"+message);
                }

                @Override
                public void onStopTraceCallback(int errorNo, String message) {
                    FileIo.logWriteAddTime(ctx,"鹰眼停止服务回调接口："+errorNo+"message:"+message);
                }

                @Override
                public void onStartGatherCallback(int errorNo, String message) {
                    FileIo.logWriteAddTime(ctx,"鹰眼开启采集回调接口："+errorNo+"message:"+message);
                }

                @Override
                public void onStopGatherCallback(int errorNo, String message) {
                    FileIo.logWriteAddTime(ctx,"鹰眼停止采集回调接口："+errorNo+"message:"+message);
                }
            };

            attributeListener = new OnCustomAttributeListener() {
                @Override
                public Map<String, String> onTrackAttributeCallback() {
                    Map<String, String> trackAttrs = new HashMap<>();
                    trackAttrs.put("motorcycle_type", getMotorcycleType()+"");
                    trackAttrs.put("work_status", getWorkStatus());
                    return trackAttrs;
                }

                // Both overloads return the same two attributes, and only the one taking traceId
                // writes a log line.
                @Override
                public Map<String, String> onTrackAttributeCallback(long traceId) {
                    Map<String, String> trackAttrs = new HashMap<>();
                    trackAttrs.put("motorcycle_type", getMotorcycleType()+"");
                    trackAttrs.put("work_status", getWorkStatus());
                    FileIo.logWriteAddTime(ctx,"鹰眼发送自定义坐标");
                    return trackAttrs;
                }
            };
            mTraceClient.setOnCustomAttributeListener(attributeListener);
        }

        // Runs on every call, whether or not anything was rebuilt above.
        mTraceClient.startTrace(mTrace, mTraceListener);
    }

    /**
     * 结束轨迹追踪
     */
    public void stopTrace() {
        // Acts only after initStartTrace has built the trace; attributeListener is not tested here
        // but is cleared with the others so that all four are rebuilt together.
        if (mTrace != null && mTraceClient != null && mTraceListener != null) {
            mTraceClient.stopTrace(mTrace, mTraceListener);
            mTrace=null;
            mTraceClient=null;
            mTraceListener=null;
            attributeListener=null;
        }
    }

    private Notification initNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.iocd);
        builder.setContentTitle("安途出行");
        return builder.build();
    }

    /**
     * Caches 1, 2 or 3 from the stored text. Unmatched text leaves 0, so the preference is read
     * again on each call until it matches. Once nonzero, later preference changes are ignored.
     */
    private int getMotorcycleType(){
        if (ctx==null){
            return motorcycle_type;
        }else {
            if (motorcycle_type==0){
                SharedPreferences sharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
                String motorcycleType = sharedPreferences.getString("motorcycle_type", "");
                if (motorcycleType.equals("经济")) {
                    motorcycle_type=1;
                } else if (motorcycleType.equals("舒适")) {
                    motorcycle_type=2;
                } else if (motorcycleType.equals("豪华")) {
                    motorcycle_type=3;
                }
            }
            return motorcycle_type;
        }
    }

    /**
     * Re-read on each call with a default of "2"; before ctx is set it returns the initial "".
     */
    private String getWorkStatus(){
        if (ctx==null){
            return work_status;
        }else {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
            work_status = sharedPreferences.getString("workState", "2");
            return work_status;
        }
    }
}
