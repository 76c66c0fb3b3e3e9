// Stand-in for the outside class AliNNFlipType (com.taobao.android.alinnkit.core, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.core;

public class AliNNFlipType {
    public AliNNFlipType() {
    }

    public static final AliNNFlipType FLIP_NONE = null;

    public static final String FLIP_Y = "FLIP_Y";
}
