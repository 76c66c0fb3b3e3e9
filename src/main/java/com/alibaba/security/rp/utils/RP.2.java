package com.alibaba.security.rp.utils;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.jsbridge.ARUPCancelUploadApi;
import com.alibaba.security.rp.jsbridge.ARUPUploadApi;
import com.alibaba.security.rp.jsbridge.EasyTrackApi;
import com.alibaba.security.rp.jsbridge.FinishApi;
import com.alibaba.security.rp.jsbridge.GetDeviceInfoApi;
import com.alibaba.security.rp.jsbridge.LivenessAidlApi;
import com.alibaba.security.rp.jsbridge.LivenessApi;
import com.alibaba.security.rp.jsbridge.OptionApi;
import com.alibaba.security.rp.jsbridge.SetTitleApi;
import com.alibaba.security.rp.jsbridge.TakePhotoApi;

/**
 * JSBridge 总调度里
 */


public class RP extends WVApiPlugin {

  private static final String TAG = RP.class.getSimpleName();

  @Override
  public boolean execute(String action, String params, WVCallBackContext callback) {
    boolean handled = true;

    IWVWebView wvWebView = mWebView;

    if (RPSDK.getContext() == null) {
      RPSDK.setContext(mContext.getApplicationContext());
    }

    Log.i(TAG, "RP method:" + action + " start");

    if ("takePhoto".equals(action)) {
      new TakePhotoApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("liveness".equals(action)) {
      boolean bFoundLivenessLocal = true;
      try {
        Class.forName("com.alibaba.security.biometrics.face.auth.Setting");
      } catch (ClassNotFoundException cls) {
        bFoundLivenessLocal = false;
      }
      Log.i(TAG, "bFoundLivenessLocal:" + bFoundLivenessLocal);
      if (bFoundLivenessLocal) {
        new LivenessApi().executeApi(mContext, wvWebView, params, callback);
      } else {
        new LivenessAidlApi().executeApi(mContext, wvWebView, params, callback);
      }
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("deviceInfo".equals(action)) {
      new GetDeviceInfoApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("finish".equals(action)) {
      new FinishApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("uploadPhoto".equals(action)) {
      new ARUPUploadApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("setTitle".equals(action)) {
      new SetTitleApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("cancelUpload".equals(action)) {
      new ARUPCancelUploadApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("rpTrace".equals(action)) {
      new EasyTrackApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else if ("option".equals(action)) {
      new OptionApi().executeApi(mContext, wvWebView, params, callback);
      Log.i(TAG, "RP method:" + action + " end");
    } else {
      handled = false;
      Log.i(TAG, "not support action:" + action);
    }

    return handled;
  }


}
