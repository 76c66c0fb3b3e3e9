// Stand-in for the IM SDK class CircularProgressDrawable (com.alibaba.mobileim.kit.video.view.CircularProgressDrawable): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.kit.video.view;

public class CircularProgressDrawable {
    public void start() {
    }

    public void stop() {
    }
}
