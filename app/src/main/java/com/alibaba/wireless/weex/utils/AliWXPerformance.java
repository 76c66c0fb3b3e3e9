/*
 * Holds one WXPerformance record together with a set of page-loading timing values as public,
 * freely writable fields, and renders them all as one readable string.
 */
package com.alibaba.wireless.weex.utils;

import com.taobao.weex.common.WXPerformance;

public class AliWXPerformance {
    /**
     * May be null, and toString still works because StringBuilder.append writes the text "null"
     * for a null object.
     */
    public WXPerformance wxPerformance;
    /**
     * Timing fields start at zero, so any stage never assigned shows as 0 in the string.
     */
    public long getPageConfigsTime;
    public long getUrlContentTime;
    public long loadTelvoTecTime;
    public long loadLocalCacheTime;
    public long combineJSBundleTime;
    public long pageInitTime;
    public long pageLoadTime;
    public long preFetchDataTime;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AliWXPerformance{");
        sb.append("wxPerformance=").append(wxPerformance);
        sb.append(", getPageConfigsTime=").append(getPageConfigsTime);
        sb.append(", getUrlContentTime=").append(getUrlContentTime);
        sb.append(", loadTelvoTecTime=").append(loadTelvoTecTime);
        sb.append(", loadLocalCacheTime=").append(loadLocalCacheTime);
        sb.append(", combineJSBundleTime=").append(combineJSBundleTime);
        sb.append(", pageInitTime=").append(pageInitTime);
        sb.append(", pageLoadTime=").append(pageLoadTime);
        sb.append(", preFetchDataTime=").append(preFetchDataTime);
        sb.append('}');
        return sb.toString();
    }
}
