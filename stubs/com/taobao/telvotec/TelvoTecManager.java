// Stand-in for the outside class TelvoTecManager (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

public class TelvoTecManager {
    public TelvoTecManager() {
    }

    private static TelvoTecManager sharedInstance;

    public java.lang.String getMiniAppFilePath(String a0, String a1) {
        return null;
    }

    public static TelvoTecManager instance() {
        synchronized (TelvoTecManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new TelvoTecManager();
            }
            return sharedInstance;
        }
    }

    public boolean isResourceInstalled(String a0) {
        return false;
    }

    public void removeAZCache(String a0) {
    }

    public void syncSubProcessConfig() {
    }

    public void updatePack(String a0, String a1, int a2, Object a3) {
    }
}
