/*
 * Static teardown hook that runs GLProgram.clean and then GLTextureUnit.releaseAll, in that order.
 */
package com.taobao.gpuviewx;

import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.texture.GLTextureUnit;

public class GPUViewCleaner {

    public static void clean() {
        GLProgram.clean();
        GLTextureUnit.releaseAll();
    }
}
