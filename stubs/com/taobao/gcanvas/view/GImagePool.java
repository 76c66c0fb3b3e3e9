// Stand-in for the outside class GImagePool (com.taobao.gcanvas.view, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

public class GImagePool {
    public GImagePool() {
    }

    public static GImagePool getInstance() {
        return new GImagePool();
    }
}
