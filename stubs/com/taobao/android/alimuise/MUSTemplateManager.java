// Stand-in for the outside class MUSTemplateManager (com.taobao.android.alimuise, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimuise;

public class MUSTemplateManager {
    public MUSTemplateManager() {
    }

    private static MUSTemplateManager sharedInstance;

    public void clearLocalReplace() {
    }

    public static MUSTemplateManager getInstance() {
        synchronized (MUSTemplateManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new MUSTemplateManager();
            }
            return sharedInstance;
        }
    }

    public Object getLocalReplaceSnapshot() {
        return null;
    }

    public void setForceDownload(boolean a0) {
    }

    public void setLocalReplace(String a0, Object a1) {
    }

    public void setLocalReplace(String a0, String a1) {
    }

    public void setSkipCheckMd5(boolean a0) {
    }
}
