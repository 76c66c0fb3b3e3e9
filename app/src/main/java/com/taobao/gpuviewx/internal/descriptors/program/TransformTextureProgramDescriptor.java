/*
 * Draws a textured quad. The vertex shader places a_position with u_ver_trans and maps a_texcoord
 * through u_tex_trans into v_tcd. The fragment shader samples u_texture at v_tcd and scales the
 * result by u_alpha. Every getter returns an identifier used in the shader strings, so renaming
 * one means editing both. Subclasses override the fragment shader and the unique name while
 * reusing the rest.
 */
package com.taobao.gpuviewx.internal.descriptors.program;

import com.taobao.gpuviewx.base.gl.program.IGLTextureProgramDescriptor;

public class TransformTextureProgramDescriptor implements IGLTextureProgramDescriptor {

    public static final String NAME = TransformTextureProgramDescriptor.class.getName();

    @Override
    public String getUniqueName() {
        return NAME;
    }

    @Override
    public String getVertexShaderCode() {
        // a_texcoord becomes (u, v, 1, 1) before the matrix, so the matrix's third and fourth
        // columns both shift the result. With the identity matrix, (0.5, 0.5) stays (0.5, 0.5).
        return "" +
                "uniform mat4 u_tex_trans;                                                         \n" +
                "uniform mat4 u_ver_trans;                                                         \n" +
                "attribute vec4 a_position;                                                        \n" +
                "attribute vec2 a_texcoord;                                                        \n" +
                "varying vec2 v_tcd;                                                               \n" +
                "void main() {                                                                     \n" +
                "   v_tcd = (u_tex_trans * vec4(a_texcoord, 1.0, 1.0)).xy;                         \n" +
                "   gl_Position = u_ver_trans * a_position;                                        \n" +
                "}";
    }

    @Override
    public String getFragmentShaderCode() {
        // The whole texel, alpha included, is scaled. For example, (1, 1, 1, 1) with u_alpha 0.25
        // gives (0.25, 0.25, 0.25, 0.25).
        return "" +
                "precision mediump float;                                                          \n" +
                "uniform float u_alpha;                                                            \n" +
                "uniform sampler2D u_texture;                                                      \n" +
                "varying vec2 v_tcd;                                                               \n" +
                "                                                                                  \n" +
                "void main() {                                                                     \n" +
                "    gl_FragColor = texture2D(u_texture, v_tcd) * u_alpha;                         \n" +
                "}                                                                                 \n";
    }

    @Override
    public String getVerticesAttribName() {
        return "a_position";
    }

    @Override
    public String getVerticesTransformUniformName() {
        return "u_ver_trans";
    }

    @Override
    public String getTextureCoordAttribName() {
        return "a_texcoord";
    }

    /**
     * This is not an interface override, so callers need this class type to get it.
     */
    public String getTextureTransformUniformName() {
        return "u_tex_trans";
    }

    @Override
    public String getTextureUniformName() {
        return "u_texture";
    }

    @Override
    public String getAlphaUniformName() {
        return "u_alpha";
    }

    /**
     * u_pixsize and u_intensity are not declared in either shader here. These names only matter to
     * a subclass shader that declares them.
     */
    @Override
    public String getPixelSizeUniformName() {
        return "u_pixsize";
    }

    @Override
    public String getIntensityUniformName() {
        return "u_intensity";
    }
}
