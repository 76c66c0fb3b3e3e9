/*
 * Handles clicks on label and image menu items. A non-empty actionUrl takes priority and is opened
 * with Navigator2.navigate. Otherwise a non-empty actionId, when a web view exists, is wrapped as
 * JSON and passed to m.c under the header click event name.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.widget.layout.MenuInfo;

import navigation.Navigator2;

public final class MenuActionClickListener implements MenuInfo.MenuClickListener {
    final private String actionUrl;
    final private String actionId;
    final private IWVWebView webView;

    @Override
    public void OnClickListener(int position) {
        if (!TextUtils.isEmpty(actionUrl)) {
            Navigator2.navigate(null, actionUrl);
        } else if (!TextUtils.isEmpty(actionId) && webView != null) {
            JSONObject param = new JSONObject();
            param.put("actionId", actionId);
            m.c(webView, "nativeheader.onClickEvent", param.toString());
        }
    }

    public MenuActionClickListener(String actionUrl, String actionId, IWVWebView webView) {
        this.actionUrl = actionUrl;
        this.actionId = actionId;
        this.webView = webView;
    }
}
