/*
 * Turns each element of the request's "blackParams" array into a BlackParam, then resolves the
 * data service for the request's identifier and data source and asks its relation service for the
 * matching blacklist members. The answer reaches the JS observer through DataObserver; a missing
 * facade or relation service yields a CallException with code "-1" instead. All entries are parsed
 * before the service lookup, so a malformed entry throws even when no service is registered.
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
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.relation.listBlackList")
public class RelationListBlackListCall implements ICall<ArrayList<BlackMember>> {

  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }

  @Override
  public void call(String s, JSONObject jsonObject, Map<String, Object> map,
      @NonNull IObserver<ArrayList<BlackMember>> observer) {
    // Supplies the identifier and dataSource that select the service instance below.
    JSBaseParams params = JSBaseParams.obtain(jsonObject);
    JSONArray blackParams = jsonObject.getJSONArray("blackParams");
    List<BlackParam> blackParamList = new ArrayList<>();
    // A missing array skips parsing entirely rather than failing.
    if (blackParams != null) {
      int size = blackParams.size();
      for (int i = 0; i < size; i++) {
        JSONObject blackParamObject = blackParams.getJSONObject(i);
        // Entries here are flat: mode, target and relationType sit directly on each array element.
        int mode = blackParamObject.getIntValue("mode");
        // Mutates the caller's JSON element, which loses its "mode" key.
        blackParamObject.remove("mode");
        // A missing "target" throws a NullPointerException before any observer callback.
        JSONObject target = blackParamObject.getJSONObject("target");
        // Absent targetType or targetId keys are read as null and passed on unchanged.
        Target target1 = Target.obtain(target.getString("targetType"),
            target.getString("targetId"));
        // The second argument is fixed at "1" for every entry.
        BlackParam blackParam = new BlackParam(target1, "1",
            blackParamObject.getString("relationType"), BlackMode.forValue(mode));
        // Entries are added in array order, one per element.
        blackParamList.add(blackParam);
      }
    }
    IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance()
        .get(IDataSDKServiceFacade.class, params.identifier, params.dataSource);
    // Both the facade and its relation service must exist; the relation service is fetched again
    // for the actual call.
    if (dataSDKServiceFacade != null && dataSDKServiceFacade.getRelationService() != null) {
      // With no "blackParams" the query is made with an empty list.
      dataSDKServiceFacade.getRelationService()
          .listBlacklistByBlackParams(blackParamList, new DataObserver<>(observer));
    } else {
      // The failure goes to the observer rather than being thrown.
      observer.onError(new CallException("-1", "service null "));
    }
  }
}
