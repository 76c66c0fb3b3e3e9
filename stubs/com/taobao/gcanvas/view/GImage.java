// Stand-in for the GCanvas class com.taobao.gcanvas.view.GImage (not served): an image loaded into the canvas, which a GPattern may repeat. No member is called.
package com.taobao.gcanvas.view;

public class GImage {
}
