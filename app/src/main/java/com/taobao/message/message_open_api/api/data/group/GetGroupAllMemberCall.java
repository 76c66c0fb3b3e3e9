/*
 * Fetches all members of a group with merged names by passing the target, a limit and the fetch
 * strategy to a MemberMergeImpl built from the request's identifier and data source. Unlike the
 * facade-based calls it does no service lookup, so the only error it raises itself is "param
 * error" for a blank identifier or data source.
 */
package com.taobao.message.message_open_api.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 获取群所有成员
 */
@Call(name = "dataAPI.group.getGroupAllMember")
public class GetGroupAllMemberCall implements ICall<List<GroupMember>> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(final String method, JSONObject params,
                     Map<String, Object> extras, IObserver<List<GroupMember>> callback) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        // Default page size: for example, {"limit":30} sends 30, while an absent key sends 15.
        int limit = 15;
        if (params.getInteger("limit") != null) {
            // A limit key with a null value falls back to 15 like a missing one.
            limit = params.getInteger("limit").intValue();
        }
        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            // The limit reaches the merge call in the extra map under "limit" as a boxed Integer.
            Map<String, Object> arg2 = new HashMap<>();
            arg2.put("limit", limit);
            new MemberMergeImpl(jsParams.identifier, jsParams.dataSource).getGroupAllMembersMergeName(jsParams.target, arg2, jsParams.fetchStrategy,
                    new DataObserver<List<GroupMember>>(callback));
        } else {
            callback.onError(new CallException("-1", "param error"));
        }
    }
}
