/*
 * Collects vertex and fragment shader text in two buffers and turns them into a GL program in
 * build(). Text can come from char sequences or assets, and each call appends to the end, so
 * callers must add pieces in the order the final source needs. build compiles both stages and
 * links only if both compiled. If no program results, it deletes whatever shader ids it holds. The
 * buffers are never cleared, so a second build recompiles the same text.
 */
package com.duanqu.gpu;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.duanqu.util.Assert;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * - 请注意, {@link #addShaderSource(int, CharSequence)} 是重载的!
 */
public class ProgramBuilder {
    private final StringBuilder _VertexShaderSource = new StringBuilder();
    private final StringBuilder _FragmentShaderSource = new StringBuilder();
    /**
     * Any value other than the two GLES20 stage constants throws IllegalArgumentException before
     * anything is appended.
     */
    private StringBuilder getSource(int type) {
        final StringBuilder ret;
        switch(type) {
            default :
                throw new IllegalArgumentException("invalid type: " + type);
            case GLES20.GL_VERTEX_SHADER:
                ret = _VertexShaderSource;
                break;
            case GLES20.GL_FRAGMENT_SHADER:
                ret = _FragmentShaderSource;
                break;
        }
        return ret;
    }
    public void addShaderSource(int type, CharSequence src) {
        getSource(type).append(src);
    }
    /**
     * Reads the asset in 2048-char chunks and appends them to the chosen stage. A missing asset
     * becomes IllegalArgumentException. The reader is closed when reading ends, and a read error
     * goes to Assert.failWith inside the loop.
     */
    public void addShaderSource(AssetManager am, int type, String name) {
        final Reader is;
        try {
            is = new InputStreamReader(am.open(name));
        } catch(IOException ex) {
            throw new IllegalArgumentException(ex);
        } // try open
        final char[] tmp = new char[0x00000800];
        try {
        while(true) try {
            final int sz = is.read(tmp, 0, tmp.length);
            // read returns -1 at end of stream. Returning from here still runs the finally block
            // that closes the reader.
            if(0 > sz) return;
            // Only the sz chars just read are appended, since a short read leaves stale chars at
            // the end of tmp.
            getSource(type).append(tmp, 0, sz);
        } catch(IOException ex) {
            Assert.failWith(ex);
        } // for
        } finally {
            try {
                is.close();
            } catch(IOException ignored) {
            }
        } // try close
    } // ()
    public int build() {
        // The fragment stage is compiled before the vertex stage. Both compiles are attempted even
        // when the first one fails.
        final int fs = compileShader(GLES20.GL_FRAGMENT_SHADER);
        final int vs = compileShader(GLES20.GL_VERTEX_SHADER);
        int ret = 0;
        // A zero id from either stage means that stage failed, and linking is skipped.
        if(0 != fs && 0 != vs) {
            final int pr = GLUtil.linkProgram(vs, fs);
            if(0 != pr) {
                ret = pr;
            }
        } // if
        if(0 == ret) {
            // A stage that failed to compile is already deleted inside GLUtil.compileShader and
            // arrives here as 0, which deleteShader skips. Only the surviving shader is deleted.
            GLUtil.deleteShader(fs, vs);
        }
        return ret;
    }
    private int compileShader(int type) {
        final String src;
        switch(type) {
            default :
                return (Integer) Assert.failWith("unexpected shader type: " + type);
            case GLES20.GL_VERTEX_SHADER:
                src = _VertexShaderSource.toString();
                break;
            case GLES20.GL_FRAGMENT_SHADER:
                src = _FragmentShaderSource.toString();
                break;
        }
        return GLUtil.compileShader(type, src);
    }
}
