/*
 * Names the texture-coordinate attribute and one sampler uniform for each texture index.
 */
package com.taobao.gpuviewx.base.gl.program;

public interface IGLMutiTextureProgramDescriptor extends IGLProgramDescriptor {

    String getTextureCoordAttribName();

    String getTextureUniformName(int index);
}
