// Stand-in for the IM SDK class CircularProgressDrawable (com.alibaba.mobileim.kit.video.view.CircularProgressDrawable): only the members that the app calls.
package com.alibaba.mobileim.kit.video.view;

public class CircularProgressDrawable {
    public void start() {
    }

    public void stop() {
    }
}
