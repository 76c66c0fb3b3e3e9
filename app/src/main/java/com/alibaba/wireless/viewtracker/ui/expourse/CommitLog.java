package com.alibaba.wireless.viewtracker.ui.expourse;

import java.util.Map;

/**
 * What has been recorded for one exposed view of a page: how often it was seen, for how long in
 * all, and the arguments of its latest exposure.
 */
public class CommitLog {
    public String pageName;
    public String viewName;
    public int exposureTimes;
    public long totalDuration;
    public Map<String, String> argsInfo;

    public CommitLog(String pageName, String viewName) {
        this.pageName = pageName;
        this.viewName = viewName;
    }
}
