// Stand-in for the outside class FakeOrangeConfig (com.taobao.android.velsaro.behavixswitch, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class FakeOrangeConfig {
    public FakeOrangeConfig() {
    }

    public String getConfig(String a0, String a1, String a2) {
        return null;
    }

    public static FakeOrangeConfig getInstance() {
        return new FakeOrangeConfig();
    }

    public void updateConfig(String a0, Object a1) {
    }
}
