/*
 * Opens a pop layer for a URL: it builds a JSON description, turns it into a scheme and sends it
 * through AliPopLayerUtil in a posted task. An empty or null URL is ignored.
 */
package com.alibaba.wireless.home.mro;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.rehoboam.runtime.ui.AliPopLayerUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class MroHomeUitl {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static void sendMessageToPoplayer(final String poplayerUrl) {
        if (TextUtils.isEmpty(poplayerUrl)) {
            return;
        }
        // All of the pop layer work runs inside the posted task, not on the caller's stack.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // A URL containing weex=true gives {weexUrl, type:"weex"}; any other URL gives
                // {url, type:"webview"}.
                if (poplayerUrl.contains("weex=true")) {
                    jsonObject.put("weexUrl", "" + poplayerUrl);
                    jsonObject.put("type", "weex");
                } else {
                    jsonObject.put("url", poplayerUrl);
                    jsonObject.put("type", "webview");
                }
                AliPopLayerUtil aliPopLayerUtil = new AliPopLayerUtil();

                // checkParams is called before the JSON is serialized, so any change it makes to
                // the object ends up in the scheme.
                aliPopLayerUtil.checkParams(jsonObject, poplayerUrl);

                ShowUIEvent event = new ShowUIEvent();
                String scheme = aliPopLayerUtil.toPopLayerScheme(jsonObject.toJSONString());
                event.setUrl(poplayerUrl);
                // The pop layer is sent with the application context, an empty third argument and
                // callbacks that do nothing.
                aliPopLayerUtil.sendPop(AppUtil.getApplication(), scheme, "", new ShowUICallBack() {
                    @Override
                    public void onShow(ShowUIEvent showUIEvent) {

                    }

                    @Override
                    public void onMessage(ShowUIEvent showUIEvent) {

                    }

                    @Override
                    public void onClose(ShowUIEvent showUIEvent) {

                    }
                });
            }
        });
    }
}
