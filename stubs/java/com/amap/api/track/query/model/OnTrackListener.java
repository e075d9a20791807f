// Stand-in for AMap's track service callbacks (com.amap.api.track.query.model).
package com.amap.api.track.query.model;

public interface OnTrackListener {
    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onCreateTerminalCallback(AddTerminalResponse response);

    void onAddTrackCallback(AddTrackResponse response);

    void onQueryTrackCallback(QueryTrackResponse response);

    void onDistanceCallback(DistanceResponse response);

    void onParamErrorCallback(ParamErrorResponse response);

    void onHistoryTrackCallback(HistoryTrackResponse response);

    void onLatestPointCallback(LatestPointResponse response);
}
