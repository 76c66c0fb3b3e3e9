// Stand-in for the class com.taobao.avplayer.animation.data.AnimationObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.animation.data;

public class AnimationObject {
    public java.lang.Object orientation;
    public java.lang.String type;

    public AnimationObject() {
    }
}
