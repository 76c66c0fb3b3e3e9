package com.alipay.android.app.render.api;

// Stand-in for the payment SDK class com.alipay.android.app.render.api.ICashierRender (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ICashierRender {
    public static class RenderParams {
        public boolean isPreRender;
        public com.alipay.android.app.render.api.result.RenderStatistic getRenderStatistic() { return null; }
        public boolean tplDownloadSync;
        public RenderParams(boolean p0, boolean p1, boolean p2, com.alipay.android.app.safepaylog.api.LogItem.TemplateUpdateScene p3) {}
    }

    /** How loading a template ended. */
    public enum TemplateLoadStatus {
        SUCCESS,
        FAILED,
        PENDING
    }
}
