// Stand-in for the outside class TelvoTecManager (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

public class TelvoTecManager {
    public TelvoTecManager() {
    }

    public <T> T getMiniAppFilePath(String a0, String a1) {
        return null;
    }

    public static TelvoTecManager instance() {
        return new TelvoTecManager();
    }

    public boolean isResourceInstalled(String a0) {
        return false;
    }

    public void removeAZCache(String a0) {
    }

    public void syncSubProcessConfig() {
    }

    public <T> T updatePack(String a0, String a1, int a2, Object a3) {
        return null;
    }
}
