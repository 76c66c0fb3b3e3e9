/*
 * Contract for receiving click and exposure events, each with a common map, view name and argument
 * map.
 */
package com.alibaba.wireless.viewtracker.api;

import java.util.Map;

public interface IDataCommit {

    void commitClickEvent(Map<String, String> commonMap, String viewName, Map<String, String> args);

    /**
     * Exposure events also carry an exposure time, unlike click events.
     */
    void commitExposureEvent(Map<String, String> commonMap, String viewName, Map<String,
            String> args, long exposureTime);
}
