// Stand-in for the outside class CanvasDumpInfo (com.alibaba.mobile.canvas.data, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.data;

public class CanvasDumpInfo {
    public CanvasDumpInfo() {
    }

    public Object canvasDesc;

    public Object contextType;
}
