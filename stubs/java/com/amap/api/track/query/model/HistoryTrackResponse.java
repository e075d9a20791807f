// Stand-in for an AMap track service answer (com.amap.api.track.query.model) that the app never
// asks for: it only appears in OnTrackListener.
package com.amap.api.track.query.model;

public class HistoryTrackResponse extends BaseResponse {
    public HistoryTrackResponse(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
