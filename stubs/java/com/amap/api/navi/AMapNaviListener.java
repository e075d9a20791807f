// Stand-in for AMap's navigation callbacks (com.amap.api.navi), the ones the navigation stand-in
// gives: ready, route worked out or not, guidance started, a guidance sentence, arrived.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStartNavi(int type);

    void onGetNavigationText(String text);

    void onArriveDestination();
}
