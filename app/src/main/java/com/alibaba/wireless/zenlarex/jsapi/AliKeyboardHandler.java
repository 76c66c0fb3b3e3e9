/*
 * Maps the hide, show and onHide actions to keyboard events in the event service's ui category.
 * Any other action returns false.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.service.EventService;

/**
 * 软键盘事件监听、显示隐藏
 */
public class AliKeyboardHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {

        if (!super.execute(action, params, callbackContext)) {
            return false;
        }
        // The hide and show branches pass no callback, so nothing is sent back to script from
        // them.
        if("hide".equals(action)) {
            // 隐藏键盘
            EventService.getInstance().callEvent(this.getContext(), "ui", "hideKeyBoard", params, null);
        } else if("show".equals(action)) {
            // 显示键盘
            EventService.getInstance().callEvent(this.getContext(), "ui", "showKeyBoard", params, null);
        } else if("onHide".equals(action)) {
            // 监听键盘隐藏事件
            JSONObject request = JSON.parseObject(params);
            // The id goes to KeyboardHideCallback, which fires it back to script once the keyboard
            // hides. A missing id gives null.
            String id = request.getString("id");
            EventService.getInstance().callEvent(this.getContext(), "ui", "listenKeyBoardHide"
                , params, new KeyboardHideCallback(callbackContext,id));
        } else {
            return false;
        }
        return true;
    }
}
