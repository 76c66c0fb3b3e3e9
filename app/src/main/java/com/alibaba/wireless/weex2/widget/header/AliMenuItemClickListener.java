/*
 * Handles a click on a menu item built from a title/icon JSON entry and reports it to the page as
 * an event chosen by the item's position. The id must be non-empty and the web view non-null. The
 * body is {"id": id}, and position picks "MoreItemClicked" or "RightItemClicked" according to the
 * ranges noted below.
 */
package com.alibaba.wireless.weex2.widget.header;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.MenuInfo;

public final class AliMenuItemClickListener implements MenuInfo.MenuClickListener {

    private static transient ISurgeon $surgeonFlag;
    public final String id;
    public final IWVWebView webView;
    public final int position;

    public AliMenuItemClickListener(String id, IWVWebView webView, int position) {
        this.id = id;
        this.webView = webView;
        this.position = position;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int itemId) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, itemId});
            return;
        }
        String menuId = this.id;
        if (!TextUtils.isEmpty(menuId)) {
            IWVWebView view = this.webView;
            if (view != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", (Object) menuId);
                // Positions under 30000 match neither branch, so such a click sends nothing; for
                // example, position 2 fires no event.
                int idx = this.position;
                // 40000起为更多菜单，30000~40000为右侧按钮
                if (idx >= 40000) {
                    view.fireEvent("MoreItemClicked", jsonObject.toString());
                } else if (idx < 40000 && idx >= 30000) {
                    view.fireEvent("RightItemClicked", jsonObject.toString());
                }
            }
        }
    }
}
