package com.alipay.android.app.safepaylog.api;

// Stand-in for the payment SDK class com.alipay.android.app.safepaylog.api.LogItem (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogItem {

    public static class TemplateDownloadUsage {
        public static final java.lang.Object DownloadFromRenderButNotRendered = null;
        public static final java.lang.Object DownloadFromRenderAndRendered = null;
    }

    public static class TemplateUpdateScene {
    }

    public static class TemplateUpdateSource {
        public static final java.lang.String CDN = "CDN";
        public static final java.lang.String TMS = "TMS";
        public static final java.lang.Object Unset = null;
        public static final java.lang.Object CDNFailedThenTMS = null;
    }

    public static class TemplateInfo {
        public void setUpdateSource(java.lang.String p0) { }
        public java.lang.Object getInnerUpdateSource() { return TemplateUpdateSource.Unset; }
        public void setUpdateSource(java.lang.Object p0) { }
        public java.lang.String mUpdateTime;
    }
}
