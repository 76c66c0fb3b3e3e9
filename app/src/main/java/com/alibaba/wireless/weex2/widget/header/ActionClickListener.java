/*
 * Handles a click on a header menu item built from a label-based JSON entry. A non-empty url takes
 * precedence: Navigator2 opens it and nothing is sent to the page. Otherwise, when actionId is
 * non-empty and a web view is present, it fires "nativeheader.onClickEvent" on that view with a
 * body such as {"actionId":"share"}. With neither value set, or with no web view, a click does
 * nothing.
 */
package com.alibaba.wireless.weex2.widget.header;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.MenuInfo;

import navigation.Navigator2;

public final class ActionClickListener implements MenuInfo.MenuClickListener {

    private static transient ISurgeon $surgeonFlag;
    public final String url;
    public final String actionId;
    public final IWVWebView webView;

    public ActionClickListener(String url, String actionId, IWVWebView webView) {
        this.url = url;
        this.actionId = actionId;
        this.webView = webView;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int itemId) {
        // When InstrumentAPI.support accepts $surgeonFlag for "1", the click goes to
        // surgeon$dispatch and none of the branches below run.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, itemId});
        } else if (!TextUtils.isEmpty(this.url)) {
            Navigator2.navigate(null, this.url);
        } else {
            String id = this.actionId;
            if (!TextUtils.isEmpty(id)) {
                IWVWebView view = this.webView;
                if (view != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("actionId", (Object) id);
                    view.fireEvent("nativeheader.onClickEvent", jsonObject.toString());
                }
            }
        }
    }
}
