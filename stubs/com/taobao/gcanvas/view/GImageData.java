// Stand-in for the outside class GImageData (com.taobao.gcanvas.view, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

public class GImageData {
    public GImageData() {
    }

    public Object height;

    public byte[] pixels;

    public Object width;
}
