package com.alviren.activity.info;

import java.util.List;

/**
 * 班次，由Gson解析：id、名称、时段 [[开始, 结束], ...]
 */
public class AttendanceClassInfo {
    private String id;
    private String name;
    private List<List<String>> time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the JSON has no time field. Each inner list is one [start, end] pair.
     */
    public List<List<String>> getTime() {
        return time;
    }
}
