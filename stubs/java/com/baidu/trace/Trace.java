// Stand-in for Baidu trace's track (com.baidu.trace): a service id and an entity name, the
// notification of its foreground service, and the points gathered for it, kept in memory since
// Baidu's trace server can't be reached here.
package com.baidu.trace;

import android.app.Notification;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Trace {
    private final long serviceId;
    private final String entityName;
    private Notification notification;
    private final List<Location> points = new ArrayList<>();
    private final List<Map<String, String>> attributes = new ArrayList<>();

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    synchronized void keep(Location point, Map<String, String> pointAttributes) {
        points.add(point);
        attributes.add(pointAttributes);
    }

    /** The points gathered so far, oldest first. */
    public synchronized List<Location> getPoints() {
        return new ArrayList<>(points);
    }

    /** The custom attributes given for each point, in the same order. */
    public synchronized List<Map<String, String>> getPointAttributes() {
        return new ArrayList<>(attributes);
    }
}
