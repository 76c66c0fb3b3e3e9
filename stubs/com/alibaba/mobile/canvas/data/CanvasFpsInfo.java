// Stand-in for the outside class CanvasFpsInfo (com.alibaba.mobile.canvas.data, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.data;

public class CanvasFpsInfo {
    public CanvasFpsInfo() {
    }

    public Object avgFps;
}
