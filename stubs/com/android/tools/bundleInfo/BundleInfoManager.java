// Stand-in for the outside class BundleInfoManager (com.android.tools.bundleInfo, not served): the members that the app calls, with plain default answers.
package com.android.tools.bundleInfo;

public class BundleInfoManager {
    public BundleInfoManager() {
    }

    private static BundleInfoManager sharedInstance;

    public void getDynamicFeatureInfo(String a0) {
    }

    public java.util.List<com.android.tools.bundleInfo.DynamicFeatureInfo> getFeatureInfos() {
        return null;
    }

    public static BundleInfoManager instance() {
        synchronized (BundleInfoManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new BundleInfoManager();
            }
            return sharedInstance;
        }
    }
}
