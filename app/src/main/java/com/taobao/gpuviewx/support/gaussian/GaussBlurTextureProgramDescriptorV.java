/*
 * Blurs a texture along y with the same 17 weights as the horizontal descriptor, forming the
 * second half of the separable blur in GaussianBlurViewGroup. That view group feeds it the
 * horizontally blurred, scaled-down texture and draws the output at full view size into its
 * current target. The u_pixsize and u_intensity uniforms are set by the view group's program-use
 * observer; u_alpha scales the final colour.
 */
package com.taobao.gpuviewx.support.gaussian;

import com.taobao.gpuviewx.internal.descriptors.program.TransformTextureProgramDescriptor;

public class GaussBlurTextureProgramDescriptorV extends TransformTextureProgramDescriptor {
    /**
     * The class name serves as the unique program name and is distinct from the horizontal pass's
     * name.
     */
    public static final String NAME = GaussBlurTextureProgramDescriptorV.class.getName();

    @Override
    public String getUniqueName() {
        return NAME;
    }

    /**
     * Returns GLSL that matches the horizontal shader except that taps move along coord.y and use
     * u_pixsize.y.
     */
    @Override
    public String getFragmentShaderCode() {
        // Sampling starts 8 steps below v_tcd.y, and each step is dy = u_pixsize.y * u_intensity.
        // For example, a view 1920 high scaled by 0.3 has 576 rows, so u_pixsize.y = 1/576; with
        // intensity 1.5, taps reach 12 rows above and below. The lone coord.y += dy after the
        // eighth tap skips offset 0, which was already sampled at v_tcd with weight center. The
        // weights add up to about 1.000003, so a uniform colour passes through almost unchanged.
        // Raising the intensity spreads the same taps further apart instead of adding more.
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
               "    float dy = u_pixsize.y * u_intensity;                                         \n" +
               "    vec2 coord = vec2(v_tcd.x, v_tcd.y - dy * 8.0);                               \n" +
               "    vec4 color = texture2D(u_texture, v_tcd) * center;                            \n" +
               "                                                                                  \n" +
               "    color += texture2D(u_texture, coord) * gua1.x; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.y; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.z; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.w; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.x; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.y; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.z; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.w; coord.y += dy;                 \n" +
               "    coord.y += dy;                                                                \n" +
               "    color += texture2D(u_texture, coord) * gua2.w; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.z; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.y; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua2.x; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.w; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.z; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.y; coord.y += dy;                 \n" +
               "    color += texture2D(u_texture, coord) * gua1.x; coord.y += dy;                 \n" +
               "    gl_FragColor = color * u_alpha;                                               \n" +
               "}";
    }
}
