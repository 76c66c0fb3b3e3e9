// Stand-in for the outside class VelsaRoFeature (com.taobao.android.velsaro.feature, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.feature;

public class VelsaRoFeature {
    public VelsaRoFeature() {
    }

    public Object createTime;

    public java.util.Map<String, Object> data;

    public String featureName;

    public String fromScene;
}
