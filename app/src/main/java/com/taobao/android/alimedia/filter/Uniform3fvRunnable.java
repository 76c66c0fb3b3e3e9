/*
 * Queued update that uploads a single vec3 uniform from the first three floats of arrayValue.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

class Uniform3fvRunnable implements Runnable {
    int location;

    float[] arrayValue;

    public void run() {
        GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
    }
}
