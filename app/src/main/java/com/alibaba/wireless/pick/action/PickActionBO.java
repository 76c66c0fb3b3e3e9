/*
 * Sends feed actions (liking, following and unfollowing, shielding, deleting, new-arrival notice
 * and coupon claiming) as asynchronous mtop requests, and runs three queries. Each action method
 * builds a request, hands it to the NetService from ServiceManager, and reduces the reply to a
 * single onSuccess or onFail on the given Callback. The three query methods instead pass their
 * typed listener straight to the shared AliApiProxy, which is the only per-instance state. A
 * shared instance is created lazily by getInstance, but the public constructor also allows
 * separate instances.
 */
package com.alibaba.wireless.pick.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pick.action.request.GetUserIdentityRequest;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponse;
import com.alibaba.wireless.pick.action.request.GetUserIdentityResponseData;
import com.alibaba.wireless.pick.action.request.LikeFeedResponse;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityRequest;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponse;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.action.request.QueryUnreadFeedRequest;
import com.alibaba.wireless.pick.action.request.QueryUnreadFeedResponse;
import com.alibaba.wireless.v5.pick.request.QueryUnreadFeedResponseData;
import com.alibaba.wireless.pick.action.request.StandardMboxRequestRequireLogin;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.List;

public class PickActionBO {

    /**
     * 关注
     */
    private static final String PICK_API_COMMON_ADD_FOLLOW = "mtop.alibaba.wireless.hetu.commonFollow";
    /**
     * API name used by commonCancleFollow; like the add-follow name above it, it takes the same
     * opaque followArgs string.
     */
    private static final String PICK_API_COMMON_CANCEL_FOLLOW = "mtop.alibaba.wireless.hetu.commonRevokeFollow";
    /**
     * Used by addFollow, which names its target by supplier login id and feed id instead of a
     * followArgs string.
     */
    private static final String PICK_API_ADD_FOLLOW = "mtop.alibaba.wireless.hetu.follow";

    /**
     * 屏蔽
     */
    private static final String PICK_API_SHIELD_FEED = "mtop.alibaba.wireless.hetu.commonShieldFeeds";

    /**
     * 删除
     */
    private static final String PICK_API_DELETE_FEED = "mtop.alibaba.wireless.hetu.deleteFeeds";

    /**
     * 上新提醒
     */
    private static final String PICK_API_SET_NOTICE = "mtop.alibaba.wireless.hetu.setNotice";

    /**
     * 领取优惠券
     */
    private static final String PICK_API_TAKE_COUPON = "mtop.alibaba.wireless.hetu.drawCoupon";

    /**
     * Set on the first getInstance call and never cleared afterwards.
     */
    private static PickActionBO sInstance;

    /**
     * Used only by the three query methods; the action methods reach the network through
     * NetService instead.
     */
    private AliApiProxy mProxy;

    public PickActionBO() {
        mProxy = new AliApiProxy();
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static PickActionBO getInstance() {
        if (sInstance == null) {
            sInstance = new PickActionBO();
        }
        return sInstance;
    }

    /**
     * Calls a generic login-required widget endpoint where the component id and method name select
     * the praise handler; isLike true sets the praise and false withdraws it, and the reply is
     * never parsed beyond its status flags.
     */
    public void likeFeed(boolean isLike, String feedId, String userId, final Callback callback) {
        StandardMboxRequestRequireLogin request = new StandardMboxRequestRequireLogin();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("setPraiseForContent:setPraiseForContent");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        // The title, empty resource url, scene and site values are fixed and sent unchanged on
        // every like request; only the author, content id and flag vary.
        params.put("title", "挑货");
        params.put("resourceUrl", "");
        params.put("authorLoginId", userId);
        params.put("contentId", feedId);
        params.put("isPraise", isLike);
        params.put("scene", "thread");
        params.put("site", "cbu");
        request.setParams(params);
        NetRequest netRequest = new NetRequest(request, LikeFeedResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        // Progress events are ignored; the outcome is decided entirely in onDataArrive.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result or a transport-level failure ends here with onFail. The callback
                // is invoked without a null check, so callers must always pass one.
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                // The request reached the server, but the API can still report a business error;
                // that also maps to onFail, so callers cannot tell the two kinds of failure apart.
                if (netResult.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Sends followArgs unchanged under the key followArgs; the format of that string is defined by
     * the server, and nothing here validates it.
     */
    public void commonAddFollow(String followArgs, final Callback callback) {
        MtopApi request = new MtopApi();
        request.API_NAME = PICK_API_COMMON_ADD_FOLLOW;
        request.VERSION = "1.0";
        // The follow requests ask for both ecode and session, while shield, delete, notice and
        // coupon requests set only NEED_SESSION.
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.put("followArgs", followArgs);
        NetRequest netRequest = new NetRequest(request, PickActionResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (netResult.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Mirrors commonAddFollow exactly, except that it uses the cancel API name; success and
     * failure map to the callback in the same way.
     */
    public void commonCancleFollow(String followArgs, final Callback callback) {
        MtopApi request = new MtopApi();
        request.API_NAME = PICK_API_COMMON_CANCEL_FOLLOW;
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.put("followArgs", followArgs);
        NetRequest netRequest = new NetRequest(request, PickActionResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (netResult.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * The feed id travels as a long next to the supplier login id; both parameters are final only
     * so they can be captured, although the listener does not use them.
     */
    public void addFollow(final String supplierLoginId, final long feedId, final Callback callback) {
        MtopApi request = new MtopApi();
        request.API_NAME = PICK_API_ADD_FOLLOW;
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.put("supplierLoginId", supplierLoginId);
        request.put("feedId", feedId);
        NetRequest netRequest = new NetRequest(request, PickActionResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (netResult.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Unlike the follow calls, this request sets only the session flag and does not request ecode.
     */
    public void shieldFeed(String shieldArgs, final Callback callback) {
        MtopApi request = new MtopApi();
        request.API_NAME = PICK_API_SHIELD_FEED;
        request.VERSION = "1.0";
        request.NEED_SESSION = true;
        request.put("shieldArgs", shieldArgs);
        NetRequest netRequest = new NetRequest(request, PickActionResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (netResult.isApiSuccess()) {
                    // The returned data is fetched and discarded, so the reply body has no effect
                    // on the outcome; only isApiSuccess matters.
                    netResult.getData();
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });

    }

    /**
     * The whole list is put as one parameter named feedIds, and an empty list is still sent
     * because there is no client-side check.
     */
    public void deleteFeed(final List<Long> feedIds, final Callback callback) {
        MtopApi request = new MtopApi();
        request.API_NAME = PICK_API_DELETE_FEED;
        request.VERSION = "1.0";
        request.NEED_SESSION = true;
        request.put("feedIds", feedIds);
        NetRequest netRequest = new NetRequest(request, PickActionResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (netResult.isApiSuccess()) {
                    netResult.getData();
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });

    }

    /**
     * The supplyCompanyId argument is sent under the key supplierLoginId, the same key that
     * addFollow and takeCoupon use for a supplier login id.
     */
    public void setNotice(final String supplyCompanyId, final long feedId, final Callback callback) {
        MtopApi request = new MtopApi();
        request.API_NAME = PICK_API_SET_NOTICE;
        request.VERSION = "1.0";
        request.NEED_SESSION = true;
        request.put("supplierLoginId", supplyCompanyId);
        request.put("feedId", feedId);
        NetRequest netRequest = new NetRequest(request, PickActionResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (netResult.isApiSuccess()) {
                    netResult.getData();
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Hands the listener to the proxy with the response class used for parsing; the listener
     * receives the typed data with no handling in this class.
     */
    public void queryPublishFeedAuth(final V5RequestListener2<QueryPublishAuthorityResponseData> listener) {
        QueryPublishAuthorityRequest request = new QueryPublishAuthorityRequest();
        mProxy.asyncApiCall(request, QueryPublishAuthorityResponse.class, listener);
    }

    public void queryUnreadFeeds(String token, final V5RequestListener2<QueryUnreadFeedResponseData> listener) {
        QueryUnreadFeedRequest request = new QueryUnreadFeedRequest();
        // The token string is stored unchanged as the request's timestamp field before the call.
        request.setTimestamp(token);
        mProxy.asyncApiCall(request, QueryUnreadFeedResponse.class, listener);
    }

    /**
     * Same pattern as the other two queries: a parameterless request and a typed listener passed
     * through the shared proxy.
     */
    public void getUserIdentity(final V5RequestListener2<GetUserIdentityResponseData> listener) {
        GetUserIdentityRequest request = new GetUserIdentityRequest();
        mProxy.asyncApiCall(request, GetUserIdentityResponse.class, listener);
    }

    /**
     * Sends supplier, feed, coupon id and coupon type together with a fixed drawMode of send; only
     * success or failure reaches the caller, not which coupon was granted.
     */
    public void takeCoupon(final String supplierLoginId, final long feedId, final long couponId, final int couponType, final Callback callback) {
        MtopApi request = new MtopApi();
        request.API_NAME = PICK_API_TAKE_COUPON;
        request.VERSION = "1.0";
        request.NEED_SESSION = true;
        request.put("supplierLoginId", supplierLoginId);
        request.put("feedId", feedId);
        request.put("couponId", couponId);
        request.put("couponType", couponType);
        request.put("drawMode", "send");
        NetRequest netRequest = new NetRequest(request, PickActionResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String key, int step, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null || !netResult.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (netResult.isApiSuccess()) {
                    netResult.getData();
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Results carry no payload or error detail, and each onDataArrive call in this class triggers
     * exactly one of these two methods.
     */
    public interface Callback {
        void onSuccess();
        void onFail();
    }
}
