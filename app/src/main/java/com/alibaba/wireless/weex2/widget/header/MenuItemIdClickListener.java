/*
 * Sends "MoreItemClicked" with a body of {"id": id} to the web view when an overflow menu entry is
 * clicked, unless InstrumentAPI.support hands the call to $surgeonFlag. The id is read from the
 * shared MenuInfo at click time, so a later setId on that object changes what is sent. A null
 * menuInfo would throw; an empty id or a missing web view sends nothing.
 */
package com.alibaba.wireless.weex2.widget.header;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.MenuInfo;

public final class MenuItemIdClickListener implements MenuInfo.MenuClickListener {

    private static transient ISurgeon $surgeonFlag;
    public final MenuInfo menuInfo;
    public final IWVWebView webView;

    public MenuItemIdClickListener(MenuInfo menuInfo, IWVWebView webView) {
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
