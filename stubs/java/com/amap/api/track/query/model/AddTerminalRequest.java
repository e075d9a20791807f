// Stand-in for AMap's create-terminal request (com.amap.api.track.query.model): a terminal name in
// a service.
package com.amap.api.track.query.model;

public class AddTerminalRequest {
    private final String name;
    private final long serviceId;

    public AddTerminalRequest(String name, long serviceId) {
        this.name = name;
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public long getServiceId() {
        return serviceId;
    }
}
