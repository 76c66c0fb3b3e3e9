// Stand-in for the outside class GLinearGradient (com.taobao.gcanvas.view, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

public class GLinearGradient {
    public GLinearGradient() {
    }

    public GLinearGradient(float a0, float a1, float a2, float a3) {
    }

    public void addColorStop(float a0, String a1) {
    }
}
