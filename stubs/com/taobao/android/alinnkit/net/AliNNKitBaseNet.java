// Stand-in for the outside class AliNNKitBaseNet (com.taobao.android.alinnkit.net, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.net;

public class AliNNKitBaseNet {
    public AliNNKitBaseNet() {
    }

    public void release() {
    }
}
