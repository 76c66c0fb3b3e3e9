/*
 * Serves "dataAPI.relation.removeBlackList". The "blackParams" array is converted entry by entry
 * into BlackParam objects, the same way listBlackList reads them, and the list is passed to the
 * relation service's removeBlacklist. The Boolean outcome goes back through a DataObserver
 * wrapping the caller's observer. Nothing is removed when the facade or relation service cannot be
 * found.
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
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;

import java.util.ArrayList;
import java.util.Map;

@Call(name = "dataAPI.relation.removeBlackList")
public class RelationRemoveBlackListCall implements ICall<Boolean> {
    @Override
    public void call(String method, JSONObject data, Map<String, Object> context, @NonNull final IObserver<Boolean> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(data);
        JSONArray blackParams1;
        ArrayList<BlackParam> addBlackParamList = new ArrayList<>();
        // A missing array yields an empty list, which is still handed to removeBlacklist.
        blackParams1 = data.getJSONArray("blackParams");
        if(blackParams1!=null){
            int size = blackParams1.size();

            for(int i=0;i<size;i++){
                JSONObject addBlackParam = blackParams1.getJSONObject(i);
                // getIntValue gives 0 for a missing "mode", and removing the key afterwards
                // changes the caller's data object.
                int mode = addBlackParam.getIntValue("mode");
                addBlackParam.remove("mode");
                JSONObject target = addBlackParam.getJSONObject("target");//JSON对象
                // Each entry's "target" supplies targetType and targetId, and "relationType" is
                // read as a string. The second argument is fixed at "1".
                BlackParam blackParam1 =  new BlackParam(Target.obtain(target.getString("targetType"),target.getString("targetId")),"1",addBlackParam.getString("relationType"),BlackMode.forValue(mode));
                addBlackParamList.add(blackParam1);
            }
        }


        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (iDataSDKServiceFacade != null && iDataSDKServiceFacade.getRelationService() != null) {
            iDataSDKServiceFacade.getRelationService().removeBlacklist(addBlackParamList, new DataObserver<Boolean>(observer));
        } else {
            c_2.b("-1", "service null ", observer);
        }
    }
}
