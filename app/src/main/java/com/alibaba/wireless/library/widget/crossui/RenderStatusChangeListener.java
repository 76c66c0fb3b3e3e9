/*
 * Callback that receives the RenderResult when an asynchronous render finishes.
 */
package com.alibaba.wireless.library.widget.crossui;

public interface RenderStatusChangeListener {
    public void onAsyncRenderFinish(RenderResult result);
}
