/*
 * Forwards JS engine errors, tagged with the worker's page URL, to the global JS engine handler;
 * an error is dropped when no handler is set or the worker has no context.
 */
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;

class JSErrorReporter implements IJSEngineInstance.OnJSErrorListener {

  TabWorker worker;

  @Override
  public void onJSError(String e) {
    IJSEngineHandler handler = PHAGlobal.instance().jsEngineHandler();
    if (handler != null && worker.mContext != null) {
      handler.reportJSError(worker.mContext.getPageUrl(), e);
    }
  }
}
