/*
 * Receives the JS engine's init result but does nothing on either success or failure.
 */
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.jsengine.IJSEngineInstance;

class TabEngineInitCallback implements IJSEngineInstance.IInitCallback {

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onSuccess(IJSEngineInstance jsEngine) {

    }
}
