/*
 * Builds and sends live-room requests to the server, and posts interaction messages to the live
 * studio topic, all through static helpers. Most methods fill an MtopApi with request parameters,
 * wrap it in a NetRequest bound to a response class, and pass it to the NetService for an
 * asynchronous call whose result reaches the caller's listener. The message methods instead read
 * the current TBLiveDataModel from the video engine and send a studio message on its topic,
 * usually carrying buyer-level fields from LiveDataManager. The class keeps no state of its own;
 * it reads shared state from UTCoreTypes.mUriQuery, the LiveDataManager and LoginStorage
 * singletons, and LiveCenter's biz code and type.
 */
package com.alibaba.wireless.livecore.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.bottom.LiveStreamerServiceScoreResponse;
import com.alibaba.wireless.livecore.mtop.AddParticipateMemberResponse;
import com.alibaba.wireless.live.business.player.mtop.AliLiveRoomLikeOfferResponse;
import com.alibaba.wireless.livecore.mtop.LiveAddShopCartResponse;
import com.alibaba.wireless.livecore.mtop.LiveCouponResponse;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;
import com.alibaba.wireless.livecore.mtop.LiveCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveGetPrivateCouponsResponse;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.LiveOfferResponse;
import com.alibaba.wireless.livecore.mtop.LiveSupplierResponse;
import com.alibaba.wireless.livecore.mtop.LotteryCancelResponse;
import com.alibaba.wireless.livecore.mtop.LotteryOpenResponse;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.mtop.ShareTypeResponse;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportModel;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.HashMap;
import java.util.Map;

/**
 *  主要用于处理直播间core相关业务,如订单,消息推送等. 包含了sdk之上包装的一些业务SDK的能力.
 */
public class LiveCoreBusiness {

    /**
     * 根据liveId或者feedId获取推广商品列表
     * @param streamerUserId
     * @param liveId
     * @param feedId
     * @param v5RequestListener2
     */
    public static void getGoodsList(String streamerUserId,String liveId,String feedId,V5RequestListener2<LiveOfferData> v5RequestListener2){
        // Defines the goods-list API explicitly at version 2.0. getGoodsListV2 uses the same
        // constant through the apiDefine overload that takes no version, so the two requests
        // differ only in the version that apiDefine ends up with.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST, "2.0", true, true);
        api.put("streamerLoginId", streamerUserId);
        api.put("liveId", liveId);
        api.put("feedId", feedId);
        // The params key is added only when a URI query has been captured into
        // UTCoreTypes.mUriQuery. TextUtils.isEmpty is true for both null and "", so in either case
        // the key is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)){
            api.put("params", UTCoreTypes.mUriQuery);
        }
        // The request goes out as POST. The body is parsed into LiveOfferResponse, and the
        // listener's typed callback receives the LiveOfferData when the asynchronous call
        // completes.
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, LiveOfferResponse.class);
        request.setMethodPost(true);
        service.asynConnect(request, v5RequestListener2);
    }

    /**
     * Paged form of getGoodsList. It sends the same ids and the same optional params against
     * GOODS_LIST_PAGE at version 1.0, and adds the page number and page size.
     */
    public static void getPageGoodsList(String streamerUserId,String liveId,String feedId,int currentPage, int pageSize,V5RequestListener2<LiveOfferData> v5RequestListener2){
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST_PAGE, "1.0", true, true);
        api.put("streamerLoginId", streamerUserId);
        api.put("liveId", liveId);
        api.put("feedId", feedId);
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)){
            api.put("params", UTCoreTypes.mUriQuery);
        }
        // Both ints are sent unchanged, with no range check. Whether the first page is 0 or 1, and
        // what happens with a zero or negative pageSize, is left entirely to the server.
        api.put("currentPage"  ,currentPage);
        api.put("pageSize"  , pageSize);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, LiveOfferResponse.class);
        request.setMethodPost(true);
        service.asynConnect(request, v5RequestListener2);
    }

    /**
     * Same request shape as getPageGoodsList, but against NEW_GOODS_LIST_PAGE. It keeps the
     * LiveOfferResponse parser, so one V5RequestListener2<LiveOfferData> can serve either paged
     * call.
     */
    public static void getPageNewGoodsList(String streamerUserId,String liveId,String feedId,int currentPage, int pageSize,V5RequestListener2<LiveOfferData> v5RequestListener2){
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.NEW_GOODS_LIST_PAGE, "1.0", true, true);
        api.put("streamerLoginId", streamerUserId);
        api.put("liveId", liveId);
        api.put("feedId", feedId);
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)){
            api.put("params", UTCoreTypes.mUriQuery);
        }
        api.put("currentPage"  ,currentPage);
        api.put("pageSize"  , pageSize);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, LiveOfferResponse.class);
        request.setMethodPost(true);
        service.asynConnect(request, v5RequestListener2);
    }

    /**
     * 时移获取商品
     */
    public static void getTimeShiftGoodsList(String liveId, String showVideoId, V5RequestListener2<TimeShiftOfferData> v5RequestListener2){
        // Built through the apiDefine overload that takes no version, and parsed into
        // TimeShiftOfferResponse instead of the live offer response.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.TIME_SHIFT_GOODS_LIST, true, true);
        api.put("liveId", liveId);
        // The short-video id is sent under the key offerId, and only when it is non-empty. A null
        // or empty showVideoId therefore asks for the time-shift list of the whole live with no
        // item filter.
        if (!TextUtils.isEmpty(showVideoId)){
            api.put("offerId", showVideoId);
        }
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)){
            api.put("params", UTCoreTypes.mUriQuery);
        }
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, TimeShiftOfferResponse.class);
        request.setMethodPost(true);
        service.asynConnect(request, v5RequestListener2);
    }

    /**
     * 获取商品列表信息(第二套接口)
     * @param streamerUserId
     * @param liveId
     * @param feedId
     * @param v5RequestListener2
     */
    public static void getGoodsListV2(String streamerUserId,String liveId,String feedId,V5RequestListener2<LiveOfferData> v5RequestListener2){
        // Same parameters, POST method and parser as getGoodsList. The only difference is that the
        // API is defined without an explicit version.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST, true, true);
        api.put("streamerLoginId", streamerUserId);
        api.put("liveId", liveId);
        api.put("feedId", feedId);
        if (!TextUtils.isEmpty(UTCoreTypes.mUriQuery)){
            api.put("params", UTCoreTypes.mUriQuery);
        }
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, LiveOfferResponse.class);
        request.setMethodPost(true);
        service.asynConnect(request, v5RequestListener2);
    }

    //优惠券列表获取
    public static void getCouponsListFor820(String streamerUserId,String feedId,V5RequestListener2<LiveCouponsData> v5RequestListener2){
        // Sends only the streamer and feed ids. Unlike the goods calls, it adds no mUriQuery and
        // does not call setMethodPost, so the request uses NetRequest's default method.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST_FOR_820,true,true);
        api.put("streamerLoginId",streamerUserId);
        api.put("feedId",feedId);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveCouponsResponse.class);
        service.asynConnect(netRequest,v5RequestListener2);
    }

    /**
     * Builds exactly the same request as getCouponsListFor820, but hands it to a plain
     * NetDataListener. The caller gets the raw NetResult instead of a typed LiveCouponsData
     * callback.
     */
    public static void getCouponsList(String streamerUserId,String feedId,NetDataListener netDataListener){
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST_FOR_820,true,true);
        api.put("streamerLoginId",streamerUserId);
        api.put("feedId",feedId);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveCouponsResponse.class);
        service.asynConnect(netRequest,netDataListener);
    }

    /**
     * 直播间优惠券列表接口
     */
    public static void getLiveCouponsList(String streamerUserId, String feedId, NetDataListener dataListener){
        // The cid and methodName select the server-side handler. The real arguments are packed
        // separately below.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_LIST,true,true);
        api.put("cid","LiveRoomOfferListCouponService:LiveRoomOfferListCouponService");
        api.put("methodName","execute");
        // The streamer and feed ids are serialized by fastjson into a single JSON string under
        // params, for example {"streamerLoginId":"u1","feedId":"f1"}. HashMap does not fix key
        // order, so the order of keys in that string can vary.
        Map<String,String> param = new HashMap<>();
        param.put("streamerLoginId",streamerUserId);
        param.put("feedId",feedId);
        api.put("params", JSONObject.toJSONString(param));
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, LiveCouponResponse.class);
        service.asynConnect(netRequest, dataListener);
    }

    /**
     * 获取直播间分享按钮配置
     */
    public static void getLiveRoomShareBtnType(String liveId, String feedId, String streamerUserId, NetDataListener dataListener){
        // The version goes in as an ordinary parameter named v rather than through apiDefine. The
        // fcGroup, fcName and serviceName parameters name the server-side handler that resolves
        // the share button configuration.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVEROOM_SHARE_TYPE,true,true);
        api.put("v","2.0");
        api.put("fcGroup","cbu-fc-wireless");
        api.put("fcName","live-buyer-operation");
        api.put("serviceName","NewShareService");
        // The three ids are serialized into one JSON string under params, the same way
        // getLiveCouponsList packs its arguments.
        Map<String,String> param = new HashMap<>();
        param.put("streamerUserId",streamerUserId);
        param.put("feedId",feedId);
        param.put("liveId",liveId);
        api.put("params", JSONObject.toJSONString(param));
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, ShareTypeResponse.class);
        service.asynConnect(netRequest, dataListener);
    }

    /**
     * Claims a coupon identified by seller, coupon id and coupon type. The outcome arrives to the
     * listener parsed as LiveGetCouponsResponse; no toast or other handling happens here.
     */
    public static void getCoupons(String sellerId, String couponId, String couponType, NetDataListener netDataListener){
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.COUPONS_GET,true,true);
        api.put("sellerId",sellerId);
        api.put("couponId",couponId);
        api.put("couponType",couponType);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveGetCouponsResponse.class);
        service.asynConnect(netRequest,netDataListener);
    }

    /**
     * Private-coupon variant keyed by coupon and streamer, with no seller or type. The result is
     * parsed as LiveGetPrivateCouponsResponse.
     */
    public static void getPrivateCoupons(String couponId, String streamerUserId, NetDataListener netDataListener){
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.PRIVATE_COUPONS_GET,true,true);
        api.put("couponId",couponId);
        api.put("streamerUserId",streamerUserId);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveGetPrivateCouponsResponse.class);
        service.asynConnect(netRequest,netDataListener);
    }


    /**
     * 获取供应商二维码信息
     * @param userId
     * @param netDataListener
     */
    public static void getSupplierQr(String userId, NetDataListener netDataListener){
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.SUPPLIER_QR_GET,true,true);
        api.put("userId",userId);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveSupplierResponse.class);
        service.asynConnect(netRequest,netDataListener);
    }

    /**
     * Reports an offer against the live that is currently playing. The streamer account id, the
     * live id (sent as feedId) and the topic are all read from the engine's data model. When the
     * model, its video info or its broadcaster is null, the method returns without sending
     * anything, and the listener is never called.
     */
    public static void tradeMessage(String offerId, NetDataListener netDataListener){
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null || liveDataModel.mVideoInfo.broadCaster == null){
            return;
        }
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GO_OFFER,true, true);
        api.put("streamerUserId",liveDataModel.mVideoInfo.broadCaster.accountId);
        api.put("feedId",liveDataModel.mVideoInfo.liveId);
        api.put("topic",liveDataModel.mVideoInfo.topic);
        api.put("offerId",offerId);
        NetService service = ServiceManager.get(NetService.class);
        // The GO_OFFER response is parsed with the same LiveSupplierResponse class that
        // getSupplierQr uses.
        NetRequest netRequest = new NetRequest(api,LiveSupplierResponse.class);
        service.asynConnect(netRequest,netDataListener);
    }

    /**
     * Sends a studio message of type 10010 on the live topic. The body carries buyerLevel and
     * buyerLevelPic when LiveDataManager has level info; otherwise it is the empty JSON object {}.
     * Returns silently when there is no data model or no video info.
     */
    public static void tradeMessage(){
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null){
            return;
        }
        JSONObject object = new JSONObject();
        // The level fields are optional in every message built this way, so receivers must accept
        // a body that lacks them.
        if(LiveDataManager.getInstance().getLevelInfo() != null){
            object.put("buyerLevel", LiveDataManager.getInstance().getLevelInfo().buyerLevel);
            object.put("buyerLevelPic", LiveDataManager.getInstance().getLevelInfo().buyerLevelPic);
        }
        // The send result is only logged, through both callbacks. Nothing is retried, and nothing
        // is reported back to the caller.
        InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic,10010,object.toString(),null, new ISendStudioMessageCallback() {
            @Override
            public void onSuccess(int i) {
                TaoLog.Logd("Live","tradeShowMsg send success");
            }

            @Override
            public void onFail(int i) {
                TaoLog.Loge("Live","tradeShowMsg send fail");
            }
        });
    }


    /**
     * Same payload and guard as the no-argument tradeMessage, sent as studio message type 30003.
     */
    public static void followMessage(){
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null){
            return;
        }
        JSONObject object = new JSONObject();
        if(LiveDataManager.getInstance().getLevelInfo() != null){
            object.put("buyerLevel", LiveDataManager.getInstance().getLevelInfo().buyerLevel);
            object.put("buyerLevelPic", LiveDataManager.getInstance().getLevelInfo().buyerLevelPic);
        }
        InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic,30003,object.toString(),null, new ISendStudioMessageCallback() {
            @Override
            public void onSuccess(int i) {
                TaoLog.Logd("Live","followMsg send success");
            }

            @Override
            public void onFail(int i) {
                TaoLog.Loge("Live","followMsg send fail");
            }
        });
    }

    /**
     * Sends studio message type 30017. Unlike the other senders, it puts the whole level-info
     * object under a single levelInfo key, which fastjson writes as a nested object, instead of
     * the two flat buyerLevel fields.
     */
    public static void enterMessage(){
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null){
            return;
        }
        JSONObject object = new JSONObject();
        if(LiveDataManager.getInstance().getLevelInfo() != null){
            object.put("levelInfo",LiveDataManager.getInstance().getLevelInfo());
        }
        InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic,30017,object.toString(),null, new ISendStudioMessageCallback() {
            @Override
            public void onSuccess(int i) {
                TaoLog.Logd("Live","enterMessage send success");
            }

            @Override
            public void onFail(int i) {
                TaoLog.Loge("Live","enterMessage send fail");
            }
        });
    }

    /**
     * 解说消息--用于同步直播间解说弹窗
     */
    public static void explainMessage(JSONObject explain){
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null){
            return;
        }
        if(LiveDataManager.getInstance().getLevelInfo() != null){
            explain.put("buyerLevel", LiveDataManager.getInstance().getLevelInfo().buyerLevel);
            explain.put("buyerLevelPic", LiveDataManager.getInstance().getLevelInfo().buyerLevelPic);
        }
        InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic,30009,explain.toString(),null, new ISendStudioMessageCallback() {
            @Override
            public void onSuccess(int i) {
                TaoLog.Logd("Live","followMsg send success");
            }

            @Override
            public void onFail(int i) {
                TaoLog.Loge("Live","followMsg send fail");
            }
        });
    }


    /**
     * 打开商品列表消息
     */
    public static void openOfferListMessage(){
        // Same level-field payload as followMessage, sent as studio message type 30016 when the
        // offer list is opened.
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null){
            return;
        }
        JSONObject object = new JSONObject();
        if(LiveDataManager.getInstance().getLevelInfo() != null){
            object.put("buyerLevel", LiveDataManager.getInstance().getLevelInfo().buyerLevel);
            object.put("buyerLevelPic", LiveDataManager.getInstance().getLevelInfo().buyerLevelPic);
        }
        InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic,30016,object.toString(),null, new ISendStudioMessageCallback() {
            @Override
            public void onSuccess(int i) {
                TaoLog.Logd("Live","followMsg send success");
            }

            @Override
            public void onFail(int i) {
                TaoLog.Loge("Live","followMsg send fail");
            }
        });
    }

    /**
     * 商品点赞消息
     */
    public static void likeOffer(JSONObject likeInfo){
        // Sends the caller's likeInfo exactly as given, as type 30010. No level fields are added,
        // and likeInfo must be non-null.
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null){
            return;
        }
        InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic,30010,likeInfo.toString(),null, new ISendStudioMessageCallback() {
            @Override
            public void onSuccess(int i) {
                TaoLog.Logd("Live","followMsg send success");
            }

            @Override
            public void onFail(int i) {
                TaoLog.Loge("Live","followMsg send fail");
            }
        });
    }

    /**
     * Reports an add-to-cart action against the live that is playing. It needs the data model,
     * video info and broadcaster to be present, and otherwise returns without a request. The
     * streamer id comes from the broadcaster.
     */
    public static void addShopCart(String offerId, String shortVideoId) {
        TBLiveVideoEngine videoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel liveDataModel = videoEngine.getLiveDataModel();
        if (liveDataModel == null || liveDataModel.mVideoInfo == null || liveDataModel.mVideoInfo.broadCaster == null){
            return;
        }
        // liveId falls back to "" when there is no feed model, so the request still goes out, just
        // without a usable live id.
        String liveId = "";
        // mVideoInfo must be an AliLiveDetailData.LiveDetailData at this point; any other subtype
        // makes the cast throw ClassCastException.
        AliLiveDetailData.LiveDetailData mVideoInfo = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
        if(mVideoInfo != null && mVideoInfo.feedModel != null){
            liveId = mVideoInfo.feedModel.id;
        }
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADD_SHOPCART_UT,true,true);
        api.put("streamerUserId",liveDataModel.mVideoInfo.broadCaster.accountId);
        api.put("offerId",offerId);
        api.put("liveId", liveId);
        api.put("shortVideoId", shortVideoId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType" , LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveAddShopCartResponse.class);
        // Fire-and-forget: both listener methods are empty, so the response, any failure, and
        // progress are all discarded.
        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Overload that takes the live and streamer ids directly. It does not touch the video engine,
     * so it works with no live playing and performs no null guard. Its result is also discarded.
     */
    public static void addShopCart(String offerId, String shortVideoId, String liveId, String streamerUserId) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADD_SHOPCART_UT,true,true);
        api.put("streamerUserId",streamerUserId);
        api.put("offerId",offerId);
        api.put("liveId", liveId);
        api.put("shortVideoId", shortVideoId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType" , LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveAddShopCartResponse.class);
        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }


    /**
     * Reads streamer, live and feed ids from the page-properties map and forwards them to the full
     * overload. The map must be non-null; a missing key simply becomes a null parameter.
     */
    public static void traceUserAction(String pageName,String action, Map<String, String> mPageProperties,String offerId, String showVideoId, String couponId){
        traceUserAction(pageName, action, mPageProperties.get("streamerUserId"), mPageProperties.get("liveId") ,mPageProperties.get("feedId"),offerId,showVideoId,couponId);
    }


    /**
     * Like the overload above, but the offer id and short-video id also come from the map, under
     * offerId and shortVideoId.
     */
    public static void traceUserAction(String pageName,String action, Map<String, String> mPageProperties,String couponId){
        traceUserAction(pageName, action, mPageProperties.get("streamerUserId"), mPageProperties.get("liveId") ,mPageProperties.get("feedId"),mPageProperties.get("offerId"),mPageProperties.get("shortVideoId"),couponId);
    }

    /**
     * Sends one user-action trace carrying every id plus the biz code and type. The response is
     * parsed as plain String and handed to a NetDataListenerAdapter, so the caller gets no result.
     * The feed_id argument goes out under the key feedId.
     */
    public static void traceUserAction(String pageName,String action, String streamerUserId, String liveId, String feed_id,String offerId, String showVideoId, String couponId) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_TRACEUSERACTION,true,true);
        api.put("pageName",pageName);
        api.put("action",action);
        api.put("streamerUserId",streamerUserId);
        api.put("liveId",liveId);
        api.put("feedId",feed_id);
        api.put("offerId",offerId);
        api.put("shortVideoId",showVideoId);
        api.put("couponId",couponId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType" , LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,String.class);
        service.asynConnect(netRequest, new NetDataListenerAdapter());
    }

    /**
     * Registers a member for a lottery. On a UI-thread data callback, the server's message is
     * shown as a toast when it is non-empty. The no-data, no-network and progress cases are
     * ignored.
     */
    public static void addParticipateMember(String lotteryId, String streamerUserId, String memberId, String feedId) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADDPARTICIPATEMEMBER,true,true);
        api.put("streamerUserId",streamerUserId);
        api.put("lotteryId",lotteryId);
        api.put("memberId",memberId);
        api.put("feedId", feedId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType" , LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,AddParticipateMemberResponse.class);
        service.asynConnect(netRequest, new V5RequestListener2<AddParticipateMemberResponse.AddParticipateMemberData>() {
            @Override
            public void onUIDataArrive(Object o, AddParticipateMemberResponse.AddParticipateMemberData addParticipateMemberData) {
                // The toast appears for any non-empty message whatever the outcome. A null data
                // object or an empty message shows nothing.
                if (addParticipateMemberData != null && !TextUtils.isEmpty(addParticipateMemberData.message)){
                    ToastUtil.showToast(addParticipateMemberData.message);
                }
            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }


    /**
     * Opens a lottery. A toast appears only when the response arrives with success false and a
     * non-empty errorMsg. For example, success=false with errorMsg "closed" shows "closed", while
     * success=true shows nothing even if errorMsg is set.
     */
    public static void liveLotteryOpen(String lotteryId, String streamerUserId) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_LOTTERY_OPEN,true,true);
        api.put("streamerUserId",streamerUserId);
        api.put("lotteryId",lotteryId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType" , LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LotteryOpenResponse.class);
        service.asynConnect(netRequest, new V5RequestListener2<LotteryOpenResponse.LotteryOpenData>() {
            @Override
            public void onUIDataArrive(Object o, LotteryOpenResponse.LotteryOpenData lotteryOpenData) {
                if (lotteryOpenData != null && !lotteryOpenData.success && !TextUtils.isEmpty(lotteryOpenData.errorMsg)){
                    ToastUtil.showToast(lotteryOpenData.errorMsg);
                }
            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }


    /**
     * Cancels a lottery, with the same toast rule as liveLotteryOpen: a toast only for an
     * unsuccessful result that carries an error message.
     */
    public static void liveLotteryCancel(String lotteryId, String streamerUserId) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_LOTTERY_CANCEL,true,true);
        api.put("streamerUserId",streamerUserId);
        api.put("lotteryId",lotteryId);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType" , LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LotteryCancelResponse.class);
        service.asynConnect(netRequest, new V5RequestListener2<LotteryCancelResponse.LotteryCancelData>() {
            @Override
            public void onUIDataArrive(Object o, LotteryCancelResponse.LotteryCancelData lotteryCancelData) {
                if (lotteryCancelData != null && !lotteryCancelData.success && !TextUtils.isEmpty(lotteryCancelData.errorMsg)){
                    ToastUtil.showToast(lotteryCancelData.errorMsg);
                }
            }

            @Override
            public void onUINoData() {

            }

            @Override
            public void onUINoNet() {

            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }


    /**
     * Accepts any number of report events. A null or empty array returns before any request is
     * built.
     */
    public static void liveRealTimeReport(RealTimeReportModel... event) {
        if (event == null || event.length == 0){
            return;
        }
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REALTIME_REPORT,true,true);
        // All events go in one request as a single JSON array string under eventArray. For
        // example, two models become "[{...},{...}]".
        api.put("eventArray", JSON.toJSONString(event));

        // Both locals are final because the anonymous Runnable below captures them.
        final NetService netService = ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(api,RealTimeReportResponse.class);
        // syncConnect blocks, so it runs on an AliThreadPool background thread rather than the
        // caller's thread. The parsed result it returns is not used.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                netService.syncConnect(netRequest, ResponseDataParserSupport.instance(), true);
            }
        });
    }

    /**
     * Fetches like state for one offer. The living boolean is put as a boolean value, not a
     * string, and the biz code and type are appended as in the other tracking calls.
     */
    public static void getLiveRoomLikeOffer(String feedId, String streamerUserId, String liveId, String offerId, boolean living, final NetDataListener mIRemoteListener) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ROOM_LIKE_OFFER,true,true);
        api.put("feedId", feedId);
        api.put("streamerUserId", streamerUserId);
        api.put("liveId", liveId);
        api.put("offerId", offerId);
        api.put("living", living);
        api.put("bizCode", LiveCenter.getBizCode());
        api.put("bizType" , LiveCenter.getBizType());
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,AliLiveRoomLikeOfferResponse.class);
        service.asynConnect(netRequest, mIRemoteListener);
    }

    public static void getChatQuickWord(final NetDataListener netDataListener){
        // Builds the MtopApi by hand, with its name, version and both flags false, instead of
        // through apiDefine. The cid below selects the quick-word service.
        MtopApi api = new MtopApi();
        api.API_NAME="mtop.taobao.widgetService.getJsonComponent";
        api.VERSION="1.0";
        api.NEED_SESSION=false;
        api.NEED_ECODE=false;
        api.put("cid",  "LiveRoomQuickWordService:LiveRoomQuickWordService");
        api.put("methodName", "execute");
        //2、获取参数
        Map<String,Object> param = new HashMap<>();
        param.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
        api.put("params" ,param);
        //3、网络请求，开始未login也可查询
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, POJOResponse.class);
        service.asynConnect(netRequest, netDataListener);
    }

    /**
     * 获取用户的私聊信息
     */
    public static void getPrivateChatInfo(String optionId, final NetDataListener netDataListener){
        // Same hand-built request as getChatQuickWord, with a different cid.
        MtopApi api = new MtopApi();
        api.API_NAME="mtop.taobao.widgetService.getJsonComponent";
        api.VERSION="1.0";
        api.NEED_SESSION=false;
        api.NEED_ECODE=false;
        api.put("cid",  "DeepChatAuthQueryService:DeepChatAuthQueryService");
        api.put("methodName", "execute");
        //2、获取参数
        Map<String,Object> param = new HashMap<>();
        param.put("userId", LoginStorage.getInstance().getUserId());
        param.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
        param.put("feedId", LiveDataManager.getInstance().getTBLiveId());
        // optionId is sent under the key offerId, and only when it is non-empty.
        if(!TextUtils.isEmpty(optionId)){
            param.put("offerId",optionId);
        }
        api.put("params" ,param);
        //3、网络请求，开始未login也可查询
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, POJOResponse.class);
        service.asynConnect(netRequest, netDataListener);
    }


    /**
     * Requests the streamer's live-room configuration. The params map is empty, so the server
     * receives an empty params object and no ids.
     */
    public static void getStreamerLiveroomConf(final NetDataListener netDataListener){
        MtopApi api = new MtopApi();
        api.API_NAME="mtop.taobao.widgetService.getJsonComponent";
        api.VERSION="1.0";
        api.NEED_SESSION=false;
        api.NEED_ECODE=false;
        api.put("cid",  "StreamerLiveroomConf:StreamerLiveroomConf");
        api.put("methodName", "execute");
        //2、获取参数
        Map<String,Object> param = new HashMap<>();
        api.put("params" ,param);
        //3、网络请求，开始未login也可查询
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, POJOResponse.class);
        service.asynConnect(netRequest, netDataListener);
    }

    /**
     * Asks BoboFeedAttrReader for the fixed code getShortVideoWantOffer, scoped to the given live
     * id.
     */
    public static void getBoboFeedAttrReader(String liveId,final NetDataListener netDataListener){
        MtopApi api = new MtopApi();
        api.API_NAME="mtop.taobao.widgetService.getJsonComponent";
        api.VERSION="1.0";
        api.NEED_SESSION=false;
        api.NEED_ECODE=false;
        api.put("cid",  "BoboFeedAttrReader:BoboFeedAttrReader");
        api.put("methodName", "execute");
        //2、获取参数
        Map<String,Object> param = new HashMap<>();
        param.put("code", "getShortVideoWantOffer");
        param.put("liveId", liveId);
        api.put("params" ,param);
        //3、网络请求，开始未login也可查询
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api, POJOResponse.class);
        service.asynConnect(netRequest, netDataListener);
    }

    /**
     * Passes the caller's fcArgs and nameSpace through unchanged. The response is parsed with the
     * like-offer response class.
     */
    public static void sendPowerMsg(String fcArgs, String nameSpace, final NetDataListener mIRemoteListener) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ROOM_POWER_MSG,true,true);
        api.put("fcArgs", fcArgs);
        api.put("nameSpace", nameSpace);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,AliLiveRoomLikeOfferResponse.class);
        service.asynConnect(netRequest, mIRemoteListener);
    }

    /**
     * Gets a prepared MtopApi from MtopApiManager by API name, instead of filling one field by
     * field.
     */
    public static void getLiveStreamerServiceScore(String streamerLoginId, final NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        // The map is completed before it is put under params, so the request carries the streamer
        // login id.
        Map<String, String> params = new HashMap<>();
        api.put("cid",  "LiveStreamerServiceScore:LiveStreamerServiceScore");
        api.put("methodName", "execute");
        params.put("streamerLoginId", streamerLoginId);
        api.put("params", params);
        NetRequest request = new NetRequest(api, LiveStreamerServiceScoreResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * Requests the offer tabs for a live. The fixed version value v2 is sent inside params, not as
     * the API version.
     */
    public static void getAppLiveRoomOfferTabs(String liveId,String feedId,String streamerLoginId, final NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>();
        api.put("cid",  "appLiveroomOfferTabs:appLiveroomOfferTabs");
        api.put("methodName", "execute");
        params.put("liveId",liveId);
        params.put("feedId",feedId);
        params.put("streamerLoginId", streamerLoginId);
        params.put("version", "v2");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * Same as getAppLiveRoomOfferTabs, plus the demand offer id and the fixed scene demand_video,
     * which the server uses to pick the short-video tabs.
     */
    public static void getAppLiveRoomShorVideoOfferTabs(String liveId,String feedId,String streamerLoginId, String demandOfferId, final NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>();
        api.put("cid",  "appLiveroomOfferTabs:appLiveroomOfferTabs");
        api.put("methodName", "execute");
        params.put("liveId",liveId);
        params.put("feedId",feedId);
        params.put("streamerLoginId", streamerLoginId);
        params.put("version", "v2");
        params.put("demandOfferId", demandOfferId);
        params.put("scene", "demand_video");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * Posts a comment through the server instead of the message channel. Topic, sender and extra
     * value come from the given message, so message must be non-null.
     */
    public static void sendMessageByMbox(TextPowerMessage message, String content, NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, Object> params = new HashMap<>();
        api.put("cid",  "liveroomSendComment:liveroomSendComment");
        api.put("methodName", "execute");
        params.put("topic",message.topic);
        params.put("from",message.from);
        // Requires LiveDataManager's live detail data and its feedModel to be non-null; otherwise
        // this line throws NullPointerException before any request is sent.
        params.put("feedId", LiveDataManager.getInstance().getLiveDetailData().feedModel.feedId);
        params.put("content",content);
        params.put("extParam", message.value);
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * The liveId argument is sent under the key feedId. The map is created with capacity 1 because
     * it holds a single entry.
     */
    public static void getLiveRoomHeaderBarInfo(String liveId, NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>(1);
        params.put("feedId",liveId);
        api.put("cid",  "liveroomHeaderBarInfo:liveroomHeaderBarInfo");
        api.put("methodName", "execute");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * The liveId argument is sent as demandOfferId, together with the fixed scene demand_video and
     * version v2.
     */
    public static void getLiveroomOfferBox(String liveId, NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>();
        params.put("demandOfferId",liveId);
        params.put("scene","demand_video");
        params.put("version","v2");
        api.put("cid",  "liveroomOfferBox:liveroomOfferBox");
        api.put("methodName", "execute");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * Same shape as getLiveRoomHeaderBarInfo: liveId is sent as feedId, but a different cid
     * selects the functional-zone data.
     */
    public static void getLiveRoomFunctionalZoneInfo(String liveId, NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>(1);
        params.put("feedId",liveId);
        api.put("cid",  "liveroomFunctionalZoneInfo:liveroomFunctionalZoneInfo");
        api.put("methodName", "execute");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * Refreshes one offer card. The caller's scene is passed through as given, next to the live
     * and offer ids.
     */
    public static void refreshLiveRoomOfferCard(String liveId,String offerId,String scene, NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>();
        params.put("liveId",liveId);
        params.put("offerId",offerId);
        params.put("scene",scene);
        api.put("cid",  "liveroomGetOfferCard:liveroomGetOfferCard");
        api.put("methodName", "execute");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * Same parameters as refreshLiveRoomOfferCard, but sent to the liveroomOfferBox cid. Unlike
     * getLiveroomOfferBox, which uses a demand offer id and a fixed scene, the ids and scene here
     * come from the caller.
     */
    public static void refreshLiveRoomOfferBox(String liveId,String offerId,String scene, NetDataListener netDataListener) {
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>();
        params.put("liveId",liveId);
        params.put("offerId",offerId);
        params.put("scene",scene);
        api.put("cid",  "liveroomOfferBox:liveroomOfferBox");
        api.put("methodName", "execute");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }

    /**
     * 直播间商品卡片的刷新
     * @param url                           直播间链接
     * @param offerId                   商品id
     * @param scene                         场景参数
     * @param netDataListener        回调Listener
     */
    public static void refreshLiveRoomOfferCardV2(String liveId, String url, String offerId,String scene, NetDataListener netDataListener) {
        // Like refreshLiveRoomOfferCard, but it also sends the live-room url and uses the
        // liveroomPopOfferCard cid.
        NetService service = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        Map<String, String> params = new HashMap<>();
        params.put("liveId",liveId);
        params.put("offerId",offerId);
        params.put("url",url);
        params.put("scene",scene);
        api.put("cid",  "liveroomPopOfferCard:liveroomPopOfferCard");
        api.put("methodName", "execute");
        api.put("params", params);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, netDataListener);
    }


}
