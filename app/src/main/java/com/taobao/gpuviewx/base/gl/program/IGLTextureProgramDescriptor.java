/*
 * Adds names for a single-texture program's coordinate attribute, sampler, pixel-size and
 * intensity uniforms.
 */
package com.taobao.gpuviewx.base.gl.program;

public interface IGLTextureProgramDescriptor extends IGLProgramDescriptor {

    String getTextureCoordAttribName();

    String getTextureUniformName();

    String getPixelSizeUniformName();

    String getIntensityUniformName();
}
