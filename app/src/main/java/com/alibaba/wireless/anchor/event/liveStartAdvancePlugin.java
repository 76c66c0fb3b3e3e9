package com.alibaba.wireless.anchor.event;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.publish.component.dxhandler.StartLiveHandler;
import com.alibaba.wireless.belrevia.Dog;

/**
 * The anchor's WindVane bridge ("AliLiveHost"): its startAdvance starts the advance that the page
 * hands over (the same fields as the publish page's live item), as the start-advance event does.
 */
public class liveStartAdvancePlugin extends WVApiPlugin {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("startAdvance".equals(action) && mContext instanceof Activity) {
            StartLiveHandler.startAdvance((Activity) mContext, JSON.parseObject(params, StartLiveHandler.LiveItem.class));
            callback.success();
            return true;
        }
        return false;
    }
}
