// Stand-in for the outside class AliNNNet (com.taobao.android.alinnkit.core, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.core;

public class AliNNNet {
    public AliNNNet() {
    }

    public String netBizCode() {
        return null;
    }
}
