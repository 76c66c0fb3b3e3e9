// Stand-in for the outside class CircularProgressDrawable (com.taobao.av.ui.view, not served): the members that the app calls, with plain default answers.
package com.taobao.av.ui.view;

public class CircularProgressDrawable {
    public CircularProgressDrawable() {
    }

    public CircularProgressDrawable(int a0, int a1) {
    }

    public void start() {
    }

    public void stop() {
    }
}
