package com.uc.webview.export.extension;

import com.uc.webview.export.annotations.Api;

@Api public class BreakpadConfig {
    /**
     * The constructor overwrites this with crashDir unchecked. Pass non-null, as its doc asks.
     */
    public String mCrashDir = "";
    public String mUploadUrl = "http://203.0.113.10:8012/upload";
    public String mCrashLogFileName = "";
    public boolean mEnableJavaLog = true;
    /**
     * Both log flags default to true.
     */
    public boolean mEnableEncryptLog = true;
    /**
     * custom crash info prefix , can be add to log file name.
     */
    public String mCrashLogPrefix = null;
    /**
     * BreakpadConfig
     * @param crashDir NonNull.
     */
    public BreakpadConfig(String crashDir){ this.mCrashDir = crashDir;}
}
