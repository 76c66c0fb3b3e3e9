// Stand-in for the outside class BlendMode (com.taobao.gpuviewx.support, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx.support;

public class BlendMode {
    public BlendMode() {
    }

    public static final BlendMode MATTE_DST_IN = null;

    public static final BlendMode MATTE_DST_OUT = null;

    public static final BlendMode NORMAL = null;
}
