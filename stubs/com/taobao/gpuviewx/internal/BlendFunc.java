// Stand-in for the outside class BlendFunc (com.taobao.gpuviewx.internal, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx.internal;

public class BlendFunc {
    public BlendFunc() {
    }

    public static final BlendFunc ALPHA_BLEND = null;

    public static final BlendFunc ERASE_WITH_COLOR = null;

    public static final BlendFunc NORMAL = null;

    public void apply() {
    }
}
