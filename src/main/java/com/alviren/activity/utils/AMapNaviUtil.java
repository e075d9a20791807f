package com.alviren.activity.utils;

import android.content.Context;
import android.content.Intent;

import com.alviren.activity.gaodedaohang.GPSNaviActivity;
import com.amap.api.maps.model.Poi;

import java.util.List;

/**
 * 从起点导航到终点：打开应用的导航界面 GPSNaviActivity
 */
public class AMapNaviUtil {
    private static AMapNaviUtil instance;

    public static synchronized AMapNaviUtil getInstance() {
        if (instance == null) {
            instance = new AMapNaviUtil();
        }
        return instance;
    }

    /**
     * @param wayPoints 途经点；导航界面只按起点、终点规划，途经点不参与
     */
    public void startNavi(Context ctx, Poi start, Poi end, List<Poi> wayPoints) {
        Intent intent = new Intent(ctx, GPSNaviActivity.class);
        intent.putExtra("QJ", "" + start.getCoordinate().latitude);
        intent.putExtra("QW", "" + start.getCoordinate().longitude);
        intent.putExtra("ZJ", "" + end.getCoordinate().latitude);
        intent.putExtra("ZW", "" + end.getCoordinate().longitude);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
