/*
 * Removes targets from the blacklist: each element of "blackParams" is parsed into a BlackParam
 * exactly as in the list call, then the list goes to the relation service of the data service
 * resolved by identifier and data source. The Boolean outcome is delivered through DataObserver,
 * and a missing facade or relation service produces a CallException with code "-1".
 */
package com.taobao.message.message_open_api.api.data.relation;

import androidx.annotation.NonNull;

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
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.relation.removeBlackList")
public class RelationRemoveBlackListCall implements ICall<Boolean> {

  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }

  @Override
  public void call(String s, JSONObject jsonObject, Map<String, Object> map,
      @NonNull IObserver<Boolean> observer) {
    // Identifier and dataSource from here choose which service instance performs the removal.
    JSBaseParams params = JSBaseParams.obtain(jsonObject);
    JSONArray blackParams = jsonObject.getJSONArray("blackParams");
    // Holds BlackParam entries, one per array element, in array order.
    List<BlackParam> blackMemberList = new ArrayList<>();
    if (blackParams != null) {
      int size = blackParams.size();
      for (int i = 0; i < size; i++) {
        JSONObject blackParamObject = blackParams.getJSONObject(i);
        // An absent "mode" becomes 0 before the BlackMode.forValue lookup.
        int mode = blackParamObject.getIntValue("mode");
        // The key is removed from the caller's own array element.
        blackParamObject.remove("mode");
        // Without "target" this throws instead of reporting through the observer.
        JSONObject target = blackParamObject.getJSONObject("target");
        // Missing targetType or targetId values pass through as null.
        Target target1 = Target.obtain(target.getString("targetType"),
            target.getString("targetId"));
        // The second argument is always "1".
        BlackParam blackParam = new BlackParam(target1, "1",
            blackParamObject.getString("relationType"), BlackMode.forValue(mode));
        // If any element throws during parsing, none of the list is sent, because the exception
        // leaves the method before the service call.
        blackMemberList.add(blackParam);
      }
    }
    IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance()
        .get(IDataSDKServiceFacade.class, params.identifier, params.dataSource);
    // Requires both the facade and a non-null relation service before calling removeBlacklist.
    if (dataSDKServiceFacade != null && dataSDKServiceFacade.getRelationService() != null) {
      // An empty list is still sent when "blackParams" is missing.
      dataSDKServiceFacade.getRelationService()
          .removeBlacklist(blackMemberList, new DataObserver<>(observer));
    } else {
      // Reported through the observer, so the caller gets an error callback rather than an
      // exception.
      observer.onError(new CallException("-1", "service null "));
    }
  }
}
