/*
 * Subscribes a caller to group and group-member events for one event key. After checking the key,
 * the identifier and the data source, it creates one observer on the group service and one on the
 * group member service, both forwarding to the same callback. The two observers are kept in fields
 * so that unsubscribe can detach them later, which ties unsubscribe to the instance that made the
 * call.
 */
package com.taobao.message.message_open_api.api.data.group;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.GroupEventObserver;
import com.taobao.message.message_open_api.core.observer.GroupMemberEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.group.subscribe")
public class GroupSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    private GroupEventObserver groupEventObserver;
    private GroupMemberEventObserver groupMemberEventObserver;
    /**
     * Static table shared by all instances and filled once in the static block: six entries
     * pairing event.data.group and event.data.groupmember keys with *_event_type names.
     */
    private static Map<String, String> mCompatMapping;

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
        mCompatMapping = new HashMap<>();
        mCompatMapping.put("event.data.group.arrive", "group_add_event_type");
        mCompatMapping.put("event.data.group.delete", "group_delete_event_type");
        mCompatMapping.put("event.data.group.update", "group_update_event_type");
        mCompatMapping.put("event.data.groupmember.arrive", "groupMember_add_event_type");
        mCompatMapping.put("event.data.groupmember.delete", "groupMember_delete_event_type");
        mCompatMapping.put("event.data.groupmember.update", "groupMember_update_event_type");

    }

    @Override
    public void call(String method, JSONObject params, Map<String, Object> extras, IObserver<SubscribeEvent<List>> callback) {
        // The key is checked before anything else, so a missing key reports
        // ERR_CODE_EVENT_KEY_NULL even when identifier or data source are also blank.
        String key = params.getString("key");
        // Uses the kit's TextUtils rather than Android's, unlike the other calls in this package.
        if(TextUtils.isEmpty(key)) {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }

        JSBaseParams jsParams = JSBaseParams.obtain(params);
        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
            if (facade == null || facade.getGroupService() == null) {
                callback.onError(new CallException("-1", "service null "));
                return;
            }

            // Both observers get the same key and callback, so group and member events for that
            // key arrive on one callback.
            groupEventObserver = new GroupEventObserver(key, callback);
            groupEventObserver.subscribe(facade.getGroupService());
            groupMemberEventObserver = new GroupMemberEventObserver(key, callback);
            groupMemberEventObserver.subscribe(facade.getGroupMemberService());
        } else {
            callback.onError(new CallException("-1", "param error"));
        }
    }

    @Override
    public void unsubscribe() {
        // Both observers are set only after a successful call; unsubscribe before that, or after a
        // failed call, does nothing.
        if (groupEventObserver != null) {
            groupEventObserver.unsubscribe();
        }
        if (groupMemberEventObserver != null) {
            groupMemberEventObserver.unsubscribe();
        }
    }
}
