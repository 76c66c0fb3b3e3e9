/*
 * Holds the string names of the render types, one constant per type, for code that chooses how a
 * template is rendered.
 */
package com.alibaba.wireless.roc.component;

public interface IRenderType {
    public static final String RENDER_TYPE_WEEX = "weex";
    public static final String RENDER_TYPE_WEEX2 = "weex2";
    public static final String RENDER_TYPE_NATIVE = "native";
    public static final String RENDER_TYPE_3D_ROTATE = "3DRotate";
    //dinamic渲染方式的模板类型常量
    public static final String RENDER_TYPE_TAOBAO_DYNAMIC = "dinamic";
}
