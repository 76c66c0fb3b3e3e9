/*
 * Updates one member of a group: the group comes from the parsed target, the member from the
 * userTarget object via ParamsUtil, and the changed fields from the updateParam map. These go to
 * the group member service of the facade resolved for the identifier and data source, and the
 * updated member reaches the callback through a DataObserver. A blank identifier or data source,
 * or a missing facade or member service, ends in onError with code "-1".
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
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Map;

/**
 * @description 更新群成员
 */
@Call(name = "dataAPI.group.updateGroupMember")
public class UpdateGroupMemberCall implements ICall<GroupMember> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(final String method, JSONObject params,
                     Map<String, Object> extras, IObserver<GroupMember> callback) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        Map<String, Object> updateparam = params.getObject("updateParam", Map.class);
        // Both updateParam and userTarget are parsed before the identifier check and go to the
        // service exactly as parsed; if the check fails they are discarded.
        Target userTarget = ParamsUtil.parseTarget(params.getJSONObject("userTarget"));
        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
            // Only the member service is checked, because updateGroupMember is the sole service
            // call made here.
            if (facade == null || facade.getGroupMemberService() == null) {
                callback.onError(new CallException("-1", "service null "));
                return;
            }
            facade.getGroupMemberService().updateGroupMember(jsParams.target, userTarget, updateparam,
                    new DataObserver<GroupMember>(callback));
        } else {
            callback.onError(new CallException("-1", "param error"));
        }
    }
}
