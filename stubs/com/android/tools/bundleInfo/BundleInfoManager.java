// Stand-in for the outside class BundleInfoManager (com.android.tools.bundleInfo, not served): the members that the app calls, with plain default answers.
package com.android.tools.bundleInfo;

public class BundleInfoManager {
    public BundleInfoManager() {
    }

    private static BundleInfoManager sharedInstance;

    /** The dynamic features this build knows of; none are bundled here. */
    private final java.util.List<com.android.tools.bundleInfo.DynamicFeatureInfo> featureInfos = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The info of the named feature, or null when the build has none. */
    public DynamicFeatureInfo getDynamicFeatureInfo(String name) {
        for (DynamicFeatureInfo info : featureInfos) {
            if (info.featureName != null && info.featureName.equals(name)) {
                return info;
            }
        }
        return null;
    }

    public java.util.List<com.android.tools.bundleInfo.DynamicFeatureInfo> getFeatureInfos() {
        return featureInfos;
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
