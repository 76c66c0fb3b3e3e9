/*
 * Completes a tab worker's JS engine setup, then forwards success or failure to an optional
 * wrapped callback. On success the engine is stored in the worker, the bundle URL and native
 * bindings are registered, and the assets handler's PHA script runs when it is non-empty.
 */
package com.taobao.pha.core.tabcontainer;

import android.text.TextUtils;

import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;

class JSEngineInitCallback implements IJSEngineInstance.IInitCallback {

  TabWorker worker;
  IJSEngineInstance.IInitCallback callback;

  @Override
  public void onSuccess(IJSEngineInstance instance) {
    // Must come before the register calls, which read worker.mJSEngine.
    worker.mJSEngine = instance;
    worker.registerBundleUrl();
    worker.registerBindingMessageQueue();
    worker.registerBindingPHAAppData();
    IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
    if (assetsHandler != null) {
      String js = assetsHandler.getPHAJs();
      if (!TextUtils.isEmpty(js)) {
        worker.mJSEngine.executeJavaScript(js);
      }
    }
    if (callback != null) {
      callback.onSuccess(instance);
    }
  }

  @Override
  public void onFail(String msg) {
    if (callback != null) {
      callback.onFail(msg);
    }
  }
}
