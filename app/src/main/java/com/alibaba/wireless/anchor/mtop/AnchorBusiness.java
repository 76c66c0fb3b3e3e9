/*
 * Static request helpers for the anchor side of a live stream: each method fills an MtopApi with
 * its parameters and hands it, with a response class, to the NetService that ServiceManager
 * returns, for an asynchronous call. Many methods also add bizCode and bizType from LiveCenter,
 * and some read the current live's ids from the LiveDataManager singleton or the user id from
 * LoginStorage instead of taking them as arguments. Methods that take an ILiveNetworkListener wrap
 * the raw NetResult in their own listener. That listener checks transport success, API success and
 * the server's resultModel flag, then calls onSuccess or onError with the parsed data object.
 * Methods that take a NetDataListener or NetDataListenerAdapter pass it straight through, so the
 * caller parses the response itself. The later helpers call a generic widget component API, which
 * picks its handler from a cid string and reads its arguments from a params map.
 */
package com.alibaba.wireless.anchor.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.live.LiveParams;
import com.alibaba.wireless.anchor.live.coupon.LiveCouponData;
import com.alibaba.wireless.anchor.live.offer.mtop.CreateSecKillResponse;
import com.alibaba.wireless.anchor.live.offer.mtop.DelSecKillResponse;
import com.alibaba.wireless.anchor.live.offer.mtop.RecommendOfferResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveRecordShortVideoResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveSendData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveSendResponse;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static methods and one constant live here, so the class keeps no state between calls.
 * recommendOffer, startRecordDemand, getAuditStatus and getProductListInSell read ids from
 * LiveDataManager, so that singleton must already hold the current live's ids when they are
 * called.
 */
public class AnchorBusiness {
    static {
        // Runs once, when the class is first loaded, before any of the request methods below can
        // run.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Used as the log tag prefix; createLive and consumePreLive append their own suffix to it in
     * their error logs.
     */
    public static final String TAG = AnchorBusiness.class.getSimpleName();

    /**
     * Creates a live from the fields of LiveParams. The wrapped listener gets the server's
     * AliLiveAnchorDetailData on success. On failure it gets whatever data was parsed, or a new
     * empty instance when nothing was parsed, so onError never receives null here.
     */
    public static void createLive(LiveParams data, final ILiveNetworkListener<AliLiveAnchorDetailData> mIRemoteListener) {
        // Built through LiveAnchorApiConst, while most later methods use
        // LiveRoomApiConst.apiDefine; both get the same two true flags.
        MtopApi mtopApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_CREATE, true, true);
        mtopApi.put("title", data.title);
        mtopApi.put("coverImg", data.coverImg);
        mtopApi.put("desc", data.desc);
        mtopApi.put("location", data.location);
        mtopApi.put("tags", data.tags);
        // The boolean quality choice becomes a string level: is720 true sends "3", false sends
        // "2".
        if (data.is720) {
            mtopApi.put("codeLevel", "3");
        } else {
            mtopApi.put("codeLevel", "2");
        }
        mtopApi.put("feedAttribute", data.feedAttribute);
        mtopApi.put("offerIds", data.offerIds);
        mtopApi.put("extraInfo", data.extraInfo);
        // keepAlive is always sent as the string "false"; no argument can change it.
        mtopApi.put("keepAlive", "false");
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveDetailResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // The conditions short-circuit left to right, so each cast and field read runs
                // only after the value before it has been checked for null. A reply that is a
                // transport or API success but has resultModel.success false still falls through
                // to the error branch.
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess() && ((AliLiveDetailResponse) result.getData()).getData() != null && ((AliLiveDetailResponse) result.getData()).getData().resultModel != null && ((AliLiveDetailResponse) result.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveDetailResponse) result.getData()).getData());
                    // Logs the whole NetResult as JSON only after the caller's onSuccess has
                    // returned; the return then skips the error handling below.
                    HLog.i(AnchorBusiness.TAG, JSON.toJSONString(result));
                    return;
                }
                // When the server did send a body, that body is passed to onError, so the caller
                // can inspect what the server returned instead of getting a blank object.
                if (result.getData() != null && ((AliLiveDetailResponse) result.getData()).getData() != null) {
                    mIRemoteListener.onError(((AliLiveDetailResponse) result.getData()).getData());
                } else {
                    mIRemoteListener.onError(new AliLiveAnchorDetailData());
                }
                // The error log tag is the class tag plus the literal "createLive"; it is written
                // for every non-success outcome, after onError.
                HLog.e(AnchorBusiness.TAG + "createLive", JSON.toJSONString(result));
            }

            // Progress callbacks are ignored; only the final result matters for this request.
            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Turns an already prepared live, identified by id, into the current one. The success and
     * error rules match createLive exactly.
     */
    public static void consumePreLive(String id, final ILiveNetworkListener<AliLiveAnchorDetailData> mIRemoteListener) {
        MtopApi mtopApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_CONSUME_PRE, true, true);
        mtopApi.put("id", id);
        // The map holds a single entry, so it is sized for one.
        Map<String, String> param = new HashMap<>(1);
        String location = LocateManager.getLastLocation().getCity();
        // When the last known city is null or empty, a fixed fallback text is sent instead, so the
        // location entry is never empty.
        param.put("location", TextUtils.isEmpty(location) ? "在火星" : location);
        // location travels inside a nested paramMap here, whereas createLive sends it as a
        // top-level field.
        mtopApi.put("paramMap", param);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveDetailResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess() && ((AliLiveDetailResponse) result.getData()).getData() != null && ((AliLiveDetailResponse) result.getData()).getData().resultModel != null && ((AliLiveDetailResponse) result.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveDetailResponse) result.getData()).getData());
                    HLog.i(AnchorBusiness.TAG, JSON.toJSONString(result));
                    return;
                }
                if (result.getData() != null && ((AliLiveDetailResponse) result.getData()).getData() != null) {
                    mIRemoteListener.onError(((AliLiveDetailResponse) result.getData()).getData());
                } else {
                    mIRemoteListener.onError(new AliLiveAnchorDetailData());
                }
                // The error log tag is the class tag plus the API name constant, not the method
                // name.
                HLog.e(AnchorBusiness.TAG + LiveAnchorApiConst.LIVE_CONSUME_PRE, JSON.toJSONString(result));
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Ends the live for feedId. It checks for missing data first, and it logs nothing.
     */
    public static void endLive(String feedId, final ILiveNetworkListener<AliLiveEndData> mIRemoteListener) {
        MtopApi mtopApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_END, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveEndResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // A null NetResult is handled here too, unlike the other wrappers. For example, a
                // reply whose body parsed but whose getData() is null goes to onError with a new
                // empty AliLiveEndData.
                if (result == null || result.getData() == null || ((AliLiveEndResponse) result.getData()).getData() == null) {
                    mIRemoteListener.onError(new AliLiveEndData());
                } else if (result.isSuccess() && result.isApiSuccess() && ((AliLiveEndResponse) result.getData()).getData().resultModel != null && ((AliLiveEndResponse) result.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveEndResponse) result.getData()).getData());
                } else {
                    mIRemoteListener.onError(((AliLiveEndResponse) result.getData()).getData());
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Pushes an offer card into the live's message topic. The scheme fix on picUrl happens before
     * sending, and both failure branches give the caller a non-null AliLiveSendData.
     */
    public static void sendOffer(String feedId, String topic, String title, String picUrl, String offerUrl, String offerId, String price, final ILiveNetworkListener<AliLiveSendData> mIRemoteListener) {
        // This overload takes an explicit API version of "1.0".
        MtopApi mtopApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_SEND_OFFER, "1.0", true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("topic", topic);
        mtopApi.put("title", title);
        // The local name result holds the normalized picture address, not a network result; the
        // callback below uses result2 to avoid clashing with it.
        String result = picUrl;
        // A picUrl that begins with two slashes gets "http:" put in front of it. Null, empty, or
        // values that already carry a scheme are sent unchanged.
        if (!TextUtils.isEmpty(result) && result.startsWith("//")) {
            result = "http:" + result;
        }
        mtopApi.put("picUrl", result);
        mtopApi.put("offerUrl", offerUrl);
        mtopApi.put("offerId", offerId);
        mtopApi.put("price", price);
        // Offer sends carry namespace "1" and subType "30001"; coupon sends below use the same
        // namespace with subType "30002".
        mtopApi.put("namespace", "1");
        mtopApi.put("subType", "30001");
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveSendResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result2) {
                // There are three outcomes: full success, a failed reply that still has a body
                // (forwarded as is), and no body at all (a new empty AliLiveSendData).
                if (result2.getData() != null && result2.isSuccess() && result2.isApiSuccess() && ((AliLiveSendResponse) result2.getData()).getData() != null && ((AliLiveSendResponse) result2.getData()).getData().resultModel != null && ((AliLiveSendResponse) result2.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveSendResponse) result2.getData()).getData());
                } else if (result2.getData() != null && ((AliLiveSendResponse) result2.getData()).getData() != null) {
                    mIRemoteListener.onError(((AliLiveSendResponse) result2.getData()).getData());
                } else {
                    mIRemoteListener.onError(new AliLiveSendData());
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * The same request as sendOffer, but through the assistant API. It adds mainUserLoginId,
     * naming the account the offer is sent for, and the caller-supplied senderType.
     */
    public static void asstSendOffer(String senderType, String mainUserLoginId, String feedId, String topic, String title, String picUrl, String offerUrl, String offerId, String price, final ILiveNetworkListener<AliLiveSendData> mIRemoteListener) {
        MtopApi mtopApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_ASST_SEND_OFFER, "1.0", true, true);
        mtopApi.put("mainUserLoginId", mainUserLoginId);
        mtopApi.put("feedId", feedId);
        mtopApi.put("topic", topic);
        mtopApi.put("title", title);
        String result = picUrl;
        // Same two-slash normalization as sendOffer; keep the two in step if either changes.
        if (!TextUtils.isEmpty(result) && result.startsWith("//")) {
            result = "http:" + result;
        }
        mtopApi.put("picUrl", result);
        mtopApi.put("offerUrl", offerUrl);
        mtopApi.put("offerId", offerId);
        mtopApi.put("price", price);
        mtopApi.put("namespace", "1");
        mtopApi.put("subType", "30001");
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        // senderType is passed through unchecked; the server decides what values it accepts.
        mtopApi.put("senderType", senderType);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveSendResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result2) {
                if (result2.getData() != null && result2.isSuccess() && result2.isApiSuccess() && ((AliLiveSendResponse) result2.getData()).getData() != null && ((AliLiveSendResponse) result2.getData()).getData().resultModel != null && ((AliLiveSendResponse) result2.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveSendResponse) result2.getData()).getData());
                } else if (result2.getData() != null && ((AliLiveSendResponse) result2.getData()).getData() != null) {
                    mIRemoteListener.onError(((AliLiveSendResponse) result2.getData()).getData());
                } else {
                    mIRemoteListener.onError(new AliLiveSendData());
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Sends a coupon card. The coupon object must be non-null, because its fields are read while
     * the request is built, before anything is sent.
     */
    public static void sendCoupon(String feedId, String topic, LiveCouponData.Coupons coupon, final ILiveNetworkListener<AliLiveSendData> mIRemoteListener) {
        MtopApi mtopApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_SEND_COUPONS, "1.0", true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("topic", topic);
        mtopApi.put("couponId", coupon.couponId);
        mtopApi.put("couponType", coupon.type);
        mtopApi.put("couponName", coupon.couponName);
        mtopApi.put("couponDesc", coupon.couponDesc);
        // The coupon's userId field is sent under the key sellerId.
        mtopApi.put("sellerId", coupon.userId);
        mtopApi.put("namespace", "1");
        // The coupon subType differs from the offer subType "30001" used by sendOffer.
        mtopApi.put("subType", "30002");
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveSendResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Same three-way outcome as sendOffer: success data, a forwarded failure body, or
                // a new empty AliLiveSendData.
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess() && ((AliLiveSendResponse) result.getData()).getData() != null && ((AliLiveSendResponse) result.getData()).getData().resultModel != null && ((AliLiveSendResponse) result.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveSendResponse) result.getData()).getData());
                } else if (result.getData() != null && ((AliLiveSendResponse) result.getData()).getData() != null) {
                    mIRemoteListener.onError(((AliLiveSendResponse) result.getData()).getData());
                } else {
                    mIRemoteListener.onError(new AliLiveSendData());
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * The assistant variant of sendCoupon. It adds mainUserLoginId and otherwise sends the same
     * coupon fields and constants.
     */
    public static void asstSendCoupon(String mainUserLoginId, String feedId, String topic, LiveCouponData.Coupons coupon, final ILiveNetworkListener<AliLiveSendData> mIRemoteListener) {
        MtopApi mtopApi = LiveAnchorApiConst.apiDefine(LiveAnchorApiConst.LIVE_ASST_SEND_COUPON, "1.0", true, true);
        mtopApi.put("mainUserLoginId", mainUserLoginId);
        mtopApi.put("feedId", feedId);
        mtopApi.put("topic", topic);
        mtopApi.put("couponId", coupon.couponId);
        mtopApi.put("couponType", coupon.type);
        mtopApi.put("couponName", coupon.couponName);
        mtopApi.put("couponDesc", coupon.couponDesc);
        mtopApi.put("sellerId", coupon.userId);
        mtopApi.put("namespace", "1");
        mtopApi.put("subType", "30002");
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveSendResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess() && ((AliLiveSendResponse) result.getData()).getData() != null && ((AliLiveSendResponse) result.getData()).getData().resultModel != null && ((AliLiveSendResponse) result.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveSendResponse) result.getData()).getData());
                } else if (result.getData() != null && ((AliLiveSendResponse) result.getData()).getData() != null) {
                    mIRemoteListener.onError(((AliLiveSendResponse) result.getData()).getData());
                } else {
                    mIRemoteListener.onError(new AliLiveSendData());
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Mutes forbiddenUserId in the live's topic. The API name comes from LiveAnchorApiConst, but
     * the request is built through LiveRoomApiConst.apiDefine.
     */
    public static void forbiddenWords(String feedId, String topic, String forbiddenUserId, final ILiveNetworkListener<AliLiveSendData> mIRemoteListener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_FORBIDDEN, true, true);
        // namespace goes in as the integer 1 here, whereas the send methods put the string "1".
        mtopApi.put("namespace", 1);
        mtopApi.put("feedId", feedId);
        mtopApi.put("topic", topic);
        mtopApi.put("forbiddenUserId", forbiddenUserId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveSendResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Uses the same three-way outcome as the send methods, including a new empty
                // AliLiveSendData when no body was parsed.
                if (result.getData() != null && result.isSuccess() && result.isApiSuccess() && ((AliLiveSendResponse) result.getData()).getData() != null && ((AliLiveSendResponse) result.getData()).getData().resultModel != null && ((AliLiveSendResponse) result.getData()).getData().resultModel.success) {
                    mIRemoteListener.onSuccess(((AliLiveSendResponse) result.getData()).getData());
                } else if (result.getData() != null && ((AliLiveSendResponse) result.getData()).getData() != null) {
                    mIRemoteListener.onError(((AliLiveSendResponse) result.getData()).getData());
                } else {
                    mIRemoteListener.onError(new AliLiveSendData());
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Asks the server to cut a short video for offerId between startTime and endTime of the given
     * live. The two times are boxed to Long before being put into the request.
     */
    public static void recordshortvideo(String liveId, String topic, long startTime, long endTime, String offerId, String title, String coverImg, final ILiveNetworkListener<AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData> mIRemoteListener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_RECORD_SHORTVIDEO, true, true);
        mtopApi.put("liveId", liveId);
        mtopApi.put("topic", topic);
        mtopApi.put("startTime", Long.valueOf(startTime));
        mtopApi.put("endTime", Long.valueOf(endTime));
        mtopApi.put("offerId", offerId);
        mtopApi.put("title", title);
        mtopApi.put("coverImg", coverImg);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveRecordShortVideoResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // When no body was parsed, neither callback runs, so a caller waiting on this
                // listener gets no answer in that case.
                if (result.getData() != null) {
                    // Success here needs only transport success, API success and non-null data; no
                    // resultModel flag is checked.
                    if (result.isSuccess() && result.isApiSuccess() && ((AliLiveRecordShortVideoResponse) result.getData()).getData() != null) {
                        mIRemoteListener.onSuccess(((AliLiveRecordShortVideoResponse) result.getData()).getData());
                    } else {
                        // onError can receive null when the body parsed but its data field did
                        // not.
                        mIRemoteListener.onError(((AliLiveRecordShortVideoResponse) result.getData()).getData());
                    }
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * The assistant variant of recordshortvideo. It adds mainUserLoginId, and its callback rules
     * are the same, including no callback when no body was parsed.
     */
    public static void asstRecordshortvideo(String mainUserLoginId, String liveId, String topic, long startTime, long endTime, String offerId, String title, String coverImg, final ILiveNetworkListener<AliLiveRecordShortVideoResponse.AliLiveRecordShortVideoData> mIRemoteListener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_ASSIST_RECORD_SHORTVIDEO, true, true);
        mtopApi.put("mainUserLoginId", mainUserLoginId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("topic", topic);
        mtopApi.put("startTime", Long.valueOf(startTime));
        mtopApi.put("endTime", Long.valueOf(endTime));
        mtopApi.put("offerId", offerId);
        mtopApi.put("title", title);
        mtopApi.put("coverImg", coverImg);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveRecordShortVideoResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Same rule as recordshortvideo: a null body means neither onSuccess nor onError
                // is called.
                if (result.getData() != null) {
                    if (result.isSuccess() && result.isApiSuccess() && ((AliLiveRecordShortVideoResponse) result.getData()).getData() != null) {
                        mIRemoteListener.onSuccess(((AliLiveRecordShortVideoResponse) result.getData()).getData());
                    } else {
                        mIRemoteListener.onError(((AliLiveRecordShortVideoResponse) result.getData()).getData());
                    }
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Fetches live statistics for feedId. Unlike the earlier wrappers, resultModel.success is
     * compared as the string "true", and every failure path ends in onError.
     */
    public static void getOnlineData(String feedId, final ILiveNetworkListener<GetOnlineDataResponse.GetOnlineData> liveNetworkListener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_GET_ONLINE_DATA, true, true);
        mtopApi.put("feedId", feedId);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, GetOnlineDataResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    GetOnlineDataResponse liveOnlineDataResponse = (GetOnlineDataResponse) netResult.getData();
                    if (liveOnlineDataResponse.getData() != null) {
                        GetOnlineDataResponse.GetOnlineData liveOnlineDataModel = liveOnlineDataResponse.getData();
                        // onlineDataModel must also be present for success, so a reply that says
                        // "true" but has no onlineDataModel goes to onError with the parsed
                        // object.
                        if (liveOnlineDataModel != null && liveOnlineDataModel.resultModel != null && "true".equals(liveOnlineDataModel.resultModel.success) && liveOnlineDataModel.onlineDataModel != null) {
                            liveNetworkListener.onSuccess(liveOnlineDataModel);
                            return;
                        } else {
                            liveNetworkListener.onError(liveOnlineDataModel);
                            return;
                        }
                    }
                }
                // Reached when the transport or API failed or no data was parsed; the listener
                // then gets null rather than an empty object.
                liveNetworkListener.onError(null);
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Fetches offer statistics for feedId, filtered by status. It has the same string "true" check
     * as getOnlineData, but no extra payload field is required for success.
     */
    public static void getonlineofferdata(String feedId, String status, final ILiveNetworkListener<GetOnlineOfferDataResponse.GetOnlineOfferData> liveNetworkListener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_GET_ONLINE_OFFER_DATA, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("status", status);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, GetOnlineOfferDataResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    GetOnlineOfferDataResponse liveOnlineOfferDataResponse = (GetOnlineOfferDataResponse) netResult.getData();
                    if (liveOnlineOfferDataResponse.getData() != null) {
                        GetOnlineOfferDataResponse.GetOnlineOfferData getOnlineOfferData = liveOnlineOfferDataResponse.getData();
                        if (getOnlineOfferData != null && getOnlineOfferData.resultModel != null && "true".equals(getOnlineOfferData.resultModel.success)) {
                            liveNetworkListener.onSuccess(getOnlineOfferData);
                            return;
                        } else {
                            liveNetworkListener.onError(getOnlineOfferData);
                            return;
                        }
                    }
                }
                // As in getOnlineData, every failure without parsed data reports onError(null).
                liveNetworkListener.onError(null);
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Sends the request and gives the caller's listener the raw NetResult, whose body is parsed as
     * AliLiveDetailExtraResponse; this method adds no checks.
     */
    public static void getDetailExtra(String feedId, String userId, NetDataListener listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_DETAIL_EXTRA, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("userId", userId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveDetailExtraResponse.class), listener);
    }

    /**
     * Loads extra room info (API version "2.0"). On success it broadcasts the view count, caches
     * the data in LiveDataManager, and only then notifies the optional listener.
     */
    public static void liveRoomExtraInfo(String streamerLoginId, String feedId, final ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData> listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_LIVE_ROOM_EXTRAINFO, "2.0", true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("streamerLoginId", streamerLoginId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, AliLiveDetailExtraResponse.class), new NetDataListenerAdapter() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // The adapter's own handling runs first, before any of the local dispatch below.
                super.onDataArrive(netResult);
                // Success depends only on the parsed data being non-null; isSuccess and
                // isApiSuccess are not consulted here.
                if (netResult.getData() != null) {
                    AliLiveDetailExtraResponse.AliLiveDetailExtraData data = ((AliLiveDetailExtraResponse) netResult.getData()).getData();
                    if (data != null) {
                        // Posts an InteractiveEvent with code 50005 and data.viewNum, so
                        // subscribers on LiveEventCenter receive the count before the listener is
                        // called.
                        LiveEventCenter.getDefault().post(new InteractiveEvent<>(50005, data.viewNum));
                        // Stores the data in the shared LiveDataManager, where other code can read
                        // it after this callback.
                        LiveDataManager.getInstance().setExtraData(data);
                        // listener may be null; the event and the cached data are still produced
                        // in that case, and the method returns without a callback.
                        if (listener != null) {
                            listener.onSuccess(data);
                            return;
                        }
                        return;
                    }
                }
                // A missing body or missing data reports onError(null) when a listener was given.
                if (listener != null) {
                    listener.onError(null);
                }
            }
        });
    }

    /**
     * Pins offerId to the top of the live's offer list. The offerId is nested in paramMap rather
     * than sent as a top-level key, and the caller's adapter receives the raw result.
     */
    public static void liveOfferServiceSetTop(String feedId, String offerId, NetDataListenerAdapter listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_LIVEOFFERSERVICE_SETTOP, true, true);
        mtopApi.put("feedId", feedId);
        Map<String, String> param = new HashMap<>();
        param.put("offerId", offerId);
        mtopApi.put("paramMap", param);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, LiveOfferServiceSetTopResponse.class), listener);
    }

    /**
     * Sends feedId and streamerLoginId with the biz fields and passes the caller's adapter through
     * unchanged.
     */
    public static void livePushInfo(String streamerLoginId, String feedId, NetDataListenerAdapter listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine("todo", true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("streamerLoginId", streamerLoginId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, LiveOfferServiceSetTopResponse.class), listener);
    }

    /**
     * Starts a flash sale for offerId in the given live. The limit count and duration are sent as
     * strings, while fixedPrice is boxed to Long; the reply parses as CreateSecKillResponse.
     */
    public static void seckillStart(String offerId, String feedId, String liveId, String seckillLimitCount, long fixedPrice, String seckillDurationMinutes, NetDataListenerAdapter listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.SEC_KILL_CREATE, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("offerId", offerId);
        mtopApi.put("seckillLimitCount", seckillLimitCount);
        mtopApi.put("seckillDurationMinutes", seckillDurationMinutes);
        mtopApi.put("fixedPrice", Long.valueOf(fixedPrice));
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, CreateSecKillResponse.class), listener);
    }

    /**
     * Ends the flash sale named by activityId. The reply parses as DelSecKillResponse and goes to
     * the caller's adapter.
     */
    public static void seckillEnd(String offerId, String activityId, String feedId, String liveId, NetDataListenerAdapter listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.SEC_KILL_DEL, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("activityId", activityId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("offerId", offerId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, DelSecKillResponse.class), listener);
    }

    /**
     * Starts a group-buy on offerId. It reuses CreateSecKillResponse for the reply, and
     * freePostage is a boxed Boolean, so a null value reaches the request map as null.
     */
    public static void groupOnSaleStart(String offerId, String feedId, String liveId, long fixedPrice, int grouponBeginQuantity, int durationMinutes, Boolean freePostage, NetDataListenerAdapter listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.GROUP_ON_SALE_CREATE, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("offerId", offerId);
        mtopApi.put("fixedPrice", Long.valueOf(fixedPrice));
        mtopApi.put("grouponBeginQuantity", Integer.valueOf(grouponBeginQuantity));
        mtopApi.put("durationMinutes", Integer.valueOf(durationMinutes));
        mtopApi.put("freePostage", freePostage);
        // noStockInfos is always sent as true; no argument changes it.
        mtopApi.put("noStockInfos", true);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, CreateSecKillResponse.class), listener);
    }

    /**
     * Ends a group-buy by activityId, parsing the reply as DelSecKillResponse like seckillEnd.
     */
    public static void groupOnSaleEnd(String offerId, String activityId, String feedId, String liveId, NetDataListenerAdapter listener) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.GROUP_ON_SALE_DEL, true, true);
        mtopApi.put("feedId", feedId);
        mtopApi.put("activityId", activityId);
        mtopApi.put("liveId", liveId);
        mtopApi.put("offerId", offerId);
        mtopApi.put("bizCode", LiveCenter.getBizCode());
        mtopApi.put("bizType", LiveCenter.getBizType());
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, DelSecKillResponse.class), listener);
    }

    /**
     * Builds the request by hand instead of through apiDefine, with NEED_SESSION and NEED_ECODE
     * both false, and targets the login-required widget component API.
     */
    public static void recommendOffer(String offerId, NetDataListenerAdapter listener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        mtopApi.VERSION = "2.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("cid", "liveStreamerRecommendOffer:liveStreamerRecommendOffer");
        mtopApi.put("methodName", "execute");
        // liveId is filled from LiveDataManager.getId() and feedId from getLiveId(), so these two
        // names map crosswise to the getters.
        JSONObject params = new JSONObject();
        params.put("offerId", (Object) offerId);
        params.put("liveId", (Object) LiveDataManager.getInstance().getId());
        params.put("feedId", (Object) LiveDataManager.getInstance().getLiveId());
        mtopApi.put("params", params);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, RecommendOfferResponse.class), listener);
    }

    /**
     * Tells the server the live with liveInfoId is about to start. The reply is parsed and then
     * discarded, so the caller learns nothing about the outcome.
     */
    public static void readyToStartLive(String liveInfoId) {
        MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveAnchorApiConst.LIVE_READY_TO_LIVE, true, true);
        // An empty or null liveInfoId leaves the liveId key out of the request entirely, rather
        // than sending an empty value.
        if (!TextUtils.isEmpty(liveInfoId)) {
            mtopApi.put("liveId", liveInfoId);
        }
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(new NetRequest(mtopApi, DelSecKillResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    /**
     * Marks the current moment of the live as the start of a segment explaining offerId. It shows
     * a toast only when the server confirms, and it records a tracking click every time.
     */
    public static void startRecordDemand(String offerId) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.wireless.live.demand.recordDemand";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = true;
        mtopApi.NEED_ECODE = true;
        // Long.parseLong throws NumberFormatException if the stored live id or offerId is null or
        // not numeric; that happens before any request is sent and before the tracking call.
        mtopApi.put("liveId", Long.valueOf(Long.parseLong(LiveDataManager.getInstance().getId())));
        mtopApi.put("offerId", Long.valueOf(Long.parseLong(offerId)));
        // The start time comes from TimeStampManager's server time rather than the device clock.
        mtopApi.put("startTime", Long.valueOf(TimeStampManager.getServerTime()));
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A toast appears only when the reply's data has a Boolean "result" of true; a
                // false, missing or null value stays silent.
                if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null && ((POJOResponse) netResult.getData()).getData() != null && Boolean.TRUE.equals(((POJOResponse) netResult.getData()).getData().getBoolean("result"))) {
                    ToastUtil.showToast("开始讲解！");
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
        // The tracking event runs right after the asynchronous request is queued, so it is
        // recorded whether or not the server later accepts the request.
        Map<String, String> map = new HashMap<>();
        map.put("action", "sign_timeShift");
        DataTrack.getInstance().viewClick("", "LiveAnchorSignTimeShift", map);
    }

    /**
     * Cancels the explanation segment for offer. liveId comes as is from offer.selection, while
     * offerId must parse as a long, so offer and offer.selection must both be non-null.
     */
    public static void deleteRecordDemand(LiveOfferData.Offer offer) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.wireless.live.demand.deleteDemand";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = true;
        mtopApi.NEED_ECODE = true;
        mtopApi.put("liveId", offer.selection.liveId);
        mtopApi.put("offerId", Long.valueOf(Long.parseLong(offer.offerId)));
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Same confirmation rule as startRecordDemand: the toast shows only for a Boolean
                // result of true.
                if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null && ((POJOResponse) netResult.getData()).getData() != null && Boolean.TRUE.equals(((POJOResponse) netResult.getData()).getData().getBoolean("result"))) {
                    ToastUtil.showToast("取消讲解成功！");
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
        // As with the start call, the cancel tracking is recorded regardless of the request's
        // outcome.
        Map<String, String> map = new HashMap<>();
        map.put("action", "sign_timeShift_cancel");
        DataTrack.getInstance().viewClick("", "LiveAnchorSignTimeShiftCancel", map);
    }

    /**
     * Asks the widget component API, through the streamerBaseInfo component, for base info used
     * when creating a live, with infoType 0 and the logged-in user id. The response is parsed as
     * MtopResponseData for the caller.
     */
    public static void getCreateLiveInfo(NetDataListener listener) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // The request is obtained by API name from MtopApiManager, so its version and session
        // flags come from there rather than being set here.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "streamerBaseInfo:streamerBaseInfo");
        api.put("methodName", "execute");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginStorage.getInstance().getUserId());
        param.put("infoType", 0);
        api.put("params", param);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), listener);
    }

    /**
     * Queries the audit status of the current live. It sends the logged-in user id and
     * LiveDataManager's id, so the live id must be set first.
     */
    public static void getAuditStatus(NetDataListener listener) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "liveAuditStatus:liveAuditStatus");
        api.put("methodName", "execute");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginStorage.getInstance().getUserId());
        param.put("liveId", LiveDataManager.getInstance().getId());
        api.put("params", param);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), listener);
    }

    /**
     * Fetches share info for a live before it starts. shareType and liveInfoId are passed through
     * unchecked in the params map.
     */
    public static void getShareInfoBeforeLive(String shareType, String liveInfoId, NetDataListener listener) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "liveStreamerShareInfo:liveStreamerShareInfo");
        api.put("methodName", "execute");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginStorage.getInstance().getUserId());
        param.put("type", shareType);
        param.put("liveId", liveInfoId);
        api.put("params", param);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), listener);
    }

    /**
     * Fetches the list of offers on sale through the login-required component API. Only page 1
     * with a page size of 200 is requested, so offers beyond the first 200 are not returned by
     * this call.
     */
    public static void getProductListInSell(NetDataListener listener) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        api.put("cid", "liveAnchorOfferList:liveAnchorOfferList");
        api.put("methodName", "execute");
        JSONObject param = new JSONObject();
        param.put("pageSize", (Object) 200);
        param.put("liveId", (Object) LiveDataManager.getInstance().getId());
        param.put("feedId", (Object) LiveDataManager.getInstance().getLiveId());
        param.put("page", (Object) 1);
        api.put("params", param);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), listener);
    }

    /**
     * Asks the component API for the startFeedsNewProcessAB result for the logged-in user; the
     * caller's listener interprets the reply.
     */
    public static void startFeedsNewProcessAB(NetDataListener listener) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "startFeedsNewProcessAB:startFeedsNewProcessAB");
        api.put("methodName", "execute");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginStorage.getInstance().getUserId());
        api.put("params", param);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), listener);
    }

    /**
     * Loads the bottom navigation config of the streamer workbench for the logged-in user, using
     * the same component request pattern as the methods above.
     */
    public static void getBottomNavigationInfo(NetDataListener listener) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "streamerWorkbenchBottomNav:streamerWorkbenchBottomNav");
        api.put("methodName", "execute");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginStorage.getInstance().getUserId());
        api.put("params", param);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), listener);
    }
}
