/*
 * Wraps GLES20 calls to drain the error queue, compile a shader and link a program. compileShader
 * and linkProgram return the new object id, or 0 on failure after logging the driver's message and
 * deleting the failed object. Both drain pending errors first, so a code logged after a failed
 * create belongs to that create call.
 */
package com.duanqu.gpu;

import android.opengl.GLES20;
import android.util.Log;

import junit.framework.Assert;

public class GLUtil {
    private static final String TAG = "OGLUtil";

    public static int getLastError() {
        int err = 0;
        // Reads at most 16 queued errors and stops at the first 0 (GL_NO_ERROR). It returns the
        // last nonzero code seen, so with errors A then B queued the result is B, and with none it
        // is 0.
        for(int i=0;i<16;i++){
            int e = GLES20.glGetError();
            if(0 == e) break;
            err = e;
        }
        return err;
    }

    public static void checkError() {
        // A nonzero queued error fails through JUnit's Assert, which throws AssertionFailedError.
        Assert.assertEquals(0, getLastError());
    }
    public static void deleteShader(int ...shaders) {
        for(final int s : shaders) {
            // Zero ids are skipped, so a failed compile result can be passed in as it is.
            if(0 != s) {
                GLES20.glDeleteShader(s);
            }
        } // for
    } // ()
    public static int compileShader(int type, String source) {
        int ret = 0;
        getLastError();
        int shader = GLES20.glCreateShader(type);
        if(0 == shader) {
            Log.e(TAG, "failed to create shader object: " + getLastError());
            ret = 0;
        } else {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            final int[] ok = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
            // GL_COMPILE_STATUS holds GL_TRUE (1) on success, and anything else is treated as
            // failure.
            if(1 != ok[0]) {
                Log.e(TAG, "shader compilation failure: " + GLES20.glGetShaderInfoLog (shader));
                GLES20.glDeleteShader(shader);
                ret = 0;
            } else {
                ret = shader;
            }
        } // else
        return ret;
    } // ()
    public static int linkProgram(int vs, int fs) {
        int ret = 0;
        getLastError();
        int program = GLES20.glCreateProgram();
        if(0 == program) {
            Log.e(TAG, "failed to create program object: " + getLastError());
            ret = 0;
        } else {
            // The shaders stay attached and are not deleted here, so vs and fs remain owned by the
            // caller.
            GLES20.glAttachShader(program, fs);
            GLES20.glAttachShader(program, vs);
            GLES20.glLinkProgram(program);
            final int[] ok = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, ok, 0);
            if(1 != ok[0]) {
                Log.e(TAG, "program link failure: " + GLES20.glGetProgramInfoLog (program));
                GLES20.glDeleteProgram(program);
                ret = 0;
            } else {
                ret = program;
            }
        }

        return ret;
    }
}
