/*
 * Disbands a group through the group service looked up for the request's identifier and data
 * source, and the result reaches the callback through a DataObserver that wraps it. An optional
 * linkgroup array is first reduced to its targetIds and sent as a JSON string in the
 * extra-argument map. A bad link element, a blank identifier or data source, or a missing facade
 * or group service each end with one onError carrying code "-1".
 */
package com.taobao.message.message_open_api.api.data.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 解散群组
 */
@Call(name = "dataAPI.group.disbandGroup")
public class DisbandGroupCall implements ICall<Boolean> {

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(final String method, JSONObject params,
                     Map<String, Object> extras, IObserver<Boolean> callback) {
        JSBaseParams jsParams = JSBaseParams.obtain(params);
        Map<String, Object> arg2 = new HashMap<>();
        // Without a linkgroup key the extra map stays empty; a key whose value is null or an empty
        // array still yields the string "[]".
        if (params.containsKey("linkgroup")) {
            List<String> linkGroupList = new ArrayList<>();
            JSONArray linkArr = params.getJSONArray("linkgroup");
            if (linkArr != null && !linkArr.isEmpty()) {
                for (int i = 0; i < linkArr.size(); i++) {
                    // Each linkgroup element must hold a target object with a targetId; a missing
                    // element or target is reported as a parameter error.
                    JSONObject link = linkArr.getJSONObject(i);
                    JSONObject target = link == null ? null : link.getJSONObject("target");
                    if (target == null) {
                        callback.onError(new CallException("-1", "param error"));
                        return;
                    }
                    linkGroupList.add(target.getString("targetId"));
                }
            }
            // The list is stored as a string, not as a list: for example,
            // [{"target":{"targetId":"a"}},{"target":{"targetId":"b"}}] becomes ["a","b"].
            arg2.put("linkgroup", JSONObject.toJSONString(linkGroupList));
        }
        // Link parsing runs first, so a bad linkgroup element is reported as "param error" even
        // when identifier or data source are also blank.
        if (!TextUtils.isEmpty(jsParams.identifier) && !TextUtils.isEmpty(jsParams.dataSource)) {
            IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsParams.identifier, jsParams.dataSource);
            if (facade == null || facade.getGroupService() == null) {
                callback.onError(new CallException("-1", "service null "));
                return;
            }
            facade.getGroupService().disbandGroup(jsParams.target, arg2, new DataObserver<Boolean>(callback));
        } else {
            callback.onError(new CallException("-1", "param error"));
        }
    }
}
