/*
 * Snapshots the current GL context's version string, vendor, renderer and a few implementation
 * limits when constructed, so later checks such as hasFenceSyncES3 read cached fields instead of
 * querying GL again. Every field comes from a GL call, so construction needs a current context on
 * the calling thread.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;
import android.opengl.GLES31;

@SuppressWarnings("all")
public class DeviceDescription{
    public final int versioni;
    public final String version;
    public final String vendor;
    public final String renderer;

    public final int maxTextureImageUnits;
    public final int maxTextureSize;
    public final int maxVaryingVectors;
    public final int maxVertexUniformVectors;

    public int getMajorVersion() {
        // versioni keeps major in the high 16 bits and minor in the low 16; ES 3.1 is stored as
        // 0x30001 and shifting right by 16 gives 3.
        return versioni >> 16;
    }

    public DeviceDescription(int api) {

        int majorVersion;
        int minorVersion;

        // One scratch array is reused by every glGet1i call below.
        final int[] buffer = new int[1];

        if (3 <= api) {
            majorVersion = OpenGL.glGet1i(GLES31.GL_MAJOR_VERSION, buffer);
            minorVersion = OpenGL.glGet1i(GLES31.GL_MINOR_VERSION, buffer);
        } else {
            // below ES 3 the requested API level serves as the major version
            majorVersion = api;
            minorVersion = 0;
        }

        // For example an API level of 2 gives major 2, minor 0 and versioni 0x20000.
        versioni = (majorVersion << 16) + minorVersion;

        // cache these values
        version = GLES20.glGetString(GLES20.GL_VERSION);
        vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        renderer = GLES20.glGetString(GLES20.GL_RENDERER);

        maxTextureImageUnits = OpenGL.glGet1i(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, buffer);

        maxTextureSize = OpenGL.glGet1i(GLES20.GL_MAX_TEXTURE_SIZE, buffer);

        maxVaryingVectors = OpenGL.glGet1i(GLES20.GL_MAX_VARYING_VECTORS, buffer);
        maxVertexUniformVectors = OpenGL.glGet1i(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, buffer);
    }

    public boolean hasFenceSyncES3() {
        return 3 <= getMajorVersion();
    }
}
