/*
 * Serves "dataAPI.relation.listBlackList". Each entry of "blackParams" is read directly as a
 * blacklist query (target, relationType, mode) and turned into a BlackParam. The list goes to the
 * relation service's listBlacklistByBlackParams. Matching BlackMember entries come back through a
 * DataObserver wrapping the caller's observer. A missing facade or relation service means no query
 * is sent.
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
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;

import java.util.ArrayList;
import java.util.Map;

@Call(name = "dataAPI.relation.listBlackList")
public class RelationListBlackListCall implements ICall<ArrayList<BlackMember>> {
    @Override
    public void call(String method, JSONObject data, Map<String, Object> context, @NonNull final IObserver<ArrayList<BlackMember>> observer) {
        JSBaseParams jsBaseParams = JSBaseParams.obtain(data);
        ArrayList<BlackParam> blackParams = new ArrayList<>();
        JSONArray blackParams1;
        // Without "blackParams" the query list stays empty and is still sent.
        blackParams1 = data.getJSONArray("blackParams");
        if(blackParams1!=null){
            int size = blackParams1.size();
            for(int i=0;i<size;i++){
                // Unlike addBlackList, entries here are the black-param objects themselves, with
                // no "blackParam" wrapper and no referer type.
                JSONObject addBlackParam = blackParams1.getJSONObject(i);
                // An absent "mode" reads as 0, and the key is then removed from the caller's entry
                // object.
                int mode = addBlackParam.getIntValue("mode");
                addBlackParam.remove("mode");
                JSONObject target = addBlackParam.getJSONObject("target");//JSON对象
                // The second BlackParam argument is fixed at "1" for every entry, as in the other
                // blacklist calls.
                BlackParam blackParam1 =  new BlackParam(Target.obtain(target.getString("targetType"),target.getString("targetId")),"1",addBlackParam.getString("relationType"),BlackMode.forValue(mode));
                blackParams.add(blackParam1);
            }
        }
        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (iDataSDKServiceFacade != null && iDataSDKServiceFacade.getRelationService() != null) {
            iDataSDKServiceFacade.getRelationService().listBlacklistByBlackParams(blackParams, new DataObserver<ArrayList<BlackMember>>(observer));
        } else {
            c_2.b("-1", "service null ", observer);
        }
    }
}
