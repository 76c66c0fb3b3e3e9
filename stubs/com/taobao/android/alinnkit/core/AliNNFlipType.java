// Stand-in for the outside class AliNNFlipType (com.taobao.android.alinnkit.core, not served): AliNN kit; no neural network runs here: how the input image is flipped before inference.
package com.taobao.android.alinnkit.core;

public enum AliNNFlipType {
    FLIP_NONE,
    FLIP_Y
}
