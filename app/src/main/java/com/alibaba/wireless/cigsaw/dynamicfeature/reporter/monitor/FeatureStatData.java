/*
 * Mutable record of one feature stage's outcome, with error details and URL.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor;

public class FeatureStatData {
    public String bundleName;
    public long duration;
    public String errorCode;
    public String errorMsg;
    public String stage;
    public boolean success;
    public String url;
}
