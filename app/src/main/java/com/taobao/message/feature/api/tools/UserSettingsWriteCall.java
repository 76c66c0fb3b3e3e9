/*
 * Writes user setting switches. Each entry of statusSwitch is turned into a string and put in a
 * map, which is handed to UserSettingSwitch.writeAll. The result type is Void, so on success the
 * observer only gets onComplete.
 */
package com.taobao.message.feature.api.tools;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.config.usersetting.UserSettingSwitch;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.HashMap;
import java.util.Map;

@Call(name = "toolAPI.userSettings.write")
public class UserSettingsWriteCall implements ICall<Void>{

    @Override
    public void call(String s, JSONObject params, Map<String, Object> map, IObserver<Void> observer) {
        String identifier = params.getString("identifier");
        JSONObject statusSwitch = params.getJSONObject("statusSwitch");
        // An empty statusSwitch fails with ERR_CODE_INVALID_PARAM, and writeAll is not called.
        if(CollectionUtil.isEmpty(statusSwitch)){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
            return;
        }
        HashMap<String, String> newStatusMap = new HashMap<>();
        // This is the same conversion as in the read call: {"mute":true} becomes mute="true".
        JAVA8.forEach(statusSwitch, (JAVA8.Consumer<Map.Entry<String, Object>>)e ->{
            newStatusMap.put(e.getKey(), String.valueOf(e.getValue()));
        });
        UserSettingSwitch.writeAll(newStatusMap);
        observer.onComplete();
    }
}
