/*
 * Adapts the worker-side bridge interface to PHABridgeManager: each call is forwarded with its app
 * id and a null web view, and the outcome is relayed to the caller's callback.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHAJSBridgeHandler;

/**
 * Forwards bridge calls from the PHA worker to PHABridgeManager without a web view.
 */
public class PHAWorkerJSBridgeHandler implements IPHAJSBridgeHandler {
  static {
    Dog.watch(254, "com.taobao.android:pha-core");
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  @Override
  public void handle(Context context, String appId, String method, String params,
                     final IDataCallback<String> callback) {

    // The wrapper hands PHABridgeManager a non-null callback and relays results only when the
    // caller supplied one, so a null caller callback drops the result instead of throwing.
    PHABridgeManager.execute(context, (IWVWebView) null, appId, method, params,
        new IDataCallback<String>() {
          @Override
          public void onSuccess(String result) {
            if (callback != null) {
              callback.onSuccess(result);
            }
          }

          @Override
          public void onFail(String error) {
            if (callback != null) {
              callback.onFail(error);
            }
          }
        });

  }


}
