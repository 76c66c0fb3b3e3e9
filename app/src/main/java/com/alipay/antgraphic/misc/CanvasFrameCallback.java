/*
 * Pairs an integer id with a native callback handle stored as a long and a Java Runnable. No
 * methods act on them here.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasFrameCallback {
    public int id;
    public long nativeCallback;
    public Runnable javaCallback;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
}
