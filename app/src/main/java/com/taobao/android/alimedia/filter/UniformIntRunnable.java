/*
 * Queued update that sets an int or sampler uniform to intValue.
 */
package com.taobao.android.alimedia.filter;

import android.opengl.GLES20;

class UniformIntRunnable implements Runnable {

    int location;

    int intValue;

    public void run() {
        GLES20.glUniform1i(location, intValue);
    }

}
