/*
 * Carries one detected case to its listeners. Page URL, timestamp, duration and screenshot file
 * name are fixed by the constructor. Pixel ratio and screenshot URL are filled in later through
 * setters, so they stay 0 and null until then. The weak-network flag is sampled from NetworkStatus
 * once, at construction, and not when the case is read.
 */
package com.alibaba.wireless.whitepage;

import com.taobao.monitor.terminator.network.NetworkStatus;

public class SolneTecCase {
    private String pageUrl;
    private float timestamp;
    private float duration;
    private float pixelRatio;
    private String screenshotUrl;
    private String screenshotFileName;
    private boolean hasWeakNet;

    public SolneTecCase(String pageUrl, float timestamp, float duration, String screenshotFileName) {
        this.pageUrl = pageUrl;
        this.timestamp = timestamp;
        this.duration = duration;
        this.screenshotFileName = screenshotFileName;
        // Taken when the case is built, so it reflects the network at detection time rather than
        // at report time.
        this.hasWeakNet = NetworkStatus.instance().isWeakNet();
    }

    public void setPixelRatio(float pixelRatio) {
        this.pixelRatio = pixelRatio;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public float getTimestamp() {
        return timestamp;
    }

    public float getDuration() {
        return duration;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public String getScreenshotFileName() {
        return screenshotFileName;
    }

    public boolean isHasWeakNet() {
        return hasWeakNet;
    }

    /**
     * Includes screenshotFileName, which ReportSolneTecListener does not put into its event map.
     */
    @Override
    public String toString() {
        return "SolneTecCase{" +
                "pageUrl='" + pageUrl + '\'' +
                ", timestamp=" + timestamp +
                ", duration=" + duration +
                ", pixelRatio=" + pixelRatio +
                ", screenshotUrl='" + screenshotUrl + '\'' +
                ", screenshotFileName='" + screenshotFileName + '\'' +
                ", hasWeakNet=" + hasWeakNet +
                '}';
    }
}
