/*
 * Holds frame-extraction settings and flattens them into a new string map, with fixed key names
 * and each value written as decimal text.
 */
package com.alibaba.marvel.toolbox;

import java.util.HashMap;
import java.util.Map;

public class FrameParam {

    public String path;
    public int imgWidth = 180;
    public int imgHeight = 320;
    public long startTimeUs = 0;
    public long stopTimeUs = Long.MAX_VALUE;
    public float fps = 1.0f;

    public FrameParam(String filePath) {
        this.path = filePath;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("path", path);
        map.put("imgWidth", "" + imgWidth);
        map.put("imgHeight", "" + imgHeight);
        map.put("startTimeUs", "" + startTimeUs);
        map.put("stopTimeUs", "" + stopTimeUs);
        // Joining a float to a string gives text such as "1.0" for the default fps, and a null
        // path is stored as a null value, which HashMap accepts.
        map.put("fps", "" + fps);
        return map;
    }

}
