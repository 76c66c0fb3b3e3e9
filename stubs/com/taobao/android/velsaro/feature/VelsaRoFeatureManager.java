// Stand-in for the outside class VelsaRoFeatureManager (com.taobao.android.velsaro.feature, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.feature;

public class VelsaRoFeatureManager {
    public VelsaRoFeatureManager() {
    }

    public void addFeature(VelsaRoFeature a0) {
    }

    public void featureNotify(Object a0, VelsaRoFeature a1) {
    }

    public static VelsaRoFeatureManager getInstance() {
        return new VelsaRoFeatureManager();
    }
}
