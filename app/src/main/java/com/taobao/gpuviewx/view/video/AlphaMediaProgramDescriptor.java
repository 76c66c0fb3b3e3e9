/*
 * Draws a video frame that is laid out side by side in one external OES texture. The left half
 * holds the colour and the right half holds the alpha mask. The fragment shader reads colour at
 * half the x coordinate and the mask 0.5 further right. It turns the mask's RGB into one alpha
 * value with a weighted sum. For example, v_tcd.x = 0.4 reads colour at x = 0.2 and the mask at x
 * = 0.7.
 */
package com.taobao.gpuviewx.view.video;

import com.taobao.gpuviewx.internal.descriptors.program.TransformOESTextureProgramDescriptor;

/**
 * 视频透明通道Program
 */
public class AlphaMediaProgramDescriptor extends TransformOESTextureProgramDescriptor {

    public static final String OES_ALPHA_IMAGE =
        "#extension GL_OES_EGL_image_external : require                                    \n" +
            "precision mediump float;                                                          \n" +
            "uniform float u_alpha;                                                            \n" +
            "uniform samplerExternalOES u_texture;                                             \n" +
            "varying vec2 v_tcd;                                                               \n" +
            "                                                                                  \n" +
            "void main() {                                                                     \n" +
            "    lowp vec4 origin = texture2D(u_texture, vec2(v_tcd.x / 2.0,v_tcd.y)) * u_alpha;                                                                              \n" +
            "    lowp vec4 alphaLay = texture2D(u_texture, vec2(v_tcd.x / 2.0 + 0.5,v_tcd.y));                                                                              \n" +
            "    lowp float a = 0.2989 * alphaLay.r + 0.5866 * alphaLay.g + 0.1145 * alphaLay.b;                                                                              \n" +
            "                                                                                  \n" +
            "    gl_FragColor = vec4(origin.r, origin.g, origin.b, a);                         \n" +
            "}                                                                                 \n";

    /**
     * Only the fragment stage is replaced; the vertex shader and its texture transform come from
     * the parent descriptor.
     */
    @Override
    public String getFragmentShaderCode() {
        // u_alpha multiplies all four colour channels, but the output alpha is taken from the mask
        // alone.
        return OES_ALPHA_IMAGE;
    }

}
