/*
 * Records the identity strings and limits of the current OpenGL ES context, with fields named for
 * JSON serialization through fastjson. initialize issues every query, so it must run on a thread
 * with a current context. It takes the major version the context was created with and asks only
 * for limits that version or an advertised extension provides. parseExtension turns the
 * space-separated extension list into the Extension values it recognizes.
 */
package com.taobao.retrovk.opengl;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES31;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.EnumSet;

public class GraphicsDeviceDescription {

    public static final int MAJOR_VERSION_2 = 2;

    public static final int MAJOR_VERSION_3 = 3;

    @JSONField(name = "vendor")
    public String vendor;

    @JSONField(name = "renderer")
    public String renderer;

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "extensions")
    public String[] extensions;

    @JSONField(name = "versionMajor")
    public int versionMajor;

    @JSONField(name = "versionMinor")
    public int versionMinor;

    @JSONField(name = "maxTextureImageUnits")
    public int maxTextureImageUnits;

    @JSONField(name = "maxVertexTextureImageUnits")
    public int maxVertexTextureImageUnits;

    @JSONField(name = "maxCombinedTextureImageUnits")
    public int maxCombinedTextureImageUnits;

    @JSONField(name = "maxTextureSize")
    public int maxTextureSize;

    @JSONField(name = "maxCubeMapTextureSize")
    public int maxCubeMapTextureSize;

    @JSONField(name = "maxVertexAttribs")
    public int maxVertexAttribs;

    @JSONField(name = "maxVaryingVectors")
    public int maxVaryingVectors;

    @JSONField(name = "maxVertexUniformVectors")
    public int maxVertexUniformVectors;

    @JSONField(name = "maxArrayTextureLayers")
    public int maxArrayTextureLayers;

    @JSONField(name = "maxColorAttachments")
    public int maxColorAttachments;

    @JSONField(name = "maxDrawBuffers")
    public int maxDrawBuffers;

    @JSONField(name = "maxSamples")
    public int maxSamples;

    @JSONField(name = "max3DTextureSize")
    public int max3DTextureSize;

    /**
     * Reads versionMajor, which is only meaningful after initialize has run; before that it is 0
     * and this returns false.
     */
    public boolean hasFenceSyncES3() {
        return 3 <= versionMajor;
    }

    public void initialize(int major) {

        int[] tmp = new int[1];

        // The version queries exist only from ES 3.0, so for ES 2 the passed major is stored and
        // the minor version is taken as 0.
        if (3 <= major) {

            versionMajor = glGet1i(GLES31.GL_MAJOR_VERSION, tmp);
            versionMinor = glGet1i(GLES31.GL_MINOR_VERSION, tmp);

        } else {

            versionMajor = major;
            versionMinor = 0;
        }

        vendor = GLES.glGetString(GLES20.GL_VENDOR);
        renderer = GLES.glGetString(GLES20.GL_RENDERER);
        version = GLES.glGetString(GLES20.GL_VERSION);

        // extensions stays null if the driver returns no string, and parseExtension treats that as
        // an empty list.
        String ext = GLES.glGetString(GLES20.GL_EXTENSIONS);
        if (ext != null) {
            extensions = ext.split(" ");
        }
        EnumSet<Extension> exts = parseExtension(extensions);

        maxTextureImageUnits = glGet1i(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, tmp);
        maxVertexTextureImageUnits = glGet1i(GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, tmp);
        maxCombinedTextureImageUnits = glGet1i(GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, tmp);
        maxTextureSize = glGet1i(GLES20.GL_MAX_TEXTURE_SIZE, tmp);
        maxCubeMapTextureSize = glGet1i(GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE, tmp);
        maxVertexAttribs = glGet1i(GLES20.GL_MAX_VERTEX_ATTRIBS, tmp);
        maxVaryingVectors = glGet1i(GLES20.GL_MAX_VARYING_VECTORS, tmp);
        maxVertexUniformVectors = glGet1i(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, tmp);

        // These checks use the passed major, not the queried versionMajor. A limit left unqueried
        // stays 0; for example, an ES 2 context without GL_OES_texture_3D keeps max3DTextureSize
        // at 0.
        if (major >= 3) {
            maxArrayTextureLayers = glGet1i(GLES30.GL_MAX_ARRAY_TEXTURE_LAYERS, tmp);
        }
        if (major >= 3 || exts.contains(Extension.GL_EXT_draw_buffers)) {
            maxColorAttachments = glGet1i(GLES30.GL_MAX_COLOR_ATTACHMENTS, tmp);
            maxDrawBuffers = glGet1i(GLES30.GL_MAX_DRAW_BUFFERS, tmp);
        }
        if (major >= 3 || exts.contains(Extension.GL_OES_texture_3D)) {
            max3DTextureSize = glGet1i(GLES30.GL_MAX_3D_TEXTURE_SIZE, tmp);
        }
        if (major >= 3 || exts.contains(Extension.GL_EXT_multisampled_render_to_texture)) {
            maxSamples = glGet1i(GLES30.GL_MAX_SAMPLES, tmp);
        }
    }

    /**
     * Reads one integer through a caller-supplied scratch array, so all the queries in initialize
     * share a single allocation.
     */
    private static int glGet1i(int code, int[] tmp) {
        GLES.glGetIntegerv(code, tmp);
        return tmp[0];
    }

    /**
     * Returns an empty set for a null list. Names that are not Extension constants, including
     * empty strings from doubled spaces, make valueOf throw and are skipped, and duplicates
     * collapse in the set.
     */
    static EnumSet<Extension> parseExtension(String[] extensions) {

        EnumSet<Extension> exts = EnumSet.noneOf(Extension.class);

        if (extensions != null) {

            for (String item : extensions) {

                Extension candidate;
                try {
                    candidate = Extension.valueOf(item);
                } catch (Exception e) {
                    continue;
                }

                exts.add(candidate);
            }
        }
        return exts;
    }
}
