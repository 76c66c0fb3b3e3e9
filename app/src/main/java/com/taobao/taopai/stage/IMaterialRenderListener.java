/*
 * Callback reporting a finished material render by material id and frame id.
 */
package com.taobao.taopai.stage;

public interface IMaterialRenderListener {
    void onRenderFinish(String materialID, long frameId);
}
