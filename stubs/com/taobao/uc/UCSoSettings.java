// Stand-in for the outside class UCSoSettings (com.taobao.uc, not served): the members that the app calls, with plain default answers.
package com.taobao.uc;

public class UCSoSettings {
    public UCSoSettings() {
    }

    private static UCSoSettings sharedInstance;

    public String UC_CORE_URL_32;

    public String UC_CORE_URL_64;

    public String UC_CORE_URL_DEBUG_32;

    public String UC_CORE_URL_DEBUG_64;

    public static UCSoSettings getInstance() {
        synchronized (UCSoSettings.class) {
            if (sharedInstance == null) {
                sharedInstance = new UCSoSettings();
            }
            return sharedInstance;
        }
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        UC_CORE_URL_64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        UC_CORE_URL_32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        UC_CORE_URL_DEBUG_64 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        UC_CORE_URL_DEBUG_32 = url;
        return this;
    }
}
