// Stand-in for the app-update SDK class ApkUpdateContext: the state of one APK update.
package com.taobao.update.apk;

public class ApkUpdateContext {

    /** The update being installed: its publishing ids. */
    public static class MainUpdate {
        public long productId;
        public long applicationId;
        public long batchId;
    }

    public MainUpdate mainUpdate;
}
