/*
 * Lets a web page trigger the promotion balloon: handler acts only when the action is "show" and
 * the JSON in args[1] has a "type" of "clickWealth", both compared ignoring case, and it returns
 * an empty WvResult on every path. The balloon comes from a PromotionManager built from the
 * calling Activity and its WindowManager, with showBalloonView posted through Handler_ rather than
 * run inline.
 */
package com.alibaba.wireless.v5.zenlarex.jsbridge.forwing;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.home.widget.PromotionManager;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

public class NativeGameHandler implements AliWvJsInterface {

    /**
     * 参数JSON中的类型字段名
     */
    private final String TYPE_FLAG = "type";

    @Override
    public WvResult handler(AliWvContext context, String... args) {
        WvResult result = new WvResult();
        // The base context must be an Activity, otherwise the cast throws before any argument is
        // checked; args also needs two elements since args[1] is read up front.
        Activity baseContext = (Activity) context.getBaseContext();
        String action = args[0];
        String params = args[1];
        if (action == null || !"show".equalsIgnoreCase(action)) {
            return result;
        }
        if (TextUtils.isEmpty(params)) {
            return result;
        }
        JSONObject jsonObject = JSONObject.parseObject(params);
        String clickaction = jsonObject.getString(TYPE_FLAG);

        if (clickaction == null) {
            return result;
        }
        if ("clickWealth".equalsIgnoreCase(clickaction)) {
            final PromotionManager promotionManager = new PromotionManager(baseContext, baseContext.getWindowManager());
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    promotionManager.showBalloonView();
                }
            });
        }


        return result;
    }
}
