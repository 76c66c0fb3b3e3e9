// Stand-in for the outside interface TinyCanvasListener (com.alibaba.mobile.tinycanvas.widget, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.widget;

public interface TinyCanvasListener {

}
