/*
 * Web bridge plugin that answers the page's fileEditStatus action with an empty result and raises
 * a global edit flag.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

/**
 * ww编辑状态的变更
 *
 */

public class WWFileEditStatusChangedHandler extends BaseAliWvApiPlugin {
  //文件编辑
  public static boolean isEdit= false;
  @Override
  public boolean execute(String action, String params, WVCallBackContext callback) {

    // If the base class rejects the call, false is returned and the action is not handled.
    if (!super.execute(action, params, callback)) {
      return false;
    }

    if (action.equals("fileEditStatus")) {
      HashMap<String, String> param = new HashMap<>();
      WVCallbackUtil.sendResult(callback, param);
      // Static, so it is shared process-wide; this class only ever sets it to true.
      isEdit = true;
    }
    return true;
  }
}
