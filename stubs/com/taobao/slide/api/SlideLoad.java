// Stand-in for the outside class SlideLoad (com.taobao.slide.api, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.api;

public class SlideLoad {
    public SlideLoad() {
    }

    private static SlideLoad sharedInstance;

    public static boolean isDebug;

    public static SlideLoad getInstance() {
        synchronized (SlideLoad.class) {
            if (sharedInstance == null) {
                sharedInstance = new SlideLoad();
            }
            return sharedInstance;
        }
    }

    public void subscribeByTag(String[] a0, Object a1) {
    }

    // The download and use reports of a pod's resource go to the slide server, which is not here:
    // they are only logged.
    public void commitDownload(Object statData, String digest, int code, String errorInfo) {
        android.util.Log.d("SlideLoad", "download " + digest + " code " + code + " " + errorInfo);
    }

    public void commitUse(Object statData, String digest, int code, String errorInfo) {
        android.util.Log.d("SlideLoad", "use " + digest + " code " + code + " " + errorInfo);
    }
}
