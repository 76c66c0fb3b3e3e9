/*
 * Sends follow, follow-with-gift and unfollow requests through the shared NetService and reports
 * the outcome to a caller-supplied callback. Each method builds an MtopApi from a LiveRoomApiConst
 * definition, adds its parameters and connects asynchronously. The listener maps a successful
 * response to callback.success and an unsuccessful response, no network or no data to
 * callback.fail with a failure toast. Only the two follow paths call
 * LiveCoreBusiness.followMessage after success.
 */
package com.alibaba.wireless.livecore.core;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.mtop.follow.FollowData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftResponse;
import com.alibaba.wireless.livecore.mtop.follow.FollowRemoveData;
import com.alibaba.wireless.livecore.mtop.follow.FollowRemoveResponse;
import com.alibaba.wireless.livecore.mtop.follow.FollowResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.ArrayList;
import java.util.List;

public class RelationBusiness {

    public static void follow(final String targetLoginId, String liveId, final RelationCallBack callback){
        // Version 2.0 request; targetLoginIds goes out as a one-element list and source is fixed
        // to "live". The callback is invoked without a null check, so it must be non-null.
        MtopApi follow = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_FOLLOW, "2.0", true, true);
        List list = new ArrayList(1);
        list.add(targetLoginId);
        follow.put("targetLoginIds", list);
        follow.put("source", "live");
        follow.put("liveId", liveId);
        ((NetService)ServiceManager.get(NetService.class)).asynConnect(new NetRequest(follow, FollowResponse.class), new V5RequestListener2<FollowData>() {
            public void onUIDataArrive(Object source, FollowData data) {
                // Success depends on whether the response reports success for this exact login id,
                // not merely on a response arriving; followMessage runs after the callback and
                // toast.
                if(data.success(targetLoginId)){
                    callback.success();
                    ToastUtil.showToast("关注成功");
                    LiveCoreBusiness.followMessage();
                }else{
                    callback.fail();
                    ToastUtil.showToast("关注失败");
                }
            }
            public void onUINoNet() {
                callback.fail();
                ToastUtil.showToast("关注失败");
            }
            public void onUINoData() {
                callback.fail();
                ToastUtil.showToast("关注失败");
            }
            public void onUIProgress(Object handle, String event, int progress, int max) {}
        });

    }

    /**
     * Unlike follow, this passes the parsed response to callback.success and shows no success
     * toast, leaving any gift display to the caller.
     */
    public static void followGift(final String streamerUserId, String feedId, final FollowGiftCallBack callback){
        MtopApi follow = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_FOLLOW_GIFT, "1.0", true, true);
        follow.put("streamerUserId", streamerUserId);
        follow.put("feedId", feedId);
        ((NetService)ServiceManager.get(NetService.class)).asynConnect(new NetRequest(follow, FollowGiftResponse.class), new V5RequestListener2<FollowGiftData>() {
            public void onUIDataArrive(Object source, FollowGiftData data) {
                // A false attention result is handled the same way as a network failure: fail
                // callback plus failure toast.
                if(data.isAttentionResult()){
                    callback.success(data);
                    LiveCoreBusiness.followMessage();
                }else{
                    callback.fail();
                    ToastUtil.showToast("关注失败");
                }
            }
            public void onUINoNet() {
                callback.fail();
                ToastUtil.showToast("关注失败");
            }
            public void onUINoData() {
                callback.fail();
                ToastUtil.showToast("关注失败");
            }
            public void onUIProgress(Object handle, String event, int progress, int max) {}
        });
    }

    /**
     * Used by followGift only; success carries the gift response data.
     */
    public interface FollowGiftCallBack{
        void success(FollowGiftData followGiftData);
        void fail();
    }

    /**
     * Shared by follow and unfollow; neither outcome carries data.
     */
    public interface RelationCallBack {
        void success();
        void fail();
    }

    /**
     * 取消关注
     */
    public static void unfollow(final String liveStreamerUserId, final RelationCallBack callback) {
        // Uses the apiDefine overload without a version string and sends only the target id list;
        // unlike follow it sends no liveId and does not call followMessage.
        MtopApi follow = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REMOVE_FOLLOW, true, true);
        List list = new ArrayList(1);
        list.add(liveStreamerUserId);
        follow.put("targetLoginIds", list);
        ((NetService)ServiceManager.get(NetService.class)).asynConnect(new NetRequest(follow, FollowRemoveResponse.class), new V5RequestListener2<FollowRemoveData>() {
            public void onUIDataArrive(Object source, FollowRemoveData data) {
                // As in follow, success is checked against the specific id that was sent.
                if(data.success(liveStreamerUserId)){
                    callback.success();
                    ToastUtil.showToast("取消关注成功");
                }else{
                    callback.fail();
                    ToastUtil.showToast("取消关注失败");
                }
            }
            public void onUINoNet() {
                callback.fail();
                ToastUtil.showToast("关注失败");
            }
            public void onUINoData() {
                callback.fail();
                ToastUtil.showToast("关注失败");
            }
            public void onUIProgress(Object handle, String event, int progress, int max) {}
        });
    }
}
