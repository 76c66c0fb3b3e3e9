/*
 * Records timings keyed by scene name, app key and version: a page's total time, or a component's
 * load and total time along with a scene count.
 */
package com.alibaba.android.wing.util.apibridge;

public interface UTHelper {

    String API = "utHelper";

    void recordPageTime(String sceneName, String appKey, String version, long totalTime);

    void recordComponentTime(String sceneName, String appKey, String version, String componentName, long loadTime,
            long totalTime, long scenePv);
}
