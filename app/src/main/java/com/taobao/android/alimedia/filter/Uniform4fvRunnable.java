/*
 * Queued update that uploads a single vec4 uniform from the first four floats of arrayValue.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

class Uniform4fvRunnable implements Runnable {
    int location;

    float[] arrayValue;

    public void run() {
        GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
    }
}
