/*
 * Handles dataAPI.group.updateGroup, changing fields of one group. The request's updateParam
 * object is read as a raw Map, and the identifier and data source select the service facade. The
 * group service then receives the target group and that map, with ob wrapped in a DataObserver for
 * the result.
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
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

import java.util.Map;

@Call(name = "dataAPI.group.updateGroup")
public class UpdateGroupCall implements ICall<Group> {

    @Override
    public void call(String apiName, JSONObject params, Map<String, Object> pageData, final IObserver<Group> ob) {
        JSBaseParams baseParams=JSBaseParams.obtain(params);
        // This is read before validation, so it is parsed even for requests that fail the checks
        // below; an absent updateParam key is not rejected here.
        Map updateparamMap = params.getObject("updateParam",Map.class);
        if(TextUtils.isEmpty(baseParams.identifier)||TextUtils.isEmpty(baseParams.dataSource)){
            c_2.b("-1","param error",ob);
            return;
        }
        IDataSDKServiceFacade facade= GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,baseParams.identifier,baseParams.dataSource);
        // A missing facade or group service stops the call with '-1' and 'service null ' handed to
        // c_2.b.
        if(facade==null||facade.getGroupService()==null){
            c_2.b("-1","service null ",ob);
            return;
        }
        // The target and the map go on unchecked, so their validity is left to the group service.
        facade.getGroupService().updateGroup(baseParams.target,updateparamMap, new DataObserver<Group>(ob));
    }

}
