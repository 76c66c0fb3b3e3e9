/*
 * Checked exception with a message, for OpenGL failures callers must handle.
 */
package com.taobao.taopai.opengl;

public class OpenGLException extends Exception {

    public OpenGLException(String message) {
        super(message);
    }

}
