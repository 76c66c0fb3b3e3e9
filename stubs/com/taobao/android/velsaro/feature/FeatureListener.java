// Stand-in for the outside interface FeatureListener (com.taobao.android.velsaro.feature, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.feature;

public interface FeatureListener {
    void onResult(String a0, VelsaRoFeature a1);
}
