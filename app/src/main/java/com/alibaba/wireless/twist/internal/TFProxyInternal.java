/*
 * Acts as a reflective invocation handler around a card target. Calls to trigger first send a
 * synchronous report that carries the strategy, the scene name from args[0], the extend map and
 * device data. The call is forwarded to the target only when the request succeeds at both network
 * and API level and returns a non-empty recordId, which is added to the extend map first.
 * Otherwise trigger returns null without reaching the target, and every other method goes to
 * super.invoke. onSucceed refreshes the report state for the target card.
 */
package com.alibaba.wireless.twist.internal;

import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.twist.cards.TFAbsCard;
import com.alibaba.wireless.twist.internal.conan.ReportMtopApi;
import com.alibaba.wireless.twist.internal.conan.ReportUtil;
import com.alibaba.wireless.twist.proxy.TFAbsProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TFProxyInternal extends TFAbsProxy {
    /**
     * Used to forward trigger calls and cast to TFAbsCard in the callbacks, so the target is
     * assumed to be a TFAbsCard.
     */
    private final Object target;

    public TFProxyInternal(Object target) {
        super(target);
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method != null && "trigger".equals(method.getName())){
            // The code assumes trigger's arguments are (name, extend map); a null map is replaced
            // so a recordId can be stored and handed on.
            if (args[1] == null){
                args[1] = new HashMap<String, String>();
            }
            Map<String,String> map = (Map) args[1];
            String strategyId = map.get("strategyId");
            String strategyName = map.get("strategyName");
            // The name is appended only when the id is non-empty. For example, id "12", name
            // "promo" and scene "home" give "12promo 场景名：home", while a null id makes the message
            // start with "null".
            if (!TextUtils.isEmpty(strategyId)){
                strategyId += strategyName;
            }
            String msg = strategyId + " 场景名：" + args[0];
            ReportMtopApi reportMtopApi = new ReportMtopApi();
            reportMtopApi.API_NAME = "mtop.alibaba.conan.feedback.tlog.submit";
            reportMtopApi.put("appId","YOUR_APP_KEY@android");
            reportMtopApi.put("appkey","YOUR_APP_KEY");
            reportMtopApi.put("deviceId", GlobalAppRuntimeInfo.getUtdid());
            reportMtopApi.put("pageId","1688-scene-strategy.spm");
            reportMtopApi.put("msg",msg);
            // The extend map is serialized before recordId is added, so the report does not
            // contain it.
            reportMtopApi.put("extend",JSONObject.toJSONString(map));
            JSONObject appData = new JSONObject();
            appData.put("mobileModel",com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
            appData.put("mobileBrand",com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND());
            appData.put("osType","Android");
            appData.put("osVersion", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE());
            appData.put("networkType",NetworkStatusHelper.getStatus().getType());
            reportMtopApi.put("appData", appData.toJSONString());
            NetRequest request = new NetRequest(reportMtopApi, POJOResponse.class);
            request.setMethodPost(false);
            // syncConnect blocks the thread that called trigger until the response arrives.
            NetResult response = ((NetService) ServiceManager.get(NetService.class)).syncConnect(request);
            if (response.isSuccess() && response.isApiSuccess()) {
                // The casts assume the payload is a POJOResponse with a non-null data object.
                POJOResponse response1 = (POJOResponse)response.getData();
                JSONObject data = response1.getData();
                String recordId = data.getString("recordId");
                if (TextUtils.isEmpty(recordId))
                    return null;
                map.put("recordId",recordId);
                // The same args array goes to the target, so its trigger sees the map with
                // recordId added.
                return method.invoke(target,args);
            }
            return null;
        }
        return super.invoke(proxy, method, args);
    }

    /**
     * This body stays empty, because trigger calls made through the proxy are handled in invoke.
     */
    @Override
    public void trigger(String name, Map<String, String> extendInfo) {

    }

    @Override
    public void onSucceed(String name) {
        // Passes the target card with null as the second argument.
        ReportUtil.update((TFAbsCard) target, null);
    }

    @Override
    public void onFailed(String name) {
        TFAbsCard card = (TFAbsCard) target;

    }

    @Override
    public void onCanceled(String name) {
        TFAbsCard card = (TFAbsCard) target;

    }
}
