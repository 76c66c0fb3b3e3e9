// Stand-in for the interface com.alibaba.marvel.java.OnFirstFrameListener of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.alibaba.marvel.java;

public interface OnFirstFrameListener {

    void onDraw();
}
