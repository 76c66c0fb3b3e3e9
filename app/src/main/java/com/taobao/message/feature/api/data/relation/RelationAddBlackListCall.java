/*
 * Serves "dataAPI.relation.addBlackList". Each entry of "blackParams" becomes an AddBlackParam
 * holding a referer relation type and a BlackParam built from the nested "blackParam" object. The
 * whole list is then sent to the relation service's addBlacklist. The Boolean result reaches the
 * caller through a DataObserver wrapping its observer. Conversion stops at the first entry lacking
 * "blackParam" or its "target", and the service is then never called, even for entries already
 * converted.
 */
package com.taobao.message.feature.api.data.relation;

import androidx.annotation.NonNull;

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
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;

import java.util.ArrayList;
import java.util.Map;

@Call(name = "dataAPI.relation.addBlackList")
public class RelationAddBlackListCall implements ICall<Boolean> {
    @Override
    public void call(String method, JSONObject data, Map<String, Object> context, @NonNull final IObserver<Boolean> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(data);
        JSONArray blackParams;
        ArrayList<AddBlackParam> addBlackParamList = new ArrayList<>();
        // A missing key leaves the list empty, and the empty list is still passed to addBlacklist.
        blackParams = data.getJSONArray("blackParams");
        if(blackParams!=null){
            int size = blackParams.size();
            for(int i=0;i<size;i++){
                AddBlackParam addblackParam = new AddBlackParam();
                JSONObject addBlackParam = blackParams.getJSONObject(i);
                addblackParam.refererRelationType = addBlackParam.getString("refererRelationType");
                JSONObject jsonObject = addBlackParam.getJSONObject("blackParam");//JSON对象
                // For example, with three entries where the second lacks "target", the call ends
                // here after one entry has been converted.
                if (jsonObject == null || jsonObject.getJSONObject("target") == null) {
                    c_2.b("-1", "blackParam or target null", observer);
                    return;
                }
                // getIntValue yields 0 when "mode" is absent, so such an entry gets
                // BlackMode.forValue(0).
                int mode = jsonObject.getIntValue("mode");
                // The key is removed from the nested object inside the caller's data, so it is
                // gone from the request JSON after this call.
                jsonObject.remove("mode");
                JSONObject target = jsonObject.getJSONObject("target");//JSON对象
                // Every entry needs a "blackParam" object with a "target" inside it; a missing one
                // was reported above. The second argument is always "1".
                BlackParam blackParam1 =  new BlackParam(Target.obtain(target.getString("targetType"),target.getString("targetId")),"1",jsonObject.getString("relationType"),BlackMode.forValue(mode));
                addblackParam.blackParam = blackParam1;
                addBlackParamList.add(addblackParam);
            }
        }
        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (iDataSDKServiceFacade != null && iDataSDKServiceFacade.getRelationService() != null) {
            iDataSDKServiceFacade.getRelationService().addBlacklist(addBlackParamList, new DataObserver<Boolean>(observer));
        } else {
            c_2.b("-1", "service null ", observer);
        }
    }
}
