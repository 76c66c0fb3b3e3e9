/*
 * Queued uniform update that uploads the whole float array to a float-array uniform, one element
 * per float.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

class Uniform1fvRunnable implements Runnable {
    int location;

    float[] arrayValue;

    public void run() {
        GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
    }
}
