/*
 * Declares the two outcomes of a render: HTML on success, a message on failure.
 */
package com.taobao.pha.core.nsr;

public interface INSRenderingCallback {
    void onRenderSucess(String html);
    void onRenderFail(String msg);
}
