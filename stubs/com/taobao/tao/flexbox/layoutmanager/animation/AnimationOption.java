// Stand-in for the TNode layout-manager SDK class AnimationOption: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.animation;

public class AnimationOption {
    public Object complete;
    public Object delay;
    public Object duration;
    public Object id;
    public Object repeat;
    public Object styles;
    public String type;
}
