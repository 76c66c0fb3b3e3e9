/*
 * Serves the "dataAPI.profile.getProfileList" call. Each entry of the request's "profileParams"
 * array becomes a ProfileParam, and the data SDK facade is looked up by the request's identifier
 * and data source. The list then goes to the profile service's listProfile with the request's
 * fetch strategy. The SDK callback is bridged straight to the caller's observer, so errors, data
 * and completion arrive in whatever order the profile service emits them. If the facade or its
 * profile service is absent, or no params were given, the service is not called.
 */
package com.taobao.message.feature.api.data.profile;

import android.taobao.windvane.jsbridge.api.e;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.CollectionUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.profile.getProfileList")
public class GetProfileListCall implements ICall<List<Profile>> {
    @Override
    public void call(String method, JSONObject data, Map<String, Object> context, @NonNull final IObserver<List<Profile>> observer) {
        // A missing "profileParams" key leaves this null; the loop below is then skipped and the
        // empty list ends in the error branch.
        JSONArray profileParams = data.getJSONArray("profileParams");
        List<ProfileParam> profileParamList = new ArrayList<>();
        for (int i = 0; profileParams != null && i < profileParams.size(); i++) {
            // fastjson maps each array element onto a ProfileParam, so the list keeps the array's
            // order and length.
            ProfileParam profileParam = profileParams.getObject(i,ProfileParam.class);
            profileParamList.add(profileParam);
        }
        JSBaseParams jsBaseParams = JSBaseParams.obtain(data);
        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        // An empty parameter list, for example from "profileParams": [], takes the same branch as
        // a missing service and never reaches listProfile.
        if (iDataSDKServiceFacade != null && iDataSDKServiceFacade.getProfileService() != null && !CollectionUtil.isEmpty(profileParamList)) {
            iDataSDKServiceFacade.getProfileService().listProfile(profileParamList, jsBaseParams.fetchStrategy, new DataCallback<List<Profile>>() {
                @Override
                public void onError(String code, String message, Object extra) {
                    observer.onError(new CallException(e.c(code,message)));
                }

                @Override
                public void onData(List<Profile> data) {
                    // Each onData from the profile service becomes exactly one onNext, with the
                    // list forwarded unchanged.
                    observer.onNext(data);
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }
            });
        } else {
            c_2.b("-1", "service null ", observer);
        }
    }
}
