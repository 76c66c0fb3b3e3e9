/*
 * Supplies the shader sources that GLProgram compiles and links, plus the names of the vertex
 * attribute, the transform uniform and the alpha uniform.
 */
package com.taobao.gpuviewx.base.gl.program;

import com.taobao.gpuviewx.base.gl.IGLObjectDescriptor;

public interface IGLProgramDescriptor extends IGLObjectDescriptor {

    String getVertexShaderCode();

    String getFragmentShaderCode();

    String getVerticesAttribName();

    String getVerticesTransformUniformName();

    String getAlphaUniformName();
}
