/*
 * Handles clicks on overflow items appended by the title merge. The id is read from the MenuInfo
 * at click time, so a later setId on that same object changes what is sent. With a non-empty id
 * and a web view, it tracks the click and passes the id as JSON to m.c with MoreItemClicked.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

public final class MoreItemClickListener implements MenuInfo.MenuClickListener {
    final private MenuInfo menuInfo;
    final private IWVWebView webView;

    @Override
    public void OnClickListener(int position) {
        if (!TextUtils.isEmpty(menuInfo.getId()) && webView != null) {
            PopManager.trackButtonClick(position, menuInfo.getTitle(), "");
            JSONObject param = new JSONObject();
            param.put("id", menuInfo.getId());
            m.c(webView, "MoreItemClicked", param.toString());
        }
    }

    public MoreItemClickListener(MenuInfo menuInfo, IWVWebView webView) {
        this.menuInfo = menuInfo;
        this.webView = webView;
    }
}
