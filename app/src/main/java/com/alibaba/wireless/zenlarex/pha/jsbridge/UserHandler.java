/*
 * Answers the "getUserInfo" bridge call with a JSON string describing the login state. The nick
 * and user id come from LoginStorage and the session from Login; other method names are not
 * handled here.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.login4android.Login;
import com.taobao.pha.core.IDataCallback;

public class UserHandler implements IJSBridgeHandler {
  static {
    Dog.watch(386, "com.alibaba.wireless:divine_pha");
  }

  @Override
  public void handle(Context context, IWVWebView webView, String method, String jsonParams,
                     IDataCallback<String> callback) {
    if ("getUserInfo".equals(method)) {
      String nick = LoginStorage.getInstance().getNick();
      String userId = LoginStorage.getInstance().getUserId();
      JSONObject user = new JSONObject();
      // The user counts as logged in only when the session check passes and both nick and user id
      // are non-empty. Otherwise the result is just {"isLogin":false}, with no nick or id.
      if (isLogin() && !TextUtils.isEmpty(nick) && !TextUtils.isEmpty(userId)) {
        user.put("isLogin", true);
        user.put("nick", nick);
        user.put("userId", userId);
      } else {
        user.put("isLogin", false);
      }
      callback.onSuccess(user.toJSONString());

    }
  }

  private boolean isLogin() {
    String loginsid = Login.getSid();
    // A non-empty session id alone is not enough, since checkSessionValid must also pass.
    return !TextUtils.isEmpty(loginsid) && Login.checkSessionValid();
  }

}
