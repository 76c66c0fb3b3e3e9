/*
 * Reads user setting switches. Each entry of the statusSwitch object is turned into a string and
 * put in a map, which goes to UserSettingSwitch.readAll. The map readAll returns is emitted once,
 * and then the call completes.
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

@Call(name = "toolAPI.userSettings.read")
public class UserSettingsReadCall implements ICall<Map<String, String>> {

    @Override
    public void call(String s, JSONObject params, Map<String, Object> map, IObserver<Map<String, String>> observer) {
        String identifier = params.getString("identifier");
        JSONObject statusSwitch = params.getJSONObject("statusSwitch");
        // When CollectionUtil.isEmpty reports statusSwitch as empty, the call fails with
        // ERR_CODE_INVALID_PARAM and emits nothing.
        if(CollectionUtil.isEmpty(statusSwitch)){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
            return;
        }
        HashMap<String, String> switchMap = new HashMap<>();
        // Values are turned into text with String.valueOf, so true becomes "true", 1 becomes "1"
        // and a null value becomes "null".
        JAVA8.forEach(statusSwitch, (JAVA8.Consumer<Map.Entry<String, Object>>)e ->{
            switchMap.put(e.getKey(), String.valueOf(e.getValue()));
        });
        Map<String, String> ret = UserSettingSwitch.readAll(switchMap);
        observer.onNext(ret);
        observer.onComplete();
    }
}
