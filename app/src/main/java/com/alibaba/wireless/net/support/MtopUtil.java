package com.alibaba.wireless.net.support;

import java.util.Map;

/**
 * Switches for mtop requests that the remote configuration sets.
 */
public class MtopUtil {

    /** Whether requests carry the device UUID; off until the configuration turns it on. */
    public static volatile boolean ENABLE_UUID = false;

    /** The request object's data fields as a name-to-string map (see MtopParamUtil.buildParamMap). */
    public static Map<String, String> parseDataParams(Object obj) {
        return MtopParamUtil.buildParamMap(obj);
    }

    /** The map as the JSON "data" string of a request (see MtopParamUtil.mapToJsonString). */
    public static String converMapToDataStr(Map<String, String> map) {
        return MtopParamUtil.mapToJsonString(map);
    }
}
