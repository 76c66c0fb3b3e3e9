/*
 * Serves the "dataAPI.profile.getSignalProfile" call by building a one-element profile request
 * from the caller's target and optional "bizType" and passing it to the profile service registered
 * for the caller's identifier and data source. Results reach the caller's observer through a
 * ResultFirstDataObserver wrapper. When no facade or profile service is found, the observer gets a
 * "-1" error instead.
 */
package com.taobao.message.message_open_api.api.data.profile;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.ResultFirstDataObserver;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Arrays;
import java.util.Map;

@Call(name = "dataAPI.profile.getSignalProfile")
public class GetSignalProfileCall implements ICall<Profile> {

  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }

  @Override
  public void call(String apiKey, JSONObject param, Map<String, Object> extra,
      IObserver<Profile> observer) {
    JSBaseParams params = JSBaseParams.obtain(param);
    // "bizType" is optional; when it is absent, getString returns null and that null is set on the
    // request unchanged.
    String bizType = param.getString("bizType");
    ProfileParam profileParam = new ProfileParam(params.target);
    profileParam.setBizType(bizType);
    IDataSDKServiceFacade service = GlobalContainer.getInstance()
        .get(IDataSDKServiceFacade.class, params.identifier, params.dataSource);
    if (service != null && service.getProfileService() != null) {
      // The fetch strategy comes from the shared base parameters, not from a field of this call.
      service.getProfileService()
          .listProfile(Arrays.asList(profileParam), params.fetchStrategy,
              new ResultFirstDataObserver(observer));
    } else {
      observer.onError(new CallException("-1", "service null "));
    }
  }
}
