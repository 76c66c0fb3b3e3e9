/*
 * Handles the dataAPI.group.exitFromGroup call. After checking identifier and dataSource, it finds
 * the data SDK facade for them and asks its group member service to exit the group named by the
 * params target. The outcome reaches callBack through a DataObserver.
 */
package com.taobao.message.feature.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;

import java.util.Map;

@Call(name = "dataAPI.group.exitFromGroup")
public class ExitFromGroupCall implements ICall<Boolean> {
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, IObserver<Boolean> callBack) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        // Both identifier and dataSource select the facade, so if either is empty, "-1" and "param
        // error" go to c_2.b and nothing else runs.
        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        final IDataSDKServiceFacade service =
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
        // This call needs the group member service, not the group service, so that is the one
        // checked before use.
        if (service != null && service.getGroupMemberService() != null) {
            service.getGroupMemberService().exitFromGroup(jsParams.target,new DataObserver<>(callBack));
        }else{
            c_2.b("-1","service null ",callBack);
        }
    }
}
