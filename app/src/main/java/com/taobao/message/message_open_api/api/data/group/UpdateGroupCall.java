/*
 * Updates a group's fields. The updateParam object is read as a map and passed, with the parsed
 * group target, to the group service resolved for the identifier and data source, and the updated
 * group reaches the callback through a DataObserver. A blank identifier or data source gives
 * "param error", and a missing facade or group service gives "service null ", both with code "-1".
 */
package com.taobao.message.message_open_api.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

import java.util.Map;

/**
 * @description 更新群组
 */
@Call(name = "dataAPI.group.updateGroup")
public class UpdateGroupCall implements ICall<Group> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(final String method, JSONObject params,
                     Map<String, Object> extras, IObserver<Group> callback) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        // Read before the parameter check; an absent updateParam yields null from fastjson and is
        // passed on as it is.
        Map<String, Object> updateparam = params.getObject("updateParam", Map.class);
        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
            if (facade == null || facade.getGroupService() == null) {
                callback.onError(new CallException("-1", "service null "));
                return;
            }
            facade.getGroupService().updateGroup(jsParams.target, updateparam,
                    new DataObserver<Group>(callback));
        } else {
            callback.onError(new CallException("-1", "param error"));
        }
    }
}
