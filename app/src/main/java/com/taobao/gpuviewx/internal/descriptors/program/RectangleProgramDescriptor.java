/*
 * Draws shapes in one solid colour. The vertex shader transforms a_position by u_ver_trans and
 * passes the uniform u_color through as v_color. The fragment shader scales that colour by
 * u_alpha. Each getter returns an identifier that appears in the shader source, so renaming one
 * means changing both places.
 */
package com.taobao.gpuviewx.internal.descriptors.program;

import com.taobao.gpuviewx.base.gl.program.IGLProgramDescriptor;

public class RectangleProgramDescriptor implements IGLProgramDescriptor {

    public static final String NAME = RectangleProgramDescriptor.class.getName();

    @Override
    public String getUniqueName() {
        return NAME;
    }

    @Override
    public String getVertexShaderCode() {
        // Every vertex receives the same uniform, so v_color is the same across the whole
        // primitive.
        return "" +
                "attribute vec4 a_position;                                                        \n" +
                "uniform mat4 u_ver_trans;                                                         \n" +
                "uniform vec4 u_color;                                                             \n" +
                "varying vec4 v_color;                                                             \n" +
                "void main() {                                                                     \n" +
                "   gl_Position = u_ver_trans * a_position;                                        \n" +
                "   v_color = u_color;                                                             \n" +
                "}                                                                                 \n";
    }

    @Override
    public String getFragmentShaderCode() {
        // All four components, alpha included, are scaled by u_alpha. For example, red (1, 0, 0,
        // 1) with u_alpha 0.5 gives (0.5, 0, 0, 0.5).
        return "" +
                "precision mediump float;                                                          \n" +
                "uniform float u_alpha;                                                            \n" +
                "varying vec4 v_color;                                                             \n" +
                "                                                                                  \n" +
                "void main() {                                                                     \n" +
                "    gl_FragColor = v_color * u_alpha;                                             \n" +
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
    public String getAlphaUniformName() {
        return "u_alpha";
    }

    /**
     * This is not part of the interface, so callers must hold this class type to reach the colour
     * uniform's name.
     */
    public String getLineColorUniformName() {
        return "u_color";
    }
}
