/*
 * Handles clicks on menu items that the header view builds from page JSON. It acts only when the
 * item has an id and a web view. In that case it records the click through PopManager and passes a
 * JSON object holding the id to m.c, with an event name chosen from the index band stored at
 * construction.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

public final class AliMenuItemClickListener implements MenuInfo.MenuClickListener {
    final private String itemId;
    final private IWVWebView webView;
    final private String itemTitle;
    final private int position;

    @Override
    public void OnClickListener(int position) {
        if (!TextUtils.isEmpty(itemId) && webView != null) {
            PopManager.trackButtonClick(position, itemTitle, "");
            JSONObject param = new JSONObject();
            param.put("id", itemId);
            int pos = this.position;
            // The stored index picks the name, not the click argument. For example, 40002 gives
            // MoreItemClicked and 30001 gives RightItemClicked, while anything below 30000, such
            // as the 0-based indexes used by showMenuItems, sends nothing.
            if (pos >= 40000) {
                m.c(webView, "MoreItemClicked", param.toString());
            } else if (pos < 40000 && pos >= 30000) {
                m.c(webView, "RightItemClicked", param.toString());
            }
        }
    }

    public AliMenuItemClickListener(String itemId, IWVWebView webView, String itemTitle, int position) {
        this.itemId = itemId;
        this.webView = webView;
        this.itemTitle = itemTitle;
        this.position = position;
    }
}
