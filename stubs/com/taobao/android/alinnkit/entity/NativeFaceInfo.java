// Stand-in for the outside class NativeFaceInfo (com.taobao.android.alinnkit.entity, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.entity;

public class NativeFaceInfo {
    public NativeFaceInfo() {
    }

    public <T> T getNativeInfo() {
        return null;
    }

    public boolean isValid() {
        return false;
    }

    public void release() {
    }
}
