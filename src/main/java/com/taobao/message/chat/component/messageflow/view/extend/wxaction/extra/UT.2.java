package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.util.MessageLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class UT {
    private static final String TAG = "Ut";

    @WANGX
    @WANGWANG
    public ActionResult card(final Context context, Map<String, String> map, Map<String, Object> props) {
        ActionResult result = new ActionResult();
        if (map == null) {
            result.setSuccess(false);
            return result;
        }
        String page = map.remove("page");
        String event = map.remove("event");
        if (TextUtils.isEmpty(event)) {
            result.setSuccess(false);
            return result;
        }
        int event2 = 0;
        try {
            event2 = Integer.parseInt(event);
        } catch (NumberFormatException e2) {
            MessageLog.e(TAG, e2.getMessage());
        }
        if (event2 == 0) {
            result.setSuccess(false);
            return result;
        }
        String key1 = map.remove("arg1");
        String key2 = map.remove("arg2");
        String key3 = map.remove("arg3");
        String flag = map.remove("flags");
        UTOriginalCustomHitBuilder ut = new UTOriginalCustomHitBuilder(page,event2,key1,key2,key3,map);
        UTAnalytics.getInstance().getDefaultTracker().send(ut.build());
        result.setSuccess(true);
        return result;
    }
}
