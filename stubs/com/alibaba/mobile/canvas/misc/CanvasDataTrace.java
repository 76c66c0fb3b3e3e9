// Stand-in for the outside class CanvasDataTrace (com.alibaba.mobile.canvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.misc;

public class CanvasDataTrace {
    public CanvasDataTrace() {
    }
}
