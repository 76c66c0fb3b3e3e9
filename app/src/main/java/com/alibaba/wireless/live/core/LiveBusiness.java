/*
 * Builds and sends the live module's MTOP requests. Each static method fills an MtopApi with an
 * API name and parameters, wraps it in a NetRequest naming the response class to parse into, and
 * hands it to the NetService fetched from ServiceManager for asynchronous delivery. Most methods
 * pass the caller's NetDataListener straight through, while remind, unRemind, niuQiTaskService and
 * updateTabRedPoint supply their own listeners. The class keeps no state of its own, but getDetail
 * and getDetailExtra read static query fields from UTTypes and UTCoreTypes, so those must be
 * filled before the call for them to be forwarded.
 */
package com.alibaba.wireless.live.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.list.mtop.AvatarAndDotResponse;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindResponse;
import com.alibaba.wireless.live.business.list.mtop.LiveUnRemindResponse;
import com.alibaba.wireless.live.business.list.mtop.MROConfigResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailExtraResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播业务相关接口
 */
public class LiveBusiness {

    /**------------------直播间间数据接口-------------*/

    /**
     * 直播间详情
     */
    public static void getDetail(String feedId, String userId, final NetDataListener mIRemoteListener) {
        MtopApi mTopApi = LiveApiConst.apiDefine(LiveApiConst.LIVE_DETAIL, true, true);
        mTopApi.put("feedId", feedId);
        mTopApi.put("userId", userId);
        // bizCode and bizType come from LiveCenter and are read at call time, not cached.
        mTopApi.put("bizCode", LiveCenter.getBizCode());
        mTopApi.put("bizType", LiveCenter.getBizType());
        // paramMap is only sent when a spm URL has been recorded in UTTypes. With an empty or null
        // value the key is left off entirely rather than sent blank.
        if(!TextUtils.isEmpty(UTTypes.mSpmUrl)) {
            Map<String, Object> map = new HashMap<>();
            map.put("spmUrl", UTTypes.mSpmUrl);
            mTopApi.put("paramMap", map);
        }
        // The raw URI query string is forwarded unchanged under params, again only when non-empty.
        if(!TextUtils.isEmpty(UTTypes.mUriQuery)) {
            mTopApi.put("params", UTTypes.mUriQuery);
        }
        // isGray carries the SDK debug switch from AliSettings, as getDetailNew does too.
        mTopApi.put("isGray", AliSettings.TAO_SDK_DEBUG);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mTopApi, AliLiveDetailResponse.class);
        // Returns immediately; the outcome, parsed as AliLiveDetailResponse, reaches
        // mIRemoteListener later through NetService.
        netService.asynConnect(netRequest, mIRemoteListener);
    }

    public static void getDetailNew(String feedId, final NetDataListener mIRemoteListener) {
        // Unlike getDetail, the API is assembled by hand with session and ecode turned off, and
        // only feedId and isGray are sent. The result is parsed as AliLiveNewDetailResponse.
        MtopApi mTopApi = new MtopApi();
        mTopApi.API_NAME = "mtop.alibaba.wireless.live.info.getLiveRoomDetail";
        mTopApi.VERSION = "1.0";
        mTopApi.NEED_SESSION = false;
        mTopApi.NEED_ECODE = false;
        mTopApi.put("feedId", feedId);
        mTopApi.put("isGray", AliSettings.TAO_SDK_DEBUG);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mTopApi, AliLiveNewDetailResponse.class);
        netService.asynConnect(netRequest, mIRemoteListener);
    }

    public static void getOfferOnDemand(String feedId, String offerId, final NetDataListener mIRemoteListener) {
        // Uses the same hand-built, session-free setup as getDetailNew, keyed by feedId and
        // offerId, with the reply parsed into TimeShiftOfferResponse.
        MtopApi mTopApi = new MtopApi();
        mTopApi.API_NAME = "mtop.alibaba.wireless.live.offer.ondemand";
        mTopApi.VERSION = "1.0";
        mTopApi.NEED_SESSION = false;
        mTopApi.NEED_ECODE = false;
        mTopApi.put("feedId", feedId);
        mTopApi.put("offerId", offerId);
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mTopApi, TimeShiftOfferResponse.class);
        netService.asynConnect(netRequest, mIRemoteListener);
    }



    /**
     * 预加载上下个直播间数据
     * @param feedId 当前feedId
     * @param streamerLoginId 当前streamerLoginId
     * @param netDataListener networkCallBack
     */
    public static void getPreloadSwitchRoomInfo(String feedId, String streamerLoginId,String action,boolean isSingle,String scene,String resourceType,String resourceId,final NetDataListener netDataListener) {
        MtopApi mTopApi = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_UP_DOWN_SWITCH, true, true);
        mTopApi.put("componentName", "preloadReferenceRecComponent");
        mTopApi.put("feedId", feedId);
        mTopApi.put("streamerLoginId", streamerLoginId);
        // The switch parameters are packed into one JSON object and sent as a string under params.
        // count is fixed at 5 whatever the input.
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("count",5);
        jsonObject.put("action",action);
        jsonObject.put("scene",scene);
        jsonObject.put("resourceType",resourceType);

        jsonObject.put("resourceId",resourceId);

        // isSingle is only added when true, so false is conveyed by omitting the key. Under
        // fastjson's default serialization, any null action, scene, resourceType or resourceId is
        // also dropped from the string. For example, with only action "up" set and isSingle false,
        // the string holds just count 5 and action "up".
        if(isSingle) {
            jsonObject.put("isSingle", isSingle);
        }
        mTopApi.put("params", jsonObject.toString());
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mTopApi, AliLiveRoomSwitchPreloadResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * 直播间扩展信息，后续废弃
     */
    @Deprecated
    public static void getDetailExtra(String feedId, String streamLoginId, final NetDataListener mIRemoteListener){
        // This variant pins API version 2.0 and reads the URI query from UTCoreTypes rather than
        // UTTypes, so it depends on that other static field being set.
        MtopApi mTopApi = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_EXTRA_INFO, "2.0",true, true);
        mTopApi.put("feedId", feedId);
        mTopApi.put("streamerLoginId", streamLoginId);
        mTopApi.put("streamerLoginId", streamLoginId);
        mTopApi.put("bizCode", LiveCenter.getBizCode());
        mTopApi.put("bizType", LiveCenter.getBizType());
        if(!TextUtils.isEmpty(UTCoreTypes.mUriQuery)) {
            mTopApi.put("params", UTCoreTypes.mUriQuery);
        }
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(mTopApi, AliLiveDetailExtraResponse.class);
        netService.asynConnect(netRequest, mIRemoteListener);
    }



    /**------------------用户预约（开播提醒）相关数据接口-----------------------*/

    public interface RemindCallBack {
         void success();
         void fail();
    }

    /**
     * 设置直播间开播提醒
     * @param subjectId 直播间ID
     * @param bizType 业务类型
     * @param startTime 直播开始时间
     * @param from 提醒参数
     * @param callBack 结果回调
     */
    public static void remind(
            String subjectId,
            String bizType,
            LiveRemindParams from,
            long startTime,
            final RemindCallBack callBack
    ) {
        // Sent as a POST with push enabled; the caller-supplied LiveRemindParams is put under
        // params as an object.
        MtopApi mTopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REMIND, true, true);
        mTopApi.put("subjectId", subjectId);
        mTopApi.put("bizType", bizType);
        mTopApi.put("params", from);
        mTopApi.put("isNeedPush", true);
        mTopApi.put("startTime", startTime);
        // 2*60*60*1000L is 7,200,000, so startTime is treated as milliseconds. A startTime of
        // 1,000,000 gives an expiredTime of 8,200,000.
        mTopApi.put("expiredTime", startTime+2*60*60*1000L); // 开播提醒过期时间为开始时间向后推两个小时
        NetRequest netRequest = new NetRequest(mTopApi, LiveRemindResponse.class);
        netRequest.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Success needs three checks to pass: a non-null parsed body, transport success
                // and API success. Any failing check falls into the else branch and is reported as
                // failure without looking at the body.
                if(netResult.getData()!=null && netResult.isSuccess() && netResult.isApiSuccess()){
                    LiveRemindResponse remindResponse =(LiveRemindResponse)netResult.getData();
                    // Even a well-formed reply can report failure through its inner data flag,
                    // which is handled the same as a network failure.
                    if(remindResponse.getData().isSuccess()){
                        callBack.success();
                        ToastUtil.showToast("订阅成功");
                    }else{
                        callBack.fail();
                        ToastUtil.showToast("订阅失败");
                    }
                }else{
                    callBack.fail();
                    ToastUtil.showToast("订阅失败");
                }
            }
        });
    }

    /**
     * 取消预约
     * @param subjectId 直播间ID
     * @param bizType 业务类型
     * @param callBack 结果回调
     */
    public static void unRemind(
            String subjectId,
            String bizType,
            final RemindCallBack callBack
    ) {
        // Mirrors remind: only subjectId and bizType are sent, also as a POST. The same three-part
        // check plus the inner flag decides between success and fail.
        MtopApi mTopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_UNREMIND, true, true);
        mTopApi.put("subjectId", subjectId);
        mTopApi.put("bizType", bizType);
        NetRequest netRequest = new NetRequest(mTopApi, LiveUnRemindResponse.class);
        netRequest.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult.getData()!=null && netResult.isSuccess() && netResult.isApiSuccess()){
                    LiveUnRemindResponse unRemindResponse =(LiveUnRemindResponse)netResult.getData();
                    if(unRemindResponse.getData().isSuccess()){
                        callBack.success();
                        ToastUtil.showToast("取消订阅成功");
                    }else{
                        callBack.fail();
                        ToastUtil.showToast("取消订阅失败");
                    }
                }else{
                    callBack.fail();
                    ToastUtil.showToast("取消订阅失败");
                }
            }
        });
    }

    /**
     * 牛气值任务接口，返回的toastText会以Toast展示
     */
    public static void niuQiTaskService() {
        // Nothing is returned to the caller; the only visible effect is a toast when the reply
        // carries toastText.
        NetService netService = ServiceManager.get(NetService.class);
        // Unlike the other widgetService calls here, this request comes from MtopApiManager rather
        // than an apiDefine helper.
        MtopApi mTopApi = MtopApiManager.instance().getMtopRequest(
                "mtop.taobao.widgetService.getJsonComponent");
        Map<String, Object> map = new HashMap<>();
        // The widget endpoint selects its handler by cid and methodName. params is an empty map,
        // so no arguments reach the component.
        mTopApi.put("cid", "niuQiTaskService:niuQiTaskService");
        mTopApi.put("methodName", "execute");
        mTopApi.put("params", map);
        NetRequest netRequest = new NetRequest(mTopApi,MtopResponseData.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // The instanceof check is also false for a null data field, so a missing body is
                // silently ignored.
                if(netResult.isSuccess() && netResult.isApiSuccess() && netResult.data instanceof MtopResponseData){
                    Object dataModel = ((MtopResponseData)netResult.data).getModel();
                    // Only a Map model is read; a blank or absent toastText shows nothing.
                    if(dataModel instanceof Map){
                                String toast = (String)((Map)dataModel).get("toastText");
                                if(!TextUtils.isEmpty(toast)){
                                    ToastUtil.showToast(toast);
                                }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {   }
        });
    }

    /**
     * 更新tab右上角小红点
     */
    public static void updateTabRedPoint(){
        NetService netService = ServiceManager.get(NetService.class);
        // Uses the same widget endpoint as niuQiTaskService, but built through LiveRoomApiConst
        // with a different cid. The reply is not read, so the call has no effect on the client
        // beyond sending the request.
        MtopApi mTopApi = LiveRoomApiConst.apiDefine(
                "mtop.taobao.widgetService.getJsonComponent", false, true);
        Map<String, Object> map = new HashMap<>();
        mTopApi.put("cid", "reportLiveFollowClick:reportLiveFollowClick");
        mTopApi.put("methodName", "execute");
        mTopApi.put("params", map);
        NetRequest netRequest = new NetRequest(mTopApi,MtopResponseData.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String s, int i, int i1) { }
        });
    }

    /**
     * 获取tab上小红点数据
     */
    public static void getTabRedDotInfo(int dsId,NetDataListener netDataListener){
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mTopApi = new MtopApi();
        mTopApi.API_NAME = "mtop.cbu.wireless.datasource.query";
        mTopApi.VERSION = "1.1";
        mTopApi.NEED_SESSION = false;
        mTopApi.NEED_ECODE = false;
        // dsId picks the data source. params is an empty fastjson object passed as an object,
        // unlike getPreloadSwitchRoomInfo, which sends a string.
        mTopApi.put("dsId", dsId);
        JSONObject jsonObject =new JSONObject();
        mTopApi.put("params", jsonObject);

        NetRequest netRequest = new NetRequest(mTopApi,MtopResponseData.class);
        netService.asynConnect(netRequest, netDataListener);

    }

    /**
     * 针对单个商品直播间的数据接口
     */
    public static void getSingleOfferLiveRoom(String feedId,String offerId,final NetDataListener netDataListener){
        NetService netService = ServiceManager.get(NetService.class);
        // Both flags are false here, unlike the detail calls, which pass true for both.
        MtopApi mTopApi = LiveApiConst.apiDefine(LiveApiConst.LIVE_ROOM_SINGLE_OFFER, false, false);
        mTopApi.put("feedId", feedId);
        mTopApi.put("offerId", offerId);

        NetRequest netRequest = new NetRequest(mTopApi,AliLiveSingleOfferDetailResponse.class);
        netService.asynConnect(netRequest, netDataListener);

    }

    /**
     * 获取直播列表TAB信息
     * @param urlFromIntent 跳转直播列表页的原始url
     * @param netDataListener 网络请求回调
     */
    public static void getLiveListTabInfo(String urlFromIntent, final NetDataListener netDataListener){
        // Delegates with a null scene, so the scene key is never sent from this path.
        getLiveListTabInfoWithAB(urlFromIntent, null, netDataListener);
    }

    /**
     * 获取直播列表TAB信息
     * @param urlFromIntent 跳转直播列表页的原始url
     * @param netDataListener 网络请求回调
     * @param scene 场景，为null时不传
     */
    @Deprecated
    public static void getLiveListTabInfoWithAB(String urlFromIntent, String scene, final NetDataListener netDataListener){
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mTopApi = LiveApiConst.apiDefine("mtop.taobao.widgetService.getJsonComponent", false, false);
        Map<String, Object> map = new HashMap<>();
        // urlFromIntent is put even when null, while scene is added only when non-null.
        map.put("urlFromIntent", urlFromIntent);
        if (scene != null) {
            map.put("scene", scene);
        }
        // Uses the same widget dispatch as niuQiTaskService, with cid appLiveTabs. The raw
        // MtopResponseData goes to the caller to interpret.
        mTopApi.put("cid", "appLiveTabs:appLiveTabs");
        mTopApi.put("methodName", "execute");
        mTopApi.put("params", map);
        NetRequest netRequest = new NetRequest(mTopApi, MtopResponseData.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * 获取MRO头像和tab上小红点数据
     * @param netDataListener 网络请求回调
     */
    public static void getMroHeadAndRedDot( final NetDataListener netDataListener){
        NetService netService = ServiceManager.get(NetService.class);
        // No parameters are set; the reply is parsed into AvatarAndDotResponse for the caller.
        MtopApi mTopApi = LiveApiConst.apiDefine("mtop.1688.industry.app.content.queryMsgUnreadCount", false, false);
        NetRequest netRequest = new NetRequest(mTopApi, AvatarAndDotResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * 获取首页弹窗数据
     * @param netDataListener 网络请求回调
     */
    public static void getPopViewData( final NetDataListener netDataListener){
        NetService netService = ServiceManager.get(NetService.class);
        // Parameterless like getMroHeadAndRedDot, but parsed only as generic MtopResponseData.
        MtopApi mTopApi = LiveApiConst.apiDefine("mtop.1688.industry.app.content.home.popup", false, false);
        NetRequest netRequest = new NetRequest(mTopApi, MtopResponseData.class);
        netService.asynConnect(netRequest, netDataListener);
    }

    /**
     * 获取mro 配置
     * @param netDataListener 网络请求回调
     */
    public static void getMroConfigInfo( final NetDataListener netDataListener){
        NetService netService = ServiceManager.get(NetService.class);
        // Parameterless; the reply is parsed into MROConfigResponse.
        MtopApi mTopApi = LiveApiConst.apiDefine("mtop.1688.industry.app.content.queryConfig", false, false);
        NetRequest netRequest = new NetRequest(mTopApi, MROConfigResponse.class);
        netService.asynConnect(netRequest, netDataListener);
    }

}
