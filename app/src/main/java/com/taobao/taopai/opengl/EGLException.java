/*
 * Checked exception that carries an EGL error code and appends it to the message after a colon.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;

public class EGLException extends Exception {
    public final int code;
    public EGLException(String message, int code) {
        super(message + ": " + code);
        this.code = code;
    }

    public EGLException(String message) {
        // Reads the calling thread's latest EGL error, which eglGetError also resets.
        this(message, EGL14.eglGetError());
    }

    public EGLException() {
        this("eglGetError()");
    }
}
