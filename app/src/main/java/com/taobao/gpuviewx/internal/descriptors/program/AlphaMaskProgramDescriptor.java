/*
 * Reuses the parent's vertex shader and its attribute and uniform names, and swaps in a fragment
 * shader that draws solid white. That shader takes the output alpha from the red channel of
 * u_texture, so a single-channel texture works as a mask.
 */
package com.taobao.gpuviewx.internal.descriptors.program;

public final class AlphaMaskProgramDescriptor extends TransformTextureProgramDescriptor {

    /**
     * Its own name keeps this program distinct from the parent's.
     */
    private static final String NAME = AlphaMaskProgramDescriptor.class.getName();

    @Override
    public String getUniqueName() {
        return NAME;
    }

    @Override
    public String getFragmentShaderCode() {
        // Example: a texel with red 0.5 gives the colour (1, 1, 1, 0.5).
        return "" +
                "precision mediump float;                                                          \n" +
                "uniform float u_alpha;                                                            \n" +
                "uniform sampler2D u_texture;                                                      \n" +
                "varying vec2 v_tcd;                                                               \n" +
                "void main() {                                                                     \n" +
                "    gl_FragColor = vec4(1.0, 1.0, 1.0, texture2D(u_texture, v_tcd).r);            \n" +
                "}";
    }
}
