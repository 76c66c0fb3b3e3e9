/*
 * Abstract base for programs that sample up to eight textures. It supplies the vertex shader and
 * the attribute and uniform names, and leaves the fragment shader to subclasses. Their shader has
 * to declare u_texture_0 through u_texture_7 as needed, plus u_alpha. A subclass shares NAME
 * unless it overrides getUniqueName.
 */
package com.taobao.gpuviewx.internal.descriptors.program;

import com.taobao.gpuviewx.base.gl.program.IGLMutiTextureProgramDescriptor;

public abstract class TransformMutiTextureProgramDescriptor implements IGLMutiTextureProgramDescriptor {

    /**
     * The array index is the texture ordinal, so ordinal n maps to u_texture_n.
     */
    private static final String[] TEXTURE_NAMES = {
            "u_texture_0",
            "u_texture_1",
            "u_texture_2",
            "u_texture_3",
            "u_texture_4",
            "u_texture_5",
            "u_texture_6",
            "u_texture_7"
    };

    public static final String NAME = TransformMutiTextureProgramDescriptor.class.getName();

    @Override
    public String getTextureUniformName(int ordinal) {
        // Valid ordinals are 0 to 7. Any other value throws ArrayIndexOutOfBoundsException.
        return TEXTURE_NAMES[ordinal];
    }

    @Override
    public String getUniqueName() {
        return NAME;
    }

    @Override
    public String getVertexShaderCode() {
        // The coordinate is widened to (u, v, 1, 1), so both the third and fourth columns of
        // u_tex_trans add into the result, and only xy is kept. An identity matrix leaves (u, v)
        // unchanged.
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
     * This is not an interface override, so it is only reachable through this class type.
     */
    public String getTextureTransformUniformName() {
        return "u_tex_trans";
    }

    @Override
    public String getAlphaUniformName() {
        return "u_alpha";
    }
}
