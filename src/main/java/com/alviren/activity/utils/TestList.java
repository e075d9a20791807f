/*
 * Keeps one process-wide, mutable list of Test items.
 */
package com.alviren.activity.Utils;

import java.util.ArrayList;
import java.util.List;

public class TestList {
    static final List<Test> list = new ArrayList<>();

    /**
     * Returns the shared list itself, so changes made by one caller are seen by all.
     */
    public static List<Test> getList() {
        return list;
    }

    /**
     * Empties the list.
     */
    public static void clearList() {
        list.clear();
    }
}
