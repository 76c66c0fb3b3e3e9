/*
 * Asks the group member service to exit the group named by the parsed target, using the data SDK
 * facade resolved for the request's identifier and data source; the outcome reaches the callback
 * through a DataObserver. A blank identifier or data source gives "param error", and a missing
 * facade or member service gives "service null ", both with code "-1".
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

import java.util.Map;

@Call(name = "dataAPI.group.exitFromGroup")
public class ExitFromGroupCall implements ICall<Boolean> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(final String method, JSONObject params,
                     Map<String, Object> extras, IObserver<Boolean> callback) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
            // Only the member service is checked, not the group service, because exitFromGroup is
            // the only service call made here.
            if (facade == null || facade.getGroupMemberService() == null) {
                callback.onError(new CallException("-1", "service null "));
                return;
            }
            facade.getGroupMemberService().exitFromGroup(jsParams.target, new DataObserver(callback));
        } else {
            callback.onError(new CallException("-1", "param error"));
        }
    }
}
