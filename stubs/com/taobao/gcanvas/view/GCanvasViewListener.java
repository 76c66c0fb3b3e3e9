// Stand-in for the outside interface GCanvasViewListener (com.taobao.gcanvas.view, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

public interface GCanvasViewListener {

}
