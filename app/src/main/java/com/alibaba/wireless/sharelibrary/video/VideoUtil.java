/*
 * Holds one process-wide map of video parameters; the setter keeps the given map itself, not a
 * copy.
 */
package com.alibaba.wireless.sharelibrary.video;

import java.util.Map;

public class VideoUtil {

    private static Map<String, String> params;

    public static void setParams(Map<String, String> params) {
        VideoUtil.params = params;
    }

    public static Map<String, String> getParams() {
        return params;
    }
}
