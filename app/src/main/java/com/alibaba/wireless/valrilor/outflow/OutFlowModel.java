/*
 * One scheme's outflow entry; the shown code reports only its scheme and appName.
 */
package com.alibaba.wireless.valrilor.outflow;

public class OutFlowModel {
    public String appName;
    public String scheme;
    public String appDownloadUrl;
    public String appPackageName;
    public String landingUrl;
    public boolean showDialog;
}
