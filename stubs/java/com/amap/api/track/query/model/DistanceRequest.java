// Stand-in for AMap's mileage request (com.amap.api.track.query.model): the terminal and the time
// span (milliseconds) whose kept points are measured. The track id, correction, recoup and gap
// settings are carried but the stand-in measures the points as they were kept.
package com.amap.api.track.query.model;

public class DistanceRequest {
    private final long serviceId;
    private final long terminalId;
    private final long startTime;
    private final long endTime;

    public DistanceRequest(long serviceId, long terminalId, long startTime, long endTime, long trackId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public DistanceRequest(long serviceId, long terminalId, long startTime, long endTime, long trackId,
            int correction, int recoup, int gap) {
        this(serviceId, terminalId, startTime, endTime, trackId);
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
