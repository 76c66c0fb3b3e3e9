/*
 * Handles the dataAPI.group.getGroupMemberWithTargets call. It turns each element of the
 * userTargetList array into a Target with ParamsUtil.parseTarget, keeping the order. After the
 * identifier and dataSource check, it asks a new MemberMergeImpl for those users' members in the
 * params target group, using the given fetchStrategy. The resulting list is delivered through a
 * DataObserver wrapping callBack.
 */
package com.taobao.message.feature.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.groupbiz.MemberMerge;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.group.getGroupMemberWithTargets")
public class GetGroupMemberWithTargetsCall implements ICall<List<GroupMember>> {
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, IObserver<List<GroupMember>> callBack) {
        final JSBaseParams jsParams = JSBaseParams.obtain(params);

        // An absent userTargetList leaves this list empty, and the empty list is still sent to the
        // member lookup.
        final List<Target> targetList = new ArrayList<>();
        JSONArray userTargetList = params.getJSONArray("userTargetList");
        if(userTargetList != null){
            for(int i = 0;i < userTargetList.size();i++){
                JSONObject jsonObject = userTargetList.getJSONObject(i);
                // Each parse result is added as returned, without filtering, so the list has
                // exactly one entry per array element.
                Target target = ParamsUtil.parseTarget(jsonObject);
                targetList.add(target);
            }
        }

        // The target list is built before this check, so invalid account parameters are only
        // detected after the parsing work is done.
        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        final MemberMerge memberMerge = new MemberMergeImpl(jsParams.identifier,jsParams.dataSource);
        // The third argument is always null here; the group comes from jsParams.target and the
        // users from targetList.
        memberMerge.getGroupMemberByTargetListMergeName(jsParams.target, targetList, null,jsParams.fetchStrategy, new DataObserver<List<GroupMember>>(callBack));
    }

}
