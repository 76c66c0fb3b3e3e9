// Stand-in for the outside class GCanvasOffScreenView (com.taobao.gcanvas.view, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

import android.content.Context;

public class GCanvasOffScreenView {
    public GCanvasOffScreenView() {
    }

    public GCanvasOffScreenView(Context context, int a1, int a2) {
    }

    public void destroy() {
    }

    public com.taobao.gcanvas.view.GCanvas2DContext getCanvas2DContext() {
        return null;
    }

    public int getCanvasHeight() {
        return 0;
    }

    public int getCanvasHeightInDp() {
        return 0;
    }

    public int getCanvasWidth() {
        return 0;
    }

    public int getCanvasWidthInDp() {
        return 0;
    }

    public void initCanvasView(Object a0) {
    }

    public void requestSwapBuffer() {
    }

    public void setCanvasDimension(int a0, int a1) {
    }

    public void setCanvasDimensionInDp(int a0, int a1) {
    }

    public void setupGraphicContext(boolean a0, boolean a1) {
    }
}
