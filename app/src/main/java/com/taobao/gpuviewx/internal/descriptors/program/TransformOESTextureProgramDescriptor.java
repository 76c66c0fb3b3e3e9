/*
 * A variant of the textured program for textures on the external OES target. It keeps the
 * inherited vertex shader and names, and samples through a samplerExternalOES in the fragment
 * shader.
 */
package com.taobao.gpuviewx.internal.descriptors.program;

public class TransformOESTextureProgramDescriptor extends TransformTextureProgramDescriptor {

    /**
     * A separate name keeps this program distinct from the plain 2D-texture parent.
     */
    public static final String NAME = TransformOESTextureProgramDescriptor.class.getName();

    @Override
    public String getUniqueName() {
        return NAME;
    }

    @Override
    public String getFragmentShaderCode() {
        return "" +
                "#extension GL_OES_EGL_image_external : require                                    \n" +
                "precision mediump float;                                                          \n" +
                "uniform float u_alpha;                                                            \n" +
                "uniform samplerExternalOES u_texture;                                             \n" +
                "varying vec2 v_tcd;                                                               \n" +
                "                                                                                  \n" +
                "void main() {                                                                     \n" +
                "    gl_FragColor = texture2D(u_texture, v_tcd) * u_alpha;                         \n" +
                "}                                                                                 \n";
    }
}
