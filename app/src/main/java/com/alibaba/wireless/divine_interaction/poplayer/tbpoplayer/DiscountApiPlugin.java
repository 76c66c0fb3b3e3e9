/*
 * A JS bridge plugin that handles a page calling setResult by reporting, via the pop layer, that a
 * discount flow finished. It posts a ShowUIEvent on the EventBus from a runnable queued on
 * Handler_. The event names the finished container either from the hosting WebView (old H5 format)
 * or from weex fields in the params. It also carries the raw params string plus a DiscountFinish
 * flag.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class DiscountApiPlugin extends AliWvApiPlugin {

    public final static String PLUGIN_NAME = "DiscountApiPlugin";

    @Override
    public boolean execute(String method, final String params, WVCallBackContext callback) {
        // Parsed before the method check and captured as final for the runnable; malformed JSON
        // makes fastjson throw here, before anything is posted.
        final JSONObject jasonparam = JSON.parseObject(params);
        if ("setResult".equals(method)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ShowUIEvent event = new ShowUIEvent();
                    // A null parse result or a blank weexUrl both select the old H5 branch, so
                    // weexBackContainer and weexContainer are read only when weexUrl is set.
                    if (jasonparam == null || TextUtils.isEmpty(jasonparam.getString("weexUrl"))) {
                        // 旧版h5数据格式
                        event.setUrl(mWebView.getUrl());//被结束容器的url
                        event.setBackContainer(mWebView.getContext().toString());//弹窗容器
                        event.setContainer(mWebView.toString()); // 当前webview
                    } else {
                        // 新版weex数据格式
                        event.setUrl(jasonparam.getString("weexUrl"));
                        event.setBackContainer(jasonparam.getString("weexBackContainer"));
                        event.setContainer(jasonparam.getString("weexContainer"));
                    }
                    event.setType(ShowUIEvent.POPLAYER);
                    event.setEventType(ShowUIEvent.UIEVENT_MESSAGE);
                    HashMap<String, String> maps = new HashMap();
                    maps.put("DiscountFinish", "true");
                    // The unparsed params string is forwarded as is, so receivers can read any
                    // field beyond the ones used here.
                    maps.put("params", params);
                    event.setParams(maps);
                    EventBus.getDefault().post(event);
                }
            });
        }
        // True is returned for every method name, so names other than setResult are silently
        // accepted and ignored.
        return true;
    }

}
