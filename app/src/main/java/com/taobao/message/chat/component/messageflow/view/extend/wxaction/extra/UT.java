/*
 * Sends a custom UT analytics hit built from action parameters. card removes the reserved keys
 * page, event, arg1, arg2, arg3 and flags from the caller's map and passes whatever remains as the
 * hit's properties, so the map is changed in place. The event must parse to a non-zero integer, or
 * the hit is not sent and the result is false.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.util.MessageLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * 曝光日志
 *
 */

public class UT {

    private final static String TAG = "Ut";

    /**
     *
     * @param map
     * 需要包含key值
     * arg1
     * arg2
     * arg3
     * page
     * event
     */
    @WANGWANG
    @WANGX
    public ActionResult card(Context context, Map<String, String> map, final Map<String, Object> property) {
        ActionResult result = new ActionResult();

        // A null map fails at once instead of throwing on remove.
        if(map == null){
            result.setSuccess(false);
            return result;
        }

        //handle map data
        String page = map.remove("page");
        String event = map.remove("event");
        if(TextUtils.isEmpty(event)){
            result.setSuccess(false);
            return result;
        }

        // An unparsable event such as "abc" is logged and leaves 0, which the check below rejects;
        // "2101" gives 2101.
        int eventType =0;
        try {
            eventType = Integer.parseInt(event);
        }catch(NumberFormatException | Error error){
            MessageLog.e(TAG, error.getMessage());
        }
        if(eventType == 0){ //0不记录日志
            result.setSuccess(false);
            return result;
        }

        // Missing args come back as null and are passed to the builder as null.
        String arg1 = map.remove("arg1");
        String arg2 = map.remove("arg2");
        String arg3 = map.remove("arg3");
        // flags is removed so that it is not sent as a property
        String flag = map.remove("flags");

        // Only the leftover entries become properties, e.g. {page:"P", event:"2101", arg1:"a",
        // spm:"x"} sends page "P", event 2101, arg1 "a" and properties {spm:"x"}.
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(page,eventType,arg1,arg2,arg3,map);

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());

        result.setSuccess(true);
        return result;
    }
}
