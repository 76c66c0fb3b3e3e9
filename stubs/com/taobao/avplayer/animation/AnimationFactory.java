// Stand-in for the class com.taobao.avplayer.animation.AnimationFactory of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.animation;

public class AnimationFactory {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AnimationFactory() {
    }

    public static android.view.animation.Animation createStartAnimation(java.util.List p0) {
        return null;
    }
}
