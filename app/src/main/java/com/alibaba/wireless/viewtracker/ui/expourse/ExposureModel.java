package com.alibaba.wireless.viewtracker.ui.expourse;

import java.util.Map;

/**
 * One tracked view while it is on screen: its exposure name, the tracking params read from its
 * tag, the hash code of the component it belongs to (0 when none) and when it came into view.
 */
public class ExposureModel {
    public String tag;
    public Map<String, String> params;
    public int componentHashCode;
    public long beginTime;
}
