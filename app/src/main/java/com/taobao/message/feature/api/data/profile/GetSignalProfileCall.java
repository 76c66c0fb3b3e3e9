/*
 * Serves "dataAPI.profile.getSignalProfile" by building one ProfileParam from the request's target
 * and its "bizType" field. It asks the profile service to list profiles for that single-element
 * list. Results go through a ResultFirstDataObserver wrapped around the caller's observer. When
 * the facade or its profile service is missing, listProfile is not called.
 */
package com.taobao.message.feature.api.data.profile;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.ResultFirstDataObserver;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Arrays;
import java.util.Map;

@Call(name = "dataAPI.profile.getSignalProfile")
public class GetSignalProfileCall implements ICall<Profile> {
    @Override
    public void call(String method, JSONObject data, Map<String, Object> context, IObserver<Profile> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(data);
        String bizType = data.getString("bizType");
        ProfileParam profileParam = new ProfileParam(jsBaseParams.target);
        // A missing "bizType" key leaves the type null, and no check is made before the request is
        // sent.
        profileParam.setBizType(bizType);
        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (iDataSDKServiceFacade != null && iDataSDKServiceFacade.getProfileService() != null) {
            // Arrays.asList yields a fixed-size list holding exactly one param.
            iDataSDKServiceFacade.getProfileService().listProfile(Arrays.asList(profileParam), jsBaseParams.fetchStrategy, new ResultFirstDataObserver(observer));
        } else {
            c_2.b("-1", "service null ", observer);
        }
    }
}
