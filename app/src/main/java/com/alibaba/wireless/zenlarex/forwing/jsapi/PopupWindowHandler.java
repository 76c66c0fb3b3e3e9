/*
 * Shows a bottom action sheet of page-supplied tags and reports the tag the user taps back to the
 * page. execute reads the tags array from the JSON params and builds the sheet only when the web
 * view is a live UC web view. It then returns at once. The choice arrives later through the click
 * listener, which writes the tag into the result map, sends the result to the callback and
 * dismisses the window. The sheet and the tag array are kept in fields, so each call replaces
 * those of the previous one.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;

import app.webview.WebViewConfigurator;

import java.util.HashMap;
import java.util.Map;

import json.JsonUtil;
import app.popup2.ActionSheet;
import app.webview.WvResult;

public class PopupWindowHandler extends AliWvApiPlugin implements AliWvJsInterface {

    private static final String OPTION_TAGS = "tags";
    private static final String OPTION_TAG_TYPE = "type";
    ActionSheet mPopupController = null;

    private String[] mOptionTags = null;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        WebViewConfigurator.getInstance();
        // Returns false, leaving the call unhandled, when no current context is held. The same
        // happens when params has no tags array.
        if(AliWvContextHolder.get() == null){
            return false;
        }
        final WvResult result = new WvResult();
        result.success = true;
        final Map<String, Object> data = new HashMap<String, Object>();
        result.data = data;

        final IWVWebView webView=wvCallBackContext.getWebview();
        JSONArray tagsArray = JsonUtil.getJSONArray(params, OPTION_TAGS);
        if(tagsArray == null) {
            return false;
        }

        mOptionTags = new String[tagsArray.size()];

        for(int i=0; i<tagsArray.size(); i++) {
            mOptionTags[i] = tagsArray.get(i).toString();
        }

        View.OnClickListener ocl=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed view's tag identifies the entry. The listener reads mPopupController
                // only when clicked, so it uses whichever sheet the field holds at that moment.
                String selectedTag=v.getTag().toString();
                data.put(OPTION_TAG_TYPE, selectedTag);
                wvCallBackContext.success(result.toString());
                mPopupController.popupWindow.dismiss();
            }
        };

        if((webView instanceof WVUCWebView) && ((WVUCWebView) webView).isLive()) {
            View placeView = webView.getView();

            mPopupController = new ActionSheet(AppUtil.getApplication(), placeView, mOptionTags, ocl);
            mPopupController.popupWindow.showAtLocation(placeView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mPopupController.content.startAnimation(mPopupController.slideInAnimation);
            mPopupController.popupWindow.update();
        }

        // Returns true even when no sheet was shown because the web view was not live. In that
        // case the callback is never called.
        return true;
    }

    @Override
    public WvResult handler(AliWvContext ctx, String... params) {
        return null;
    }
}
