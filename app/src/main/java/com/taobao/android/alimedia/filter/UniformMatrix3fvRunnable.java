/*
 * Queued update that uploads one untransposed 3x3 matrix to location.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

class UniformMatrix3fvRunnable implements Runnable {
    int location;

    float[] matrix;

    public void run() {
        GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
    }
}
