// Stand-in for the outside class FakeOrangeConfig (com.taobao.android.velsaro.behavixswitch, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class FakeOrangeConfig {
    public FakeOrangeConfig() {
    }

    private static FakeOrangeConfig sharedInstance;

    public String getConfig(String a0, String a1, String a2) {
        return null;
    }

    public static FakeOrangeConfig getInstance() {
        synchronized (FakeOrangeConfig.class) {
            if (sharedInstance == null) {
                sharedInstance = new FakeOrangeConfig();
            }
            return sharedInstance;
        }
    }

    public void updateConfig(String a0, Object a1) {
    }
}
