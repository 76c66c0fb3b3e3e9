/*
 * Holds one pop-up or touch UI opened for a ComputeNode and relays its events. ShowPoplayer and
 * ShowTouch store a placeholder ShowUIEvent carrying the URL, then replace it with the event the
 * UI reports on show and answer the WindVane callback. Message and close events are acted on only
 * when their container and URL match the stored event. A "DiscountFinish" flag of "true" is
 * forwarded to the node, and a close removes this UI from the node.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.runtime.ui.AliPopLayerUtil;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.MapUtil;

public class RunningUI {
    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
    }

    public RunningUI(ComputeNode node) {
        mComputeNode = node;
    }

    private ComputeNode mComputeNode;
    private ShowUIEvent UIHandler;
    private AliPopLayerUtil util;

    public void ShowPoplayer(final String url, final WVCallBackContext
            callback) {
        final JSONObject model = new JSONObject();
        // A URL containing "weex=true" is opened as a weex pop-up under weexUrl; any other URL is
        // opened as a web view under url.
        if (url.contains("weex=true")) {
            model.put("weexUrl", "" + url);
            model.put("type", "weex");
        } else {
            model.put("url", url);
            model.put("type", "webview");
        }
        util = new AliPopLayerUtil();
        util.checkParams(model, url);
        UIHandler = new ShowUIEvent();
        final String scheme = util.toPopLayerScheme(model.toJSONString());
        UIHandler.setUrl(url);
        util.sendPop(AppUtil.getApplication(), scheme,
                "", new ShowUICallBack() {
                    @Override
                    public void onShow(ShowUIEvent event) {
                        // The reported event replaces the placeholder, so later isSame checks
                        // compare against it; a null event fails the callback.
                        UIHandler = event;
                        if (UIHandler != null) {
                            callback.success(UIHandler.toString());
                        } else {
                            callback.error("UIEvent null");
                        }
                    }

                    @Override
                    public void onMessage(ShowUIEvent event) {
                        onDiscountFinish(event);
                    }

                    @Override
                    public void onClose(ShowUIEvent event) {
                        doClose(event);
                    }
                });
    }

    /**
     * Reaches only a pop layer opened through ShowPoplayer, since ShowTouch keeps its util in a
     * local variable.
     */
    public void finish() {
        if (util != null) {
            util.finish();
        }
    }

    private void copyHandler(ShowUIEvent event) {

    }

    /**
     * Both container and URL must equal those of the stored event; with no stored event, nothing
     * matches.
     */
    private boolean isSame(ShowUIEvent event) {
        if (UIHandler == null) {
            return false;
        }
        return event.getContainer().equals(UIHandler.getContainer())
                && event.getUrl().equals(UIHandler.getUrl());
    }

    /**
     * removeRunningUI also calls finish on this UI and may start the node's pending action.
     */
    private void doClose(ShowUIEvent event) {

        if (isSame(event)) {
            mComputeNode.removeRunningUI(this);
        }

    }

    public void ShowTouch(final String url, final WVCallBackContext
            callback) {
        AliPopLayerUtil util = new AliPopLayerUtil();
        UIHandler = new ShowUIEvent();
        UIHandler.setUrl(url);
        util.ShowTouch(url, new ShowUICallBack() {
            @Override
            public void onShow(ShowUIEvent event) {
                UIHandler = event;
                if (UIHandler != null) {
                    callback.success(UIHandler.toString());
                } else {
                    callback.error("UIEvent null");
                }
            }

            @Override
            public void onMessage(ShowUIEvent event) {
                onDiscountFinish(event);
            }

            @Override
            public void onClose(ShowUIEvent event) {
                doClose(event);
            }
        });
    }

    private void onDiscountFinish(ShowUIEvent event) {
        if (isSame(event)) {

            if (!MapUtil.isEmpty(event.getParams())) {
                // Example: params {"DiscountFinish":"true","sum":3} pass the check, and the node
                // receives action "DiscountFinish" with the whole params map as JSON; any other
                // value is ignored.
                String value = (String) event.getParams().get("DiscountFinish");
                if ("true".equals(value)) {
                    mComputeNode.sendMessage("DiscountFinish", JSON.toJSONString(event.getParams()));
                }
            }
        }
    }

    /**
     * A fresh AliPopLayerUtil closes the pop layer for this UI, and the callback reports success
     * without waiting for a result.
     */
    public void closePoplayer(WVCallBackContext callback) {
        AliPopLayerUtil util = new AliPopLayerUtil();
        util.closePop(RunningUI.this);
        callback.success();

    }

    public void closeTouch(WVCallBackContext callback){
        AliPopLayerUtil util = new AliPopLayerUtil();
        util.closeTouch(RunningUI.this);
        callback.success();
    }

    public ShowUIEvent getUIHandler() {
        return UIHandler;
    }

    public void setUIHandler(ShowUIEvent UIHandler) {
        this.UIHandler = UIHandler;
    }
}
