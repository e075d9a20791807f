package com.alviren.activity.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图的换算与显示文字
 */
public class AMapUtil {

    /** 搜索结果的坐标转为地图坐标 */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** 距离（米）的文字，如 "800米"、"12.5公里" */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter < 1000) {
            return lenMeter + "米";
        }
        int km = lenMeter / 1000;
        int decimal = lenMeter % 1000 / 100;
        return decimal == 0 ? km + "公里" : km + "." + decimal + "公里";
    }

    /** 时长（秒）的文字，如 "45秒"、"25分钟"、"1小时5分钟" */
    public static String getFriendlyTime(int second) {
        if (second < 60) {
            return second + "秒";
        }
        if (second < 3600) {
            return second / 60 + "分钟";
        }
        int minute = second % 3600 / 60;
        return second / 3600 + "小时" + (minute == 0 ? "" : minute + "分钟");
    }
}
