/*
 * Feeds VelsaRo features through two DAI models by alias, Search#bangdan only for the Page_Search
 * scene and Detail#Hongbao for every feature with a logged-in user. Each outcome is reported as
 * DataTrack events and, in debug builds, toasts. Model input is built from the login user id, from
 * searchInfo gathered through updateSearchInfo, and from redEnvData, which a login listener fills
 * by an MTOP request on login success and clears on weedout. A positive search result goes out on
 * the EventBus as an IPVSuccessEvent, and a positive red envelope result goes out as a
 * needSendCounpon event. Nothing runs until register is called.
 */
package com.alibaba.wireless.dai.redenvtask;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.velsaro.VelsaRo;
import com.taobao.android.velsaro.feature.VelsaRoFeature;
import com.taobao.android.velsaro.feature.FeatureListener;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that runs two DAI models on every "ipv" feature from VelsaRo. Red envelope data
 * fetched after login is added as extra model input.
 */
public class DetailRedEnvTask {

    private static final String DETAIL_ENV_MODULE_NAME = "Detail#Hongbao";
    private static final String SEARCH_CARD_MODULE_NAME = "Search#bangdan";


    /**
     * Entries accumulate across updateSearchInfo calls. Later calls overwrite equal keys, and
     * nothing here removes entries.
     */
    private HashMap<String, Object> searchInfo = new HashMap<>();
    /**
     * While this is null, the red envelope model gets only userId as input.
     */
    private JSONObject redEnvData;

    public static DetailRedEnvTask getInstance() {
        return SingleTonHoler.INSTANCE;
    }

    public void updateSearchInfo(HashMap<String, String> info) {
        searchInfo.putAll(info);
    }

    public void register() {
        // In any other package, neither the feature listener nor the login listener is added.
        if (!"com.alibaba.wireless".equals(AppUtil.getPackageName())) {
            return;
        }


        List<String> filterFeature = new ArrayList<>();
        filterFeature.add("ipv");
        VelsaRo.registerFeatureListener("", filterFeature, new FeatureListener() {
            @Override
            public void onResult(String s, VelsaRoFeature velsaRoFeature) {
                // The search task runs first. Each task has its own catch, so a Throwable from
                // one is logged and does not skip the other.
                try {
                    handleSearchCardTask(velsaRoFeature);
                }catch (Throwable e){
                    Log.e("DetailRedEnvTask", "handleSearchCardTask failed", e);
                }
                try {
                    handleDetailRedEnvTask(s, velsaRoFeature);
                }catch (Throwable e){
                    Log.e("DetailRedEnvTask", "handleDetailRedEnvTask failed", e);
                }
            }
        });
        // Login failure and cancel leave redEnvData unchanged, so the value fetched at the last
        // successful login stays in use until weedout.
        AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
        aliMemberService.addLoginListener(new LoginListener() {
            @Override
            public void failured() {

            }

            @Override
            public void weedout() {
                redEnvData = null;
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }

            @Override
            public void cancel() {

            }

            @Override
            public void success() {
                fetchRedEnvInfo();
            }
        });
    }

    /**
     * Unlike the red envelope task, this one runs without a logged-in user; the model then simply
     * gets no user_id.
     */
    private void handleSearchCardTask(VelsaRoFeature velsaRoFeature) {
        String fromScene = velsaRoFeature.fromScene;
        if ("Page_Search".equals(fromScene)) {
            Map<String, Object> parm = new HashMap<>();
            String userId = LoginStorage.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                parm.put("user_id", userId);
            }
            // searchInfo is merged after user_id, so an entry keyed user_id replaces the login
            // user id in the model input.
            parm.putAll(searchInfo);
            DAI.runComputeByAlias(SEARCH_CARD_MODULE_NAME, parm, new DAICallback() {
                @Override
                public void onSuccess(Object... objects) {
                    // Success needs the first callback value to be a HashMap whose result is a
                    // fastjson JSONObject with need_bangdan equal to true in any case, so "TRUE"
                    // passes. Every other shape falls through to the failure toast and the
                    // handleBangDanError event.
                    if (objects != null && objects.length > 0 && objects[0] instanceof HashMap) {
                        HashMap hashMap = (HashMap) objects[0];
                        if (hashMap.get("result") instanceof JSONObject) {
                            JSONObject result = (JSONObject) hashMap.get("result");
                            if ("true".equalsIgnoreCase(result.getString("need_bangdan"))) {
                                DataTrack.getInstance().customEvent("needbangdan");

                                if (Global.isDebug()) {
                                    ToastUtil.showToast("榜单模型成功");
                                }
                                EventBus.getDefault().post(new IPVSuccessEvent(fromScene, result.toJSONString()));
                                // Returning here keeps a successful run from also logging
                                // handleBangDanError.
                                return;
                            }
                        }
                    }

                    if (Global.isDebug()) {
                        ToastUtil.showToast("榜单模型失败");
                    }
                    DataTrack.getInstance().customEvent("handleBangDanError");
                }

                @Override
                public void onError(DAIError daiError) {
                    if (Global.isDebug()) {
                        ToastUtil.showToast("榜单模型失败：" + daiError.toString());
                    }
                    DataTrack.getInstance().customEvent("handleBangDanError");
                }
            });
        }
    }

    private void handleDetailRedEnvTask(String s, VelsaRoFeature velsaRoFeature) {
        Log.d("DetailRedEnvTask", "onResult: " + s);
        Map<String, Object> params = new HashMap<>();
        String userId = LoginStorage.getInstance().getUserId();
        // Without a logged-in user the model is not run and no DetailCounpon event is logged.
        if (TextUtils.isEmpty(userId))
            return;
        params.put("userId", userId);
        if(redEnvData!=null){
            for(String key:redEnvData.keySet()){
                // Each value is converted with toString, and a redEnvData key named userId
                // replaces the login user id. A null value throws NullPointerException here; that
                // ends this run, and the catch in the feature listener logs it.
                params.put(key,redEnvData.get(key).toString());
            }
        }
        if (Global.isDebug()) {
            ToastUtil.showToast("执行Detail红包模型！");
        }
        // Every run that gets this far logs the start event. The callback then logs success or
        // error.
        DataTrack.getInstance().customEvent("DetailCounpon-start");

        DAI.runComputeByAlias(DETAIL_ENV_MODULE_NAME, params, new DAICallback() {
            @Override
            public void onSuccess(Object... objects) {

                // This event only marks that the model returned; whether a coupon is needed is
                // decided below.
                DataTrack.getInstance().customEvent("DetailCounpon-success");
                if (objects != null && objects.length > 0 && objects[0] instanceof HashMap) {
                    HashMap hashMap = (HashMap) objects[0];
                    if (hashMap.get("result") instanceof JSONObject) {
                        JSONObject result = (JSONObject) hashMap.get("result");
                        // Unlike the search check, this comparison is case-sensitive: only the
                        // exact string true sends the event.
                        if ("true".equals(result.getString("coupon"))) {
                            HashMap<String, String> argMap = new HashMap<>();
                            // Every result field is copied as a string, so the needSendCounpon
                            // event carries the whole model output, coupon included.
                            for(String key:result.keySet()){
                                argMap.put(key,result.getString(key));
                            }
                            DataTrack.getInstance().customEvent("", "needSendCounpon", argMap);
                            if (Global.isDebug()) {
                                ToastUtil.showToast("Detail红包模型成功");
                            }
                            return;
                        }
                    }
                }
                // This is reached for a non-true coupon or an unexpected result shape. No tracking
                // event beyond DetailCounpon-success is logged for it.
                if (Global.isDebug()) {
                    ToastUtil.showToast("Detail红包未领取");
                }
            }

            @Override
            public void onError(DAIError daiError) {
                Log.d("DetailRedEnvTask", "onError: "+daiError.toString());

                if (Global.isDebug()) {
                    ToastUtil.showToast("Detail红包模型失败 " + daiError.toString());
                }
                DataTrack.getInstance().customEvent("DetailCounpon-error");
            }
        });
    }


    /**
     * Sends an asynchronous session-bound MTOP request with an empty params map. If the request
     * fails, the API fails or the body is null, redEnvData keeps its previous value.
     */
    private void fetchRedEnvInfo() {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "1.0";
        api.NEED_SESSION = true;
        api.NEED_ECODE = true;
        api.put("cid", "redEnvelopeInfo4WIScene:redEnvelopeInfo4WIScene");
        api.put("methodName", "execute");
        api.put("params",new HashMap<String, String>());
        NetRequest netRequest = new NetRequest(api, POJOResponse.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult!=null&&netResult.isSuccess()&&netResult.isApiSuccess()){
                    POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                    if(pojoResponse!=null){
                        // The response data replaces redEnvData as a whole; a null data value
                        // clears it.
                        redEnvData = pojoResponse.getData();
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once, under the JVM's class-initialization lock.
     */
    private static class SingleTonHoler {
        static DetailRedEnvTask INSTANCE = new DetailRedEnvTask();
    }
}
