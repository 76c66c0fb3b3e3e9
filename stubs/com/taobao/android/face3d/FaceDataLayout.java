// Stand-in for the outside class FaceDataLayout (com.taobao.android.face3d, not served): the members that the app calls, with plain default answers.
package com.taobao.android.face3d;

public class FaceDataLayout {
    public FaceDataLayout() {
    }
}
