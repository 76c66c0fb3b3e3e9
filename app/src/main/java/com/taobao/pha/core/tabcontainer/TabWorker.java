/*
 * Owns one tab's JS engine and bridges it to native code. Once an init callback stores the engine,
 * the register methods expose the page URL as bundleUrl and add two bindings: one passes script
 * events to the adapter's API, the other parses app data and hands it to a listener on the main
 * thread. callJS and executeJavaScript push work into the engine, and release tears down the
 * engine, the API and the context.
 */
package com.taobao.pha.core.tabcontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TabWorker {

  IJSEngineInstance mJSEngine;
  AppContext mContext;
  private IPHAAppDataListener mListener;

  public void executeJavaScript(String script) {
    if (mJSEngine != null) {
      mJSEngine.executeJavaScript(script);
    }
  }

  /**
   * A JSONObject argument is sent as its JSON string; any other value is passed as-is to
   * __jsbridge__.callJS.
   */
  public void callJS(Object data) {
    if (mJSEngine != null) {
      ArrayList<Object> args = new ArrayList<>();
      if (data instanceof JSONObject) {
        args.add(((JSONObject) data).toJSONString());
      } else {
        args.add(data);
      }
      LogUtils.logd("Tab Worker callJS");
      mJSEngine.callGlobalFunction("__jsbridge__.callJS", args);
    }
  }

  public void release() {
    if (mJSEngine != null) {
      mJSEngine.release();
    }
    TabContainerAdapter adapter = PHAGlobal.instance().tabContainerAdapter();
    if (adapter != null && adapter.getApi() != null) {
      adapter.getApi().destroy();
    }
    if (mContext != null) {
      mContext.destroy();
      mContext = null;
    }
    if (mListener != null) {
      mListener = null;
    }
  }

  final void registerBundleUrl() {
    String url = mContext.getPageUrl();
    if (TextUtils.isEmpty(url) || mJSEngine == null) {
      return;
    }

    Uri uri = Uri.parse(url);
    if (uri == null) {
      return;
    }

    Uri.Builder builder = uri.buildUpon();
    url = builder.scheme("https").toString();

    HashMap<String, Object> values = new HashMap<>();
    values.put("bundleUrl", url);
    mJSEngine.registerValue(values);
  }

  final void registerBindingMessageQueue() {
    mJSEngine.registerBinding("__nativeMessageQueue__", new IBindingCallback() {
      @Override
      public Object onCallback(IParams iParams) {
        // Argument 0 is the event name and argument 1 the message queue payload; both are passed
        // on unchanged.
        String event = iParams.getString(0);
        String messageQueue = iParams.getString(1);
        LogUtils.loge("TAB", "PHA Worker call native " + event);
        TabContainerAdapter adapter = PHAGlobal.instance().tabContainerAdapter();
        if (adapter != null && adapter.getApi() != null) {
          adapter.getApi().call(mContext, mJSEngine, event, messageQueue);
        }
        return null;
      }
    });
  }

  final void registerBindingPHAAppData() {
    mJSEngine.registerBinding("__phaAppData__", new IBindingCallback() {
      @Override
      public Object onCallback(IParams iParams) {
        String msg = iParams.getString(0);
        if (!TextUtils.isEmpty(msg)) {
          // Parsing happens on the engine's calling thread; only the listener call moves to the
          // main looper, so the listener can touch the UI.
          final JSONObject dataObj = (JSONObject) JSON.parse(msg);
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              if (mListener != null) {
                mListener.onGetData(dataObj);
              }
            }
          });
        }
        return null;
      }
    });
  }

  public interface IPHAAppDataListener {
    void onGetData(JSONObject data);
  }
}
