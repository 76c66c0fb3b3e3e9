// Stand-in for the TNode layout-manager SDK class AnimationTransition: only what the app calls. The style
// values an animation runs to; the defaults (1 for the color, -1 for the others, no offset or transform)
// mean "not animated".
package com.taobao.tao.flexbox.layoutmanager.animation;

import android.graphics.PointF;

public class AnimationTransition {
    public int backgroundColor = 1;
    public int width = -1;
    public int height = -1;
    public float opacity = -1.0F;
    public PointF centerOffset;
    public Transform transform;
}
