// Stand-in for the outside class IResultCallback (com.taobao.tao.messagekit.core.model, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.core.model;

public class IResultCallback {
    public IResultCallback() {
    }

    public void onResult(int a0, Object a1) {
    }
}
