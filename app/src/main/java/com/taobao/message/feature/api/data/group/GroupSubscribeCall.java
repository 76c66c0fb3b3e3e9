/*
 * Handles the dataAPI.group.subscribe call, a subscription rather than a one-shot request. When an
 * event key is given and a group service exists for the identifier and dataSource, it creates one
 * GroupEventObserver and one GroupMemberEventObserver for that key. It subscribes them to the
 * group service and the group member service, and both feed the same callBack. The two observers
 * are kept in instance fields, so unsubscribe can later detach them.
 */
package com.taobao.message.feature.api.data.group;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.ISubscribeCall;
import com.taobao.message.message_open_api.core.observer.GroupEventObserver;
import com.taobao.message.message_open_api.core.observer.GroupMemberEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.group.subscribe")
public class GroupSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    /**
     * A static table from event keys such as "event.data.group.arrive" to type names such as
     * "group_add_event_type", shared by every instance of this call and filled once when the class
     * loads.
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();

    static {
        //群增加
        mCompatMapping.put("event.data.group.arrive", "group_add_event_type");
        //群删除
        mCompatMapping.put("event.data.group.delete", "group_delete_event_type");
        //群更新
        mCompatMapping.put("event.data.group.update", "group_update_event_type");
        //群成员增加
        mCompatMapping.put("event.data.groupmember.arrive", "groupMember_add_event_type");
        //群成员删除
        mCompatMapping.put("event.data.groupmember.delete", "groupMember_delete_event_type");
        //群成员更新
        mCompatMapping.put("event.data.groupmember.update", "groupMember_update_event_type");
    }

    /**
     * Each call replaces both fields, so unsubscribe only reaches the observers from the most
     * recent call on this instance.
     */
    private GroupEventObserver groupEventObserver;
    private GroupMemberEventObserver groupMemberEventObserver;

    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, IObserver<SubscribeEvent<List>> callBack) {

        // The event key is checked first and reported with ErrorCodes.ERR_CODE_EVENT_KEY_NULL, a
        // distinct code from the "-1" used for the account parameter check below.
        String key = params.getString("key");
        if (TextUtils.isEmpty(key)) {
            callBack.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }
        JSBaseParams jsParams = JSBaseParams.obtain(params);

        // This check uses the kit's TextUtils rather than the Android one, but it plays the same
        // role: both identifier and dataSource must be present.
        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        IDataSDKServiceFacade service =
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
        // Only the group service is checked here, yet both observers are created and subscribed in
        // this branch.
        if (service != null && service.getGroupService() != null) {
            // Both observers receive the same key and callBack, so group events and group member
            // events arrive on one stream.
            groupEventObserver = new GroupEventObserver<>(key,callBack);
            groupEventObserver.subscribe(service.getGroupService());
            groupMemberEventObserver = new GroupMemberEventObserver<>(key,callBack);
            // The member observer is subscribed to the group member service, which is fetched from
            // the same facade.
            groupMemberEventObserver.subscribe(service.getGroupMemberService());
        }else{
            c_2.b("-1","service null ",callBack);
        }
    }

    @Override
    public void unsubscribe() {
        // Does nothing for an observer that call did not create, since its field is then null.
        if (groupEventObserver != null) {
            groupEventObserver.unsubscribe();
        }
        if (groupMemberEventObserver != null) {
            groupMemberEventObserver.unsubscribe();
        }
    }



}
