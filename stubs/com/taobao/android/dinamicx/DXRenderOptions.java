// Stand-in for the DinamicX template-rendering SDK class DXRenderOptions: only what the app calls.
package com.taobao.android.dinamicx;

public class DXRenderOptions extends com.taobao.android.pelrito.DXRenderOptions {
    public int getFromStage() { return 0; }
    public Object getHeightSpec() { return null; }
    public int getRenderType() { return 0; }
    public Object getToStage() { return null; }
    public Object getWidthSpec() { return null; }
    public boolean isCanceled() { return false; }
    public static class Builder {
    }
}
