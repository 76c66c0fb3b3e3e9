// Stand-in for the outside class TinyCanvasFeature (com.alibaba.mobile.tinycanvas.widget, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.widget;

public class TinyCanvasFeature {
    public TinyCanvasFeature() {
    }
}
