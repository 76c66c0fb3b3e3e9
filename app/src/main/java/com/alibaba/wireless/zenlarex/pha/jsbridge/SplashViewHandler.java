/*
 * Handles the splash-screen bridge call: "close" hides the splash view of the container found for
 * the context and reports the outcome, and every other method goes to defaultHandle.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPHAContainer;

public class SplashViewHandler extends AbstractJSBridgeHandler {
  static {
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  @Override
  public void handle(Context context, IWVWebView webView, String method, String jsonParams,
                     IDataCallback<String> callback) {

    switch (method) {
      case "close":
        close(context, callback);
        return;
      default:
        break;
    }
    defaultHandle(method, callback);
  }


  private void close(Context context, IDataCallback<String> callback) {
    // Fails with a message when no container is found for this context, so close only acts from a
    // page hosted in one.
    IPHAContainer container = getTabContainer(context);
    if (container != null) {
      container.hideSplashView();
      callback.onSuccess("");
    } else {
      callback.onFail("cant find container!");
    }
  }

}
