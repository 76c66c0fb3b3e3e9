package com.alipay.android.app.cctemplate.transport;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.transport.TemplateManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TemplateManager {
    public static boolean whetherNeedUpdate(com.alipay.android.app.cctemplate.model.Template p0, com.alipay.android.app.cctemplate.model.Template p1) { return false; }
    /** Compares two dotted versions part by part as numbers ("5.6.0" > "5.4.2"); a missing part counts as 0. */
    public static int compareVersion(java.lang.String p0, java.lang.String p1) {
        String[] a = p0 == null ? new String[0] : p0.split("\\.");
        String[] b = p1 == null ? new String[0] : p1.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
    public TemplateManager(com.alipay.android.app.cctemplate.api.ITplProvider p0) {}
    public static android.util.Pair<java.lang.Boolean, java.lang.Boolean> needRollback(com.alipay.android.app.cctemplate.model.Template p0, com.alipay.android.app.cctemplate.model.Template p1) { return null; }
    public static boolean whetherNeedUpdate(com.alipay.android.app.cctemplate.model.Template p0, java.lang.Object p1) { return false; }
    public static boolean comparePublishVersion(com.alipay.android.app.cctemplate.model.Template p0, com.alipay.android.app.cctemplate.model.Template p1) { return false; }
    public static boolean compareTemplateForRenderNoUpdate(com.alipay.android.app.cctemplate.model.Template p0, com.alipay.android.app.cctemplate.model.Template p1) { return false; }
    public void verifyAndLoadDynResSync() { }
    public com.alipay.android.app.cctemplate.model.Template getStorage() { return null; }
    public com.alipay.android.app.cctemplate.model.Template getTemplateItem(java.lang.String p0) { return null; }
    public com.alipay.android.app.render.api.ICashierRender.TemplateLoadStatus checkTemplateDownLoadStatusWithTimeout(com.alipay.android.app.cctemplate.model.Template p0, long p1, com.alipay.android.app.render.api.result.RenderStatistic p2) { return null; }
    public boolean updateToEmptyDynResSync() { return false; }
    public java.lang.String createBirdParamsFromTemplate(com.alipay.android.app.cctemplate.model.Template p0) { return ""; }
    public void downloadFromCacheList(com.alipay.android.app.cctemplate.api.ITplTransport p0, java.lang.Object p1) { }
    public java.util.Map<java.lang.String,java.lang.Boolean> downTemplateWithCachedDownLoadTask(com.alipay.android.app.cctemplate.transport.TemplateManager.DownloadItem p0, com.alipay.android.app.cctemplate.api.ITplTransport p1, long p2, java.lang.Object p3, com.alipay.android.app.render.api.result.RenderStatistic p4) { return new java.util.HashMap<>(); }
    public java.util.Map<java.lang.String,java.lang.Boolean> downloadTemplateCheckOverTime(com.alipay.android.app.cctemplate.transport.TemplateManager.DownloadItem p0, com.alipay.android.app.cctemplate.api.ITplTransport p1, boolean p2, java.lang.Object p3, com.alipay.android.app.render.api.ICashierRender.RenderParams p4) { return new java.util.HashMap<>(); }
    public android.util.Pair downloadTemplate(java.util.List<com.alipay.android.app.cctemplate.transport.TemplateManager.DownloadItem> p0, com.alipay.android.app.cctemplate.api.ITplTransport p1, boolean p2) { return null; }
    public static java.lang.Object logTemplateUpdateFromDownloadResult(java.util.Map p0, java.util.Map p1, java.lang.Object p2, com.alipay.android.app.render.api.ICashierRender.RenderParams p3) { return null; }
    public boolean downloadDynResAsync(com.alipay.android.app.cctemplate.model.Template.ResInfo p0, java.lang.Object p1, com.alipay.android.app.safepaylogv2.api.TemplateInfo p2, com.alipay.android.app.cctemplate.transport.ResDownloadListener p3, com.alipay.android.app.render.api.ICashierRender.RenderParams p4) { return false; }
    public static java.lang.Object whetherNeedUpdate(java.lang.Object p0, com.alipay.android.app.cctemplate.model.Template p1) { return null; }

    public static class DownloadItem {
        public boolean mNeedForceUpdate;
        public java.lang.String mTplId;
        public com.alipay.android.app.cctemplate.transport.TemplateManager.TemplateStatus mStatus;
        public com.alipay.android.app.cctemplate.model.Template.ResInfo mResInfo;
        public DownloadItem(java.lang.String p0, java.lang.String p1, Object p2, java.lang.Object p3, boolean p4, boolean p5) {}
        public DownloadItem(java.lang.String p0, java.lang.String p1, com.alipay.android.app.cctemplate.transport.TemplateManager.TemplateStatus p2, java.lang.Object p3, boolean p4, boolean p5) {}
    }

    /** What a template's check against the stored one found: new, newer, to force, the same, or failed. */
    public enum TemplateStatus {
        ADD,
        UPDATE,
        FORCE,
        EXIST,
        FAIL;

        /** The status as a template's update log names it. */
        public final String mFlag = name();
    }
}
