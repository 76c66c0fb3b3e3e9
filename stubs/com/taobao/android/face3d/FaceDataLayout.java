// Stand-in for the outside class FaceDataLayout (com.taobao.android.face3d, not served): the members that the app calls, with plain default answers.
package com.taobao.android.face3d;

public class FaceDataLayout {
    /** Bytes from one face record to the next. */
    public int stride;
    /** Byte offset of the landmark points within a record. */
    public int landmark;

    public FaceDataLayout() {
    }
}
