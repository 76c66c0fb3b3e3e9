// Stand-in for the outside class GCanvasView (com.taobao.gcanvas.view, not served): GCanvas; no native canvas is present here (a plain TextureView that draws nothing): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

import android.content.Context;

public class GCanvasView extends android.view.TextureView {
    public GCanvasView(Context context) {
        super(context);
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

    public boolean isReady() {
        return false;
    }

    public void requestSwapBuffer() {
    }

    public void setCanvasDimension(int a0, int a1) {
    }

    public void setCanvasDimensionInDp(int a0, int a1) {
    }

    public void setListener(Object a0) {
    }

    public void setupGraphicContext(boolean a0, boolean a1) {
    }
}
