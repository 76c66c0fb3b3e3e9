/*
 * Sends like and unlike requests for a content item through the app's network service. setPraise
 * builds a login-required, session-bound request with the content, author and flag in a JSON
 * params object. LikeResultListener reduces the reply to onSuccess or onFail on the given
 * callback.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;

import service.ServiceLocator;

public final class FeedRepository {
    /**
     * Created on the first getInstance call, then reused.
     */
    public static FeedRepository instance;

    public static FeedRepository getInstance() {
        if (instance == null) {
            instance = new FeedRepository();
        }
        return instance;
    }

    public final void setPraise(boolean isPraise, String contentId, String authorLoginId, Callback callback) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        mtopApi.VERSION = "2.0";
        mtopApi.NEED_SESSION = true;
        mtopApi.NEED_ECODE = true;
        mtopApi.put("cid", "setPraiseForContent:setPraiseForContent");
        mtopApi.put("methodName", "execute");
        JSONObject params = new JSONObject();
        params.put("title", "短视频");
        params.put("resourceUrl", "");
        params.put("authorLoginId", authorLoginId);
        params.put("contentId", contentId);
        // The flag stays a boolean, so true or false serializes as a JSON boolean rather than a
        // string.
        params.put("isPraise", Boolean.valueOf(isPraise));
        params.put("scene", "thread");
        params.put("site", "cbu");
        mtopApi.put("params", params);
        NetRequest netRequest = new NetRequest(mtopApi, LikeFeedResponse.class);
        // The call is asynchronous; the callback runs only when the listener receives a result.
        ServiceLocator.get(NetService.class).asynConnect(netRequest, new LikeResultListener(callback));
    }

    public interface Callback {
        void onFail();

        void onSuccess();
    }
}
