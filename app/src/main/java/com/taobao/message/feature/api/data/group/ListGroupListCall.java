/*
 * Exposes the call registered as dataAPI.group.listGroupList, which fetches several groups in one
 * request. The request is read into a JSBaseParams, checked for an identifier and a data source,
 * and those two values look up the data service facade. The facade's group service then gets the
 * request's target list and fetch strategy, with ob wrapped in a DataObserver for the reply.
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

import java.util.List;
import java.util.Map;

/**
 * @Description: 批量查询群详情
 */
@Call(name = "dataAPI.group.listGroupList")
public class ListGroupListCall implements ICall<List<Group>> {

    @Override
    public void call(String apiName, JSONObject params, Map<String, Object> pageData, final IObserver<List<Group>> ob) {
        JSBaseParams baseParams=JSBaseParams.obtain(params);
        // Both identifier and dataSource are required because together they key the facade lookup;
        // if either is empty, '-1' and 'param error' go to c_2.b with ob and no service is
        // touched.
        if(TextUtils.isEmpty(baseParams.identifier)||TextUtils.isEmpty(baseParams.dataSource)){
            c_2.b("-1","param error",ob);
            return;
        }
        IDataSDKServiceFacade facade= GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,baseParams.identifier,baseParams.dataSource);
        // The group service is checked as well as the facade, since the last line calls it
        // directly.
        if(facade==null||facade.getGroupService()==null){
            c_2.b("-1","service null ",ob);
            return;
        }
        // targetList and fetchStrategy are passed on as read, with no check of their own.
        facade.getGroupService().listGroupWithGroupIds(baseParams.targetList, baseParams.fetchStrategy, new DataObserver<List<Group>>(ob));
    }

}
