/*
 * Compiles and links the descriptor's shader sources into a GL program on attach and deletes the
 * program and both shaders on detach. use skips glUseProgram when this program is already current,
 * tracked by one static id that every instance shares, and then notifies an optional observer.
 * Uniform and attribute locations are looked up by name and cached unless caching is turned off.
 */
package com.taobao.gpuviewx.base.gl.program;

import android.opengl.GLES20;

import com.taobao.gpuviewx.Utils;
import com.taobao.gpuviewx.base.gl.GLObject;
import com.taobao.gpuviewx.base.operate.IObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GLProgram<T extends IGLProgramDescriptor> extends GLObject {

    public final T descriptor;
    private int mVertexShader;
    private int mFragmentShader;
    /**
     * Held weakly, so the program does not keep the observer alive, and a cleared reference just
     * skips the notification.
     */
    private WeakReference<IObserver<GLProgram>> mUseObserver;
    /**
     * Uniform and attribute lookups share this one map, so a uniform and an attribute with the
     * same name get the same cached value, and -1 results are cached too.
     */
    private Map<String, Integer> mLocationCache = new HashMap<>();
    private boolean disableLocCache;
    /**
     * Integer.MAX_VALUE matches no program name, so the next use of any program always calls
     * glUseProgram.
     */
    private static int currentProgramId = Integer.MAX_VALUE;

    public GLProgram(T descriptor) {
        this.descriptor = descriptor;
    }

    public final void disableLocCache() {
        disableLocCache = true;
    }

    public final void setProgramUseObserver(IObserver<GLProgram> observer) {
        mUseObserver = new WeakReference<>(observer);
    }

    public final void use() {
        if (currentProgramId != mName[0]) {
            GLES20.glUseProgram(mName[0]);
            currentProgramId = mName[0];
        }
        if (mUseObserver != null && mUseObserver.get() != null) {
            // The observer is called on every use, even when the program was already current.
            mUseObserver.get().observe(this);
        }
    }

    @Override
    protected final boolean onAttach() {
        // A shader that fails to compile is reported and deleted in loadShader, but its id is
        // still returned and attached here.
        mFragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, descriptor.getFragmentShaderCode());
        mVertexShader = loadShader(GLES20.GL_VERTEX_SHADER, descriptor.getVertexShaderCode());
        mName[0] = GLES20.glCreateProgram();
        if (mName[0] != 0) {
            GLES20.glAttachShader(mName[0], mVertexShader);
            GLES20.glAttachShader(mName[0], mFragmentShader);
            GLES20.glLinkProgram(mName[0]);
            final int linkStatus[] = new int[1];
            GLES20.glGetProgramiv(mName[0], GLES20.GL_LINK_STATUS, linkStatus, 0);

            if (linkStatus[0] != GLES20.GL_TRUE) {
                String info = GLES20.glGetProgramInfoLog(mName[0]);
                // detach deletes both shaders and the program before the failure is reported.
                detach();
                Utils.illegal(info);
                return false;
            }
        } else {
            Utils.illegal("Failed to create program." + descriptor.getFragmentShaderCode() + "$" + descriptor.getVertexShaderCode());
            return false;
        }
        return true;
    }

    @Override
    protected final void onDetach() {
        GLES20.glDeleteShader(mFragmentShader);
        GLES20.glDeleteShader(mVertexShader);
        GLES20.glDeleteProgram(mName[0]);
    }

    public final int getUniformLocation(String name) {
        int loc;
        // Only a cache hit skips GL; with caching off every call queries GL.
        if (!disableLocCache && mLocationCache.get(name) != null) {
            return mLocationCache.get(name);
        }
        loc = GLES20.glGetUniformLocation(mName[0], name);
        if (!disableLocCache) {
            mLocationCache.put(name, loc);
        }
        return loc;
    }

    public final int getAttribLocation(String name) {
        int loc;
        if (!disableLocCache && mLocationCache.get(name) != null) {
            return mLocationCache.get(name);
        }
        loc = GLES20.glGetAttribLocation(mName[0], name);
        if (!disableLocCache) {
            mLocationCache.put(name, loc);
        }
        return loc;
    }

    private static int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            int compiled[] = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                String detailInfo = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                Utils.illegal((type == GLES20.GL_VERTEX_SHADER ? "Vertex" : "Fragment") + " program error:" + detailInfo);
            }
        }
        // A returned 0 means glCreateShader failed.
        return shader;
    }

    public static void clean() {
        // Call this when the GL program binding may have changed without use, so the next use
        // rebinds.
        currentProgramId = Integer.MAX_VALUE;
    }
}
