/*
 * Two actions that open a URL from the "url" param: each percent-decodes a non-empty value,
 * navigates to it through Nav built on the application context, and reports success. The open
 * action also attaches an empty Intent to its result, while autologinopen does not. Neither action
 * checks whether navigation worked.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.util.Env;

import java.util.Map;

public class h5  implements IkeepClassForProguard {

    @WANGX
    @WANGWANG
    public ActionResult autologinopen(Context context, Map<String, String> params, Map<String, Object> props) {
        ActionResult actionResult = new ActionResult();
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            url = Uri.decode(url);
        }
        // The application context is used instead of the passed context, so the caller's context
        // type does not matter here.
        Nav.from(Env.getApplication()).toUri(url);
        actionResult.setSuccess(true);
        return actionResult;
    }

    @WANGX
    @WANGWANG
    public ActionResult open(Context context, Map<String, String> params, Map<String, Object> props) {
        ActionResult actionResult = new ActionResult();
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            url = Uri.decode(url);
        }
        // This Intent has no action, data or extras, and navigation happens through Nav, not
        // through it.
        Intent intent = new Intent();
        Nav.from(Env.getApplication()).toUri(url);
        actionResult.setIntent(intent);
        // Success is set whatever navigation did.
        actionResult.setSuccess(true);
        return actionResult;
    }

}
