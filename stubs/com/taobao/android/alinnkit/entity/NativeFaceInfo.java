// Stand-in for the outside class NativeFaceInfo (com.taobao.android.alinnkit.entity, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.entity;

public class NativeFaceInfo {
    public NativeFaceInfo() {
    }

    /** The native face data: its address and its size in bytes; no detector runs here, so none. */
    public long[] getNativeInfo() {
        return new long[] {0, 0};
    }

    public boolean isValid() {
        return false;
    }

    public void release() {
    }
}
