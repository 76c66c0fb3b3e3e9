package com.alibaba.wireless.wangwang.uikit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.h5;

import java.util.Map;

/**
 * The "h5" action of chat cards in this app: the card's url (URL-encoded in the params) opens
 * through the app's own navigator rather than the message SDK's.
 */
public class AliH5 extends h5 {

    @WANGX
    @WANGWANG
    @Override
    public ActionResult autologinopen(Context context, Map<String, String> params, Map<String, Object> props) {
        return open(context, params, props);
    }

    @WANGX
    @WANGWANG
    @Override
    public ActionResult open(Context context, Map<String, String> params, Map<String, Object> props) {
        ActionResult actionResult = new ActionResult();
        String url = params.get("url");
        if (!TextUtils.isEmpty(url)) {
            Navn.from(context).to(Uri.parse(Uri.decode(url)));
        }
        actionResult.setSuccess(true);
        return actionResult;
    }
}
