/*
 * Handles clicks on an overflow entry that a same-titled incoming item updated. The id sent comes
 * from the menuInfo field and the tracked title comes from the myMenuInfo field. The header view
 * passes its kept list entry first and the incoming item third, so the id is read from the kept
 * entry (just given the incoming id) and the title from the incoming item. Nothing is sent without
 * an id and a web view.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

public final class RepeatMenuClickListener implements MenuInfo.MenuClickListener {
    final private MenuInfo menuInfo;
    final private IWVWebView webView;
    final private MenuInfo myMenuInfo;

    @Override
    public void OnClickListener(int position) {
        if (!TextUtils.isEmpty(menuInfo.getId()) && webView != null) {
            PopManager.trackButtonClick(position, myMenuInfo.getTitle(), "");
            JSONObject param = new JSONObject();
            param.put("id", menuInfo.getId());
            m.c(webView, "MoreItemClicked", param.toString());
        }
    }

    public RepeatMenuClickListener(MenuInfo menuInfo, IWVWebView webView, MenuInfo myMenuInfo) {
        this.menuInfo = menuInfo;
        this.webView = webView;
        this.myMenuInfo = myMenuInfo;
    }
}
