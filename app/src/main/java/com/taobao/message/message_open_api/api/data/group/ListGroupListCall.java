/*
 * Fetches several groups at once by their ids. It resolves the data SDK facade for the identifier
 * and data source, then calls listGroupWithGroupIds with the parsed target list and fetch
 * strategy, and the result list reaches the callback through a DataObserver. A blank identifier or
 * data source, or a missing facade or group service, each end in one onError with code "-1".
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

import java.util.List;
import java.util.Map;

/**
 * @description 根据群id获取群信息
 */
@Call(name = "dataAPI.group.listGroupList")
public class ListGroupListCall implements ICall<List<Group>> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(final String method, JSONObject params,
                     Map<String, Object> extras, IObserver<List<Group>> callback) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
            if (facade == null || facade.getGroupService() == null) {
                callback.onError(new CallException("-1", "service null "));
                return;
            }
            // Reads targetList rather than the single target used by the other group calls, so the
            // group ids come from the parsed target list.
            facade.getGroupService().listGroupWithGroupIds(jsParams.targetList, jsParams.fetchStrategy,
                    new DataObserver<List<Group>>(callback));
        } else {
            callback.onError(new CallException("-1", "param error"));
        }
    }
}
