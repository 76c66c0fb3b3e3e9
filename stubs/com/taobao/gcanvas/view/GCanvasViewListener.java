// Stand-in for the outside interface GCanvasViewListener (com.taobao.gcanvas.view, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

public interface GCanvasViewListener {

}
