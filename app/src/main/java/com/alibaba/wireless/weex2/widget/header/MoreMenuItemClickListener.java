/*
 * Reports a click on a more-menu entry to the page by firing "MoreItemClicked" with {"id": id} on
 * the web view. The id comes from menuInfo.getId() when clicked, not when constructed, so the
 * listener follows later edits to the same MenuInfo. Clicks are dropped when the id is empty or
 * the web view is null, and menuInfo itself must be non-null.
 */
package com.alibaba.wireless.weex2.widget.header;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.MenuInfo;

public final class MoreMenuItemClickListener implements MenuInfo.MenuClickListener {

    private static transient ISurgeon $surgeonFlag;
    public final MenuInfo menuInfo;
    public final IWVWebView webView;

    public MoreMenuItemClickListener(MenuInfo menuInfo, IWVWebView webView) {
        this.menuInfo = menuInfo;
        this.webView = webView;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int itemId) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, itemId});
        } else {
            MenuInfo info = this.menuInfo;
            if (!TextUtils.isEmpty(info.getId())) {
                IWVWebView view = this.webView;
                if (view != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", (Object) info.getId());
                    view.fireEvent("MoreItemClicked", jsonObject.toString());
                }
            }
        }
    }
}
