// Stand-in for the class com.taobao.living.internal.render.ShaderUtils of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.render;

public class ShaderUtils {
    public static final java.lang.String SHADER_FRAGMENT = "shader_fragment";
    public static final java.lang.String SHADER_OES_FRAGMENT = "shader_oes_fragment";
    public static final java.lang.String SHADER_OES_VER = "shader_oes_ver";
    public static final java.lang.String SHADER_VER = "shader_ver";

    public ShaderUtils() {
    }
}
