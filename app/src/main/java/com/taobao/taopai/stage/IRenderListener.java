/*
 * Listener for render engine init errors, passed as a string, and per-material render completion.
 */
package com.taobao.taopai.stage;

public interface IRenderListener {
    void onRenderEngineInitError(String error);

    void onMaterialRenderFinish(String materialID, long frameId);
}
