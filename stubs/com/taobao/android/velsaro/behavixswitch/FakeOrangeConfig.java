// Stand-in for the outside class FakeOrangeConfig (com.taobao.android.velsaro.behavixswitch, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class FakeOrangeConfig {
    public FakeOrangeConfig() {
    }

    public static FakeOrangeConfig getInstance() {
        return new FakeOrangeConfig();
    }
}
