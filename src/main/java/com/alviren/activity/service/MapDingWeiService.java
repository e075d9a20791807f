package com.alviren.activity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.alviren.activity.utils.DesUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定位服务：持续高德定位，把最新的经度、纬度、地址（DES 加密）存入 jingdu、weidu、dili，
 * 各页面下单、改派、就位时读取；每次定位成功把时间告诉绑定者
 */
public class MapDingWeiService extends Service {
    private AMapLocationClient locationClient;
    private OnTimeChangeListener onTimeChangeListener;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (loc != null && loc.getErrorCode() == 0) {
                SharedPreferences.Editor editor = getSharedPreferences("text", Context.MODE_PRIVATE).edit();
                editor.putString("jingdu", DesUtil.encode(MapDingWeiService.this, "" + loc.getLongitude()));
                editor.putString("weidu", DesUtil.encode(MapDingWeiService.this, "" + loc.getLatitude()));
                editor.putString("dili", DesUtil.encode(MapDingWeiService.this, loc.getAddress()));
                editor.commit();
                if (onTimeChangeListener != null) {
                    onTimeChangeListener.showTime(formatter.format(new Date()));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setInterval(2000);
        locationOption.setMockEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocationBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    public class LocationBinder extends Binder {
        public void setOnTimeChangeListener(OnTimeChangeListener listener) {
            onTimeChangeListener = listener;
        }
    }

    public interface OnTimeChangeListener {
        void showTime(String time);
    }
}
