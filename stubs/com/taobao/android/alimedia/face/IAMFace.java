// Stand-in for the outside class IAMFace (com.taobao.android.alimedia.face, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimedia.face;

public class IAMFace {
    public IAMFace() {
    }
}
