package com.alipay.android.app.sys;

// Stand-in for the payment SDK class com.alipay.android.app.sys.GlobalContext (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class GlobalContext {
    public static synchronized com.alipay.android.app.sys.GlobalContext getInstance() { if (sInstance == null) { sInstance = new GlobalContext(); } return sInstance; }
    public static java.lang.String getTriDesKey() { return ""; }
    public static void updateCurrentWinTpName(java.lang.Object p0) { }
    private static com.alipay.android.app.sys.GlobalContext sInstance;
    /** The SDK's settings: not a debug build, no RSA key here (the payment server's key is not in the app), logs in the temp folder. */
    public static class Config {
        public boolean isDebug() { return false; }
        public java.lang.String getRsaPublicKey() { return null; }
        public java.lang.String getLogsPath() { return new java.io.File(System.getProperty("java.io.tmpdir"), "msp_logs").getPath(); }
    }
    private final Config config = new Config();
    public Config getConfig() { return config; }
    public long getProcessTime() { return 0L; }
    public android.content.Context getContext() { return null; }
    public void setIsSubmitState(boolean p0) { }
    public java.lang.Object getTradeNo() { return null; }
    public boolean isSubmitState() { return false; }
    public void setmTradeNo(java.lang.String p0) { }
}
