// Stand-in for AMap's terminal look-up (com.amap.api.track.query.model): a service id and a
// terminal name.
package com.amap.api.track.query.model;

public class QueryTerminalRequest {
    private final long serviceId;
    private final String terminal;

    public QueryTerminalRequest(long serviceId, String terminal) {
        this.serviceId = serviceId;
        this.terminal = terminal;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getTerminal() {
        return terminal;
    }
}
