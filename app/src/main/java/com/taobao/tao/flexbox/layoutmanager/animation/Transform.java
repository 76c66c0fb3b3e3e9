/*
 * Holds a transform's translate offset, scale factors and rotation angle for animation.
 */
package com.taobao.tao.flexbox.layoutmanager.animation;

import android.graphics.PointF;

public class Transform {
    public PointF translate;
    public PointF scale;
    public float rotate;

    public Transform() {
    }
}
