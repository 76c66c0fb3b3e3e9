/*
 * Handles the dataAPI.group.disbandGroup call. Before checking the account parameters, it collects
 * the targetId of every entry in an optional linkgroup array into a list of strings. That list is
 * stored as a JSON string under "linkgroup" in a fresh context map. The map and the params target
 * then go to the group service's disbandGroup, and the result reaches callBack through a
 * DataObserver.
 */
package com.taobao.message.feature.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.group.disbandGroup")
public class DisbandGroupCall implements ICall<Boolean> {
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, IObserver<Boolean> callBack) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);

        // A fresh map, separate from the incoming context, carries only the linkgroup data to the
        // service; it stays empty when no linkgroup key is given.
        Map<String,Object> newContext = new HashMap<>();
        // The key's presence, not its value, decides whether "linkgroup" is put into the map. A
        // null or empty array still stores the string of an empty list.
        if(params.containsKey("linkgroup")){
            List<String> linkGroupList = new ArrayList<>();
            String key = "linkgroup";
            JSONArray linkgroupList = params.getJSONArray("linkgroup");
            // Entries are read in order. For example,
            // [{"target":{"targetId":"g1"}},{"target":{"targetId":"g2"}}] yields the list
            // ["g1","g2"].
            if(linkgroupList != null){
                if(!linkgroupList.isEmpty()){
                    for(int i = 0;i<linkgroupList.size();i++){
                        JSONObject jsonObject = linkgroupList.getJSONObject(i);
                        // Each entry must have target.targetId; a missing "target" object is
                        // reported as a parameter error.
                        JSONObject target = jsonObject == null ? null : jsonObject.getJSONObject("target");
                        if (target == null) {
                            c_2.b("-1","param error",callBack);
                            return;
                        }
                        String groupId = target.getString("targetId");
                        linkGroupList.add(groupId);
                    }
                }

            }
            // The service receives the group ids as one serialized JSON string rather than as a
            // list object.
            newContext.put(key,JSON.toJSONString(linkGroupList));
        }
        // Because this check comes after the linkgroup loop, a malformed linkgroup entry and an
        // empty identifier produce the same "param error" result.
        if(TextUtils.isEmpty(jsParams.identifier) || TextUtils.isEmpty(jsParams.dataSource)){
            c_2.b("-1","param error",callBack);
            return;
        }
        final IDataSDKServiceFacade service =
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
        if (service != null && service.getGroupService() != null) {
            // The target of the group being disbanded comes from JSBaseParams, not from the
            // linkgroup entries.
            service.getGroupService().disbandGroup(jsParams.target, newContext,new DataObserver<>(callBack));
        }else{
            c_2.b("-1","service null ",callBack);
        }
    }
}
