// Stand-in for the outside class BlendMode (com.taobao.gpuviewx.support, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx.support;

public class BlendMode {
    public BlendMode() {
    }

    public static final String MATTE_DST_IN = "MATTE_DST_IN";

    public static final String MATTE_DST_OUT = "MATTE_DST_OUT";

    public static final String NORMAL = "NORMAL";
}
