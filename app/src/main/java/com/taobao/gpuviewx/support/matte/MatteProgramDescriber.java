/*
 * Supplies the fragment shader for the matte program, chosen by the blend mode set through
 * setMatteMode. For MATTE_DST_IN it multiplies the base texel by the overlay's alpha and the
 * global alpha, and for a null or unmatched mode it falls back to the parent's shader.
 */
package com.taobao.gpuviewx.support.matte;

import com.taobao.gpuviewx.internal.descriptors.program.TransformTextureProgramDescriptor;
import com.taobao.gpuviewx.support.BlendMode;

public class MatteProgramDescriber extends TransformTextureProgramDescriptor {

    /**
     * Every instance reports this same class-name value from getUniqueName, whatever matte mode it
     * holds.
     */
    public static final String NAME = MatteProgramDescriber.class.getName();
    private BlendMode mMatteMode;

    public void setMatteMode(BlendMode mode) {
        mMatteMode = mode;
    }

    @Override
    public String getFragmentShaderCode() {
        // 选项扩展更多的抠法
        if (mMatteMode == null) {
            return super.getFragmentShaderCode();
        }
        // Stays null for any mode without a case below, which routes to the parent shader.
        String shader = null;
        switch (mMatteMode) {
            case MATTE_DST_IN:
                shader =
                        "precision highp float;                                                            \n" +
                        "uniform sampler2D u_texture;                                                      \n" +
                        "uniform sampler2D u_texture_overlay;                                              \n" +
                        "uniform float u_alpha;                                                            \n" +
                        "varying vec2 v_tcd;                                                               \n" +
                        "void main()                                                                       \n" +
                        "{                                                                                 \n" +
                        "  vec4 base = texture2D(u_texture, v_tcd);                                        \n" +
                        "  vec4 overlay = texture2D(u_texture_overlay, v_tcd);                             \n" +
                        "  gl_FragColor = base * overlay.a * u_alpha;                                      \n" +
                        "}";
                break;
        }
        if (shader != null) {
            return shader;
        } else {
            return super.getFragmentShaderCode();
        }
    }

    @Override
    public String getUniqueName() {
        return NAME;
    }

    /**
     * Must match the overlay sampler name in the MATTE_DST_IN shader, because GPUMatteViewGroup
     * looks up the uniform location by this string.
     */
    public String getOverlayTextureUniformName() {
        return "u_texture_overlay";
    }
}
