// Stand-in for the outside class BlendFunc (com.taobao.gpuviewx.internal, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx.internal;

public class BlendFunc {
    public BlendFunc() {
    }

    public static final String ALPHA_BLEND = "ALPHA_BLEND";

    public static final String ERASE_WITH_COLOR = "ERASE_WITH_COLOR";

    public static final String NORMAL = "NORMAL";

    public void apply() {
    }
}
