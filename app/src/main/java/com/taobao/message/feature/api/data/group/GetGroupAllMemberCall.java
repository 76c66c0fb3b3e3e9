/*
 * Handles the dataAPI.group.getGroupAllMember call. It reads an optional limit, defaulting to 15,
 * and puts it into a map under "limit". A new MemberMergeImpl is created for the identifier and
 * dataSource, and its getGroupAllMembersMergeName is called with the group target, that map and
 * the fetchStrategy. The member list goes back through a DataObserver wrapping callBack.
 */
package com.taobao.message.feature.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.groupbiz.MemberMerge;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.group.getGroupAllMember")
public class GetGroupAllMemberCall implements ICall<List<GroupMember>> {
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, IObserver<List<GroupMember>> callBack) {


        final JSBaseParams jsParams = JSBaseParams.obtain(params);
        // A missing or null limit becomes 15. For example, {"limit":30} sends 30, and an empty
        // params object sends 15.
        final int limit = params.getInteger("limit") != null ? params.getInteger("limit") : 15;

        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }

        // Only the limit is passed in this map; the incoming context is not forwarded.
        Map<String,Object> GroupAllMember = new HashMap<>();
        GroupAllMember.put("limit",limit);

        // Unlike the other group calls, no facade lookup or null check happens here;
        // MemberMergeImpl is given the identifier and dataSource directly.
        MemberMerge memberMerge = new MemberMergeImpl(jsParams.identifier,jsParams.dataSource);
        memberMerge.getGroupAllMembersMergeName(jsParams.target, GroupAllMember,jsParams.fetchStrategy,
                new DataObserver<List<GroupMember>>(callBack));
    }
}
