/*
 * Plain holder for one canvas command: its name, params, extra params and result callback.
 */
package com.alibaba.triver.triver_render.view.canvas.call;

public class CanvasCommand {
    public String name;
    public Object params;
    public Object extParams;
    public CanvasBackend.Callback callback;
}
