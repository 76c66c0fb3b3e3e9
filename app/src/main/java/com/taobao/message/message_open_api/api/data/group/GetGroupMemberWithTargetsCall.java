/*
 * Looks up group members for a list of user targets, with names merged, through a MemberMergeImpl
 * built from the identifier and data source. Each userTargetList element is parsed into a Target
 * by ParamsUtil before the parameter check. The list, group target and fetch strategy are then
 * passed on, and results reach the callback through a DataObserver.
 */
package com.taobao.message.message_open_api.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.groupbiz.MemberMergeImpl;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 根据用户目标列表获取群成员
 */
@Call(name = "dataAPI.group.getGroupMemberWithTargets")
public class GetGroupMemberWithTargetsCall implements ICall<List<GroupMember>> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(final String method, JSONObject params, Map<String, Object> extras, IObserver<List<GroupMember>> callback) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        List<Target> userTargetList = new ArrayList<>();
        JSONArray userTarrgetListArr = params.getJSONArray("userTargetList");
        // A missing userTargetList leaves the list empty rather than failing, so the merge call
        // still runs, with no targets.
        if (userTarrgetListArr != null) {
            for (int i = 0; i < userTarrgetListArr.size(); i++) {
                userTargetList.add(ParamsUtil.parseTarget(userTarrgetListArr.getJSONObject(i)));
            }
        }

        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            // Parsed targets keep the array's order; the third argument is always null from this
            // call.
            new MemberMergeImpl(jsParams.identifier, jsParams.dataSource).getGroupMemberByTargetListMergeName(jsParams.target, userTargetList, null,
                    jsParams.fetchStrategy, new DataObserver(callback));
        } else {
            // Only a blank identifier or data source fails here; with no facade lookup there is no
            // "service null" case.
            callback.onError(new CallException("-1", "param error"));
        }
    }
}
