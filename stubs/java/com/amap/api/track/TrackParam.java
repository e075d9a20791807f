// Stand-in for AMap's track service parameters (com.amap.api.track): the service and terminal a
// track belongs to, and the notification of its foreground service.
package com.amap.api.track;

import android.app.Notification;

public class TrackParam {
    private final long serviceId;
    private final long terminalId;
    private Notification notification;

    public TrackParam(long serviceId, long terminalId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
