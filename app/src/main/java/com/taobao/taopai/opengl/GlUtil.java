/*
 * Static helpers for creating GL textures and for compiling and linking shader programs. Texture
 * creation generates a name, and the sized and Bitmap variants also bind it and upload level 0,
 * leaving the texture bound. buildProgram compiles both shaders, binds the requested attribute
 * locations before linking, and throws OpenGLException carrying the driver's info log when
 * compilation or linking fails.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Collection of OpenGL shader and textures-related utility functions.
 */
public class GlUtil {

    private GlUtil() {}

    /**
     * Only generates a name and records the target; nothing is bound or allocated.
     */
    public static Texture createTextureObject(final int type) {
        final int[] args = new int[1];
        GLES20.glGenTextures(1, args, 0);

        final Texture texture = new Texture();
        texture.id = args[0];
        texture.target = type;

        return texture;
    }

    public static Texture createTextureOES() {
        return createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public static Texture createTexture2D() {
        return createTextureObject(GLES20.GL_TEXTURE_2D);
    }

    public static Texture createTexture2D(final int width, final int height, final int format, final int type) {
        final Texture texture = createTexture2D();

        GLES20.glBindTexture(texture.target, texture.id);
        // Passes the same value as internal format and pixel format, and null data, so storage is
        // allocated but left undefined.
        GLES20.glTexImage2D(texture.target, 0, format, width, height, 0/* border */, format, type, null);

        return texture;
    }

    public static Texture createTexture2D(Bitmap bitmap) {
        final Texture texture = createTexture2D();

        GLES20.glBindTexture(texture.target, texture.id);
        // The format and type are taken from the bitmap by GLUtils.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        return texture;
    }

    protected void onClear() {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public static int buildProgram(
        String vertexShader,
        String fragmentShader,
        String[] attributes,
        int[][] locations) throws Exception {
        int vs = 0;
        int fs = 0;
        int program = 0;
        // On success the shaders are deleted in finally right after linking, since GL keeps them
        // alive while they stay attached to the program. If compiling fails, the handle that was
        // not created is still 0, and deleting 0 is ignored by GL.
        try {
            vs = buildShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            fs = buildShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            program = linkProgram(vs, fs, attributes, locations);
        } finally {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
        }
        return program;
    }

    private static int linkProgram(int vs, int fs, String[] attributes, int[][] locations) throws Exception {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);

        // Locations take effect only if they are bound before glLinkProgram; a null name skips its
        // entry, and locations[i][0] gives the index to bind.
        if (null != attributes) {
            for (int i = 0; i < attributes.length; ++i) {
                if (null != attributes[i]) {
                    GLES20.glBindAttribLocation(program, locations[i][0], attributes[i]);
                }
            }
        }

        GLES20.glLinkProgram(program);

        int[] result = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, result, 0);
        if (GLES20.GL_TRUE != result[0]) {
            String infoLog = GLES20.glGetProgramInfoLog(program);
            // The program is deleted before throwing so that a failed link leaves no program
            // object behind.
            GLES20.glDeleteProgram(program);
            throw new OpenGLException(infoLog);
        }

        return program;
    }

    public static int buildShader(int type, String source) throws Exception {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] result = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, result, 0);
        if (GLES20.GL_TRUE != result[0]) {
            String infoLog = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new OpenGLException(infoLog);
        }

        return shader;
    }

    /**
     * Maps 0 to 31 to GL_TEXTURE0 + unit, for example 3 maps to GL_TEXTURE0 + 3. Any other value,
     * such as an enum already in GL_TEXTURE form, is returned unchanged.
     */
    public static int toTextureUnit(int unit) {
        if (unit >= 0 && unit < 32) {
            return GLES20.GL_TEXTURE0 + unit;
        }

        return unit;
    }

}
