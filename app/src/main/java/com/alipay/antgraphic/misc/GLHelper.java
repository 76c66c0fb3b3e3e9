/*
 * Lazily created singleton that passes a vertex and fragment shader source pair to the native
 * nPrecompileShader and returns its boolean result.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

/**
 * @Description: 和opengl相关的一些操作
 */
public class GLHelper {
    private static GLHelper instance;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized GLHelper getInstance() {
        if (instance==null) {
            instance = new GLHelper();
        }
        return instance;
    }

    private GLHelper() {

    }

    public boolean precompileShader(String vertexShader, String fragmentShader) {
        return nPrecompileShader(vertexShader, fragmentShader);
    }

    private native boolean nPrecompileShader(String vertexShader, String fragmentShader);

}
