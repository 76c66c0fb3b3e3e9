/*
 * Serves "dataAPI.relation.addBlackList" by turning each entry of the "blackParams" JSON array
 * into an AddBlackParam and sending the whole list to the relation service found for the caller's
 * identifier and data source. Every entry must carry a "blackParam" object with a "target". The
 * first entry without one ends the call with a "-1" error before any service lookup, so no partial
 * list is ever sent. Results reach the caller through a DataObserver wrapper.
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
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.relation.addBlackList")
public class RelationAddBlackListCall implements ICall<Boolean> {

  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }

  @Override
  public void call(String s, JSONObject jsonObject, Map<String, Object> map,
      @NonNull IObserver<Boolean> observer) {
    JSBaseParams params = JSBaseParams.obtain(jsonObject);
    JSONArray blackParams = jsonObject.getJSONArray("blackParams");
    List<AddBlackParam> blackParamList = new ArrayList<>();
    // A missing "blackParams" array skips the loop, and an empty list is still passed to the
    // service.
    if (blackParams != null) {
      int size = blackParams.size();
      for (int i = 0; i < size; i++) {
        AddBlackParam addBlackParam = new AddBlackParam();
        JSONObject blackParamObject = blackParams.getJSONObject(i);
        addBlackParam.refererRelationType = blackParamObject.getString("refererRelationType");
        JSONObject blackParamItem = blackParamObject.getJSONObject("blackParam");
        if (blackParamItem == null || blackParamItem.getJSONObject("target") == null) {
          observer.onError(new CallException("-1", "blackParam or target null"));
          return;
        }
        // getIntValue yields 0 when "mode" is absent, so such entries use BlackMode.forValue(0).
        int mode = blackParamItem.getIntValue("mode");
        // This edits the caller's JSON object in place, so the entry no longer holds "mode" after
        // the call.
        blackParamItem.remove("mode");
        // Entries without "target" or "blackParam" have already been reported as an observer
        // error above.
        JSONObject target = blackParamItem.getJSONObject("target");
        // The target is rebuilt from its "targetType" and "targetId" strings, and the second
        // argument is always the fixed string "1".
        addBlackParam.blackParam = new BlackParam(Target.obtain(target.getString("targetType"),
            target.getString("targetId")), "1", blackParamItem.getString("relationType"),
            BlackMode.forValue(mode));
        blackParamList.add(addBlackParam);
      }
    }
    IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance()
        .get(IDataSDKServiceFacade.class, params.identifier, params.dataSource);
    if (dataSDKServiceFacade != null && dataSDKServiceFacade.getRelationService() != null) {
      dataSDKServiceFacade.getRelationService()
          .addBlacklist(blackParamList, new DataObserver<>(observer));
    } else {
      observer.onError(new CallException("-1", "service null "));
    }
  }
}
