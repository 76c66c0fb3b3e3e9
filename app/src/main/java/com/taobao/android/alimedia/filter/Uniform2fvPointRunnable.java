/*
 * Queued update that uploads point's x and y, read when it runs, to a vec2 uniform.
 */
package com.taobao.android.alimedia.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

class Uniform2fvPointRunnable implements Runnable {

    int location;

    PointF point;

    public void run() {
        float[] arrayValue = new float[] {point.x, point.y};
        GLES20.glUniform2fv(location, 1, arrayValue, 0);
    }

}
