/*
 * Supplies a texture's GL target, and an attach step returning its loaded size, or null on
 * failure.
 */
package com.taobao.gpuviewx.base.gl.texture;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.IGLObjectDescriptor;

public interface IGLTextureDescriptor extends IGLObjectDescriptor {

    int getTarget();

    Size<Integer> attach();
}
