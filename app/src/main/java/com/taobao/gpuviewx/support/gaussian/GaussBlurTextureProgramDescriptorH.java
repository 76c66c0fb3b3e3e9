/*
 * Blurs a texture along x with a symmetric 17-tap weighted kernel, as the first of two separable
 * passes. GaussianBlurViewGroup draws its scaled-down offscreen texture through this program, then
 * passes the result through the vertical descriptor. The u_pixsize and u_intensity uniforms are
 * filled by that view group's program-use observer before each draw, and the summed colour is
 * scaled by u_alpha.
 */
package com.taobao.gpuviewx.support.gaussian;

import com.taobao.gpuviewx.internal.descriptors.program.TransformTextureProgramDescriptor;

public class GaussBlurTextureProgramDescriptorH extends TransformTextureProgramDescriptor {
    /**
     * The class name doubles as the program's unique name, so it differs from the vertical pass's
     * name and both programs can exist side by side.
     */
    public static final String NAME = GaussBlurTextureProgramDescriptorH.class.getName();

    @Override
    public String getUniqueName() {
        return NAME;
    }

    /**
     * Returns GLSL for the horizontal pass: only the x coordinate moves between taps, while y
     * stays at v_tcd.y.
     */
    @Override
    public String getFragmentShaderCode() {
        // The step dx is one texel width times u_intensity, and sampling starts at x - 8dx. The
        // centre tap was already read from v_tcd with weight center, so the bare coord.x += dx
        // after the eighth tap steps over offset 0. Weights rise from gua1.x to gua2.w toward the
        // centre and mirror after it. Their total is 2 * (0.200639 + 0.264358) + 0.070009 =
        // 1.000003, so flat areas keep their brightness. For example, u_pixsize.x = 1/324 and
        // u_intensity = 2 give dx = 2/324, so the taps reach 16 texels either side.
        return "precision highp float;                                                            \n" +
               "uniform vec2 u_pixsize;                                                           \n" +
               "uniform float u_alpha;                                                            \n" +
               "uniform float u_intensity;                                                        \n" +
               "uniform sampler2D u_texture;                                                      \n" +
               "varying vec2 v_tcd;                                                               \n" +
               "                                                                                  \n" +
               "const vec4 gua1 = vec4(0.042463, 0.047742, 0.052846, 0.057588);                   \n" +
               "const vec4 gua2 = vec4(0.061783, 0.065256, 0.067855, 0.069464);                   \n" +
               "const float center = 0.070009;                                                    \n" +
               "                                                                                  \n" +
               "void main() {                                                                     \n" +
               "    float dx = u_pixsize.x * u_intensity;                                         \n" +
               "    vec2 coord = vec2(v_tcd.x - dx * 8.0, v_tcd.y);                               \n" +
               "    vec4 color = texture2D(u_texture, v_tcd) * center;                            \n" +
               "                                                                                  \n" +
               "    color += texture2D(u_texture, coord) * gua1.x; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.y; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.z; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.w; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.x; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.y; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.z; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.w; coord.x += dx;                 \n" +
               "    coord.x += dx;                                                                \n" +
               "    color += texture2D(u_texture, coord) * gua2.w; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.z; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.y; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.x; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.w; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.z; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.y; coord.x += dx;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.x; coord.x += dx;                 \n" +
               "    gl_FragColor = color * u_alpha;                                               \n" +
               "}";
    }
}
