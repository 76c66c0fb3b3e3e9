// Stand-in for the Weex SDK class com.taobao.weex.adapter.DrawableStrategy. The engine itself is not here.
package com.taobao.weex.adapter;

public class DrawableStrategy {
    public int height;
    public int width;
}
