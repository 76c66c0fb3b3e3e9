// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.Sampler: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.opengl;

public class Sampler {
    public static com.taobao.taopai.opengl.Sampler LINEAR_CLAMP_TO_EDGE;
    public static com.taobao.taopai.opengl.Sampler NEAREST_CLAMP_TO_EDGE;
    public Sampler() { }
}
