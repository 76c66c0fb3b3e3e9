/*
 * Handles dataAPI.group.updateGroupMember, changing one member's data within a group. Three inputs
 * come from the request: the base params, an updateParam map, and a userTarget parsed by
 * ParamsUtil. The identifier and data source are then checked and used to find the facade. The
 * facade's group member service gets the group target, the member target and the map, with ob
 * wrapped in a DataObserver.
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
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.Map;

@Call(name = "dataAPI.group.updateGroupMember")
public class UpdateGroupMemberCall implements ICall<GroupMember> {

    @Override
    public void call(String apiName, JSONObject param, Map<String, Object> map, IObserver<GroupMember> ob) {
        JSBaseParams baseParams = JSBaseParams.obtain(param);
        Map updateparamMap = param.getObject("updateParam", Map.class);
        // userTarget names the member, while baseParams.target names the group; neither is checked
        // for presence here.
        Target userTarget = ParamsUtil.parseTarget(param.getJSONObject("userTarget"));
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource)) {
            c_2.b("-1", "param error", ob);
            return;
        }
        IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                baseParams.identifier, baseParams.dataSource);
        // This checks getGroupMemberService, the service the last line uses, rather than the group
        // service.
        if (facade == null || facade.getGroupMemberService() == null) {
            c_2.b("-1", "service null ", ob);
            return;
        }
        // Argument order is group, then member, then the update map.
        facade.getGroupMemberService().updateGroupMember(baseParams.target, userTarget, updateparamMap, new DataObserver<GroupMember>(ob));
    }
}
