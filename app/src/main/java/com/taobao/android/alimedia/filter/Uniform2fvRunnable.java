/*
 * Queued update that uploads arrayValue as a vec2 array, two floats per element, so 6 floats set 3
 * vec2s.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

class Uniform2fvRunnable implements Runnable {
    int location;

    float[] arrayValue;

    public void run() {
        GLES20.glUniform2fv(location, arrayValue.length / 2, FloatBuffer.wrap(arrayValue));
    }
}
