/*
 * Holds the names of two performance period nodes as shared strings.
 */
package com.alibaba.wireless.performance;

public class PeriodConstants {
    public static String PAGE_NODE = "tsp_session_time";
    public static String RENDER_NODE = "tsp_load_time";
}
