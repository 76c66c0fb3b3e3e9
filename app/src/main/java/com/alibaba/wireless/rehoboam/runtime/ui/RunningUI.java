/*
 * Holds the state of one popup or touch UI: the event describing it, used to compare and later
 * close it, and the AliPopLayerUtil whose EventBus registration finish releases. Each show call
 * first stores a placeholder event that carries only the url. It then wraps the caller's callback
 * so that the event reported on show replaces the placeholder before the caller is told.
 */
package com.alibaba.wireless.rehoboam.runtime.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.util.AppUtil;

public class RunningUI {

    private ShowUIEvent UIHandler;
    private AliPopLayerUtil util;

    public ShowUIEvent getUIHandler() {
        return UIHandler;
    }

    /**
     * True only when a UI has been started and both its container and url match; before any show
     * it is false.
     */
    public boolean isSame(ShowUIEvent tempHandler) {
        if (UIHandler == null) {
            return false;
        }
        if (tempHandler.getContainer().equals(UIHandler.getContainer())) {
            if (tempHandler.getUrl().equals(UIHandler.getUrl())) {
                return true;
            }
        }
        return false;
    }

    public void showPoplayer(String url, final ShowUICallBack callback) {
        JSONObject params = new JSONObject();
        if (url.contains("weex=true")) {
            params.put("weexUrl", url + "");
            params.put("type", "weex");
        } else {
            params.put("url", url);
            params.put("type", "webview");
        }
        // Kept in a field so finish can unregister it from EventBus.
        util = new AliPopLayerUtil();
        util.checkParams(params, url);
        UIHandler = new ShowUIEvent();
        String paramString = params.toJSONString();
        String popLayerScheme = util.toPopLayerScheme(paramString);
        UIHandler.setUrl(url);
        util.sendPop(AppUtil.getApplication(), popLayerScheme, "", new ShowUICallBack() {

            @Override
            public void onShow(ShowUIEvent event) {
                UIHandler = event;
                callback.onShow(event);
            }


            @Override
            public void onMessage(ShowUIEvent event) {
                callback.onMessage(event);
            }

            @Override
            public void onClose(ShowUIEvent event) {
                callback.onClose(event);
            }});
    }

    public void closePoplayer() {
        if (UIHandler != null) {
            // The whole current event is serialized to JSON and sent as the close broadcast's
            // param.
            new AliPopLayerUtil().closePop(JSON.toJSONString(UIHandler));
        }
    }

    public void showTouch(String url, final ShowUICallBack callback) {
        // -2 is the default height passed through.
        showTouch(url, -2, callback);
    }

    public void showTouch(String url, int height, final ShowUICallBack callback) {
        // This is a local util, not the field, because the touch path never registers on EventBus
        // and so leaves finish nothing to release for it.
        AliPopLayerUtil util = new AliPopLayerUtil();
        UIHandler = new ShowUIEvent();
        UIHandler.setUrl(url);
        util.showTouch(url, height, new ShowUICallBack() {

            @Override
            public void onShow(ShowUIEvent event) {
                UIHandler = event;
                callback.onShow(event);
            }

            @Override
            public void onMessage(ShowUIEvent event) {
                callback.onMessage(event);
            }

            @Override
            public void onClose(ShowUIEvent event) {
                callback.onClose(event);
            }
        });
    }

    public void closeTouch() {
        if (UIHandler != null) {
            // Before onShow fires, UIHandler is still the placeholder with only the url set, so
            // the container used is whatever a new ShowUIEvent holds.
            new AliPopLayerUtil().closeTouch(UIHandler.getContainer());
        }
    }

    public void finish() {
        if (util != null) {
            util.finish();
        }
    }
}
