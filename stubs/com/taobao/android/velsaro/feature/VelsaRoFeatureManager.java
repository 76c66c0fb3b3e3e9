// Stand-in for the outside class VelsaRoFeatureManager (com.taobao.android.velsaro.feature, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.feature;

public class VelsaRoFeatureManager {
    public VelsaRoFeatureManager() {
    }

    private static VelsaRoFeatureManager sharedInstance;

    /** Each listener with the feature names it subscribed to; none without the SDK. */
    public final java.util.HashMap<FeatureListener, java.util.List<String>> listeners = new java.util.HashMap<>();

    public void addFeature(VelsaRoFeature a0) {
    }

    public void featureNotify(Object a0, VelsaRoFeature a1) {
    }

    public static VelsaRoFeatureManager getInstance() {
        synchronized (VelsaRoFeatureManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new VelsaRoFeatureManager();
            }
            return sharedInstance;
        }
    }
}
