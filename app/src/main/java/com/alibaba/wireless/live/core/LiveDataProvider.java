/*
 * Loads a live room's detail for the live SDK by starting up to four network requests on a pool
 * thread and waiting for them on one latch. A config switch picks the main detail request: either
 * the old API or the audience feed API. A new-detail request is always sent, and an on-demand
 * offer request and a single-offer room request are added when their ids are set. Callbacks store
 * their answers in four result fields that the later steps read. Once the wait ends, work moves to
 * Handler_, which caches the new-detail or single-offer data, reports the main result to the
 * listener through onSuccess or onError, and 100 ms later posts an event for the matching
 * on-demand offer. The two offer ids must be set before getVideoInfo's pool task reads them, and
 * destroy clears the results and the listener.
 */
package com.alibaba.wireless.live.core;

import android.text.TextUtils;

import com.alibaba.wireless.bobo.config.Env;
import com.alibaba.wireless.bobo.config.Scene;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.live.business.player.mtop.detail.AliAudienceFeedDetailResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailData;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailResponse;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.util.LiveSpaceXConfig;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.LiveDataMap;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferResponse;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AudienceFeedDetail;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailResponse;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Implements the SDK's data provider interface; getVideoInfo carries all the loading logic, and
 * getChatRoomUsers only logs.
 */
public class LiveDataProvider implements ILiveDataProvider {

    /**
     * Holds the listener from the latest getVideoInfo call; a later call replaces it, so results
     * from an earlier call still in flight go to the newer listener.
     */
    private IGetVideoInfoListener mVideoInfoListener;

    /**
     * Written by the request callbacks and read by the Handler_ runnable after the latch wait; the
     * new detail and single-offer results fill caches, and the main result decides what the
     * listener hears.
     */
    private NetResult mainDetailResult;
    private NetResult newDetailResult;
    private NetResult offerDemandResult;
    private NetResult singleDetailResult;

    /**
     * When null or empty, getVideoInfo skips the on-demand offer request and counts its latch slot
     * down at once.
     */
    private String mDemandOfferId;
    // 单品推荐offerId
    private String mSingleOfferId;

    /**
     * Read by the pool task and again by the delayed offer runnable, so changing it between those
     * two points changes which offer is matched.
     */
    public void setDemandOfferId(String mDemandOfferId) {
        this.mDemandOfferId = mDemandOfferId;
    }

    /**
     * A non-empty id makes getVideoInfo also request the single-offer room, whose data stands in
     * when the main detail has no usable room.
     */
    public void setSingleOfferId(String mSingleOfferId) {
        this.mSingleOfferId = mSingleOfferId;
    }

    @Override
    public void getVideoInfo(String topic, String creatorId, String liveStats, IGetVideoInfoListener requestListener) {
        // Calls the full overload with null feedId and shopId.
        getVideoInfo(topic, creatorId, null, null, liveStats, requestListener);

    }

    @Override
    public void getVideoInfo(final String topic, final String creatorId, String feedId, String shopId, String liveStats, IGetVideoInfoListener requestListener) {
        // The label says feedId but the value logged is the topic.
        TaoLog.Logi("Live", "getVideoInfo --- feedId = " + topic + " userId = " + creatorId);
        // Stored before the async work starts, because the result runnable reads the field rather
        // than a captured copy.
        mVideoInfoListener = requestListener;
        // Every cost logged below is measured from this moment, so each cost also counts the time
        // spent queued before the pool task ran.
        final long startTime = System.currentTimeMillis();
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_KEYREQUEST_COST);
        // The latch wait happens inside this task, so the calling thread returns without waiting
        // for the network.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The count is always 4 so the wait logic stays fixed: each request that is
                // skipped counts down at once instead of firing, so the latch reaches zero once
                // every started request has answered.
                final CountDownLatch latch = new CountDownLatch(4);

                // The old API and the audience feed API both write mainDetailResult, so exactly
                // one main request runs per call.
                if (LiveSpaceXConfig.useOldLiveApi()) {
                    // Old API path: its callback only logs the cost before storing the result and
                    // counting down.
                    LiveBusiness.getDetail(topic, creatorId, new NetDataListener() {
                        @Override
                        public void onDataArrive(final NetResult data) {
                            long detailTime = (System.currentTimeMillis() - startTime);
                            TaoLog.Logd("Live", "GetLiveDetail success cost: " + detailTime);

                            mainDetailResult = data;
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {
                        }
                    });
                } else {
                    // Audience feed path: besides logging, it reports the load cost as a custom
                    // tracking event on the interactive page.
                    LiveBusinessApi.getAudienceFeedDetail(topic, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult data) {
                            long detailTime = (System.currentTimeMillis() - startTime);
                            DataTrack.getInstance().customEvent(LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC,
                                    LiveVideoConstant.LOAD_LIVE_ROOM_DATA, "", detailTime + "", null);
                            TaoLog.Logd("Live", "GetLiveDetail success cost: " + detailTime);

                            mainDetailResult = data;
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {
                        }
                    });
                }

                // Sent on both paths, whatever the config switch says; its result is used only for
                // caching, and it takes priority over the single-offer result.
                LiveBusiness.getDetailNew(topic, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        long detailTime = (System.currentTimeMillis() - startTime);
                        TaoLog.Logd("Live", "GetNewLiveDetail success cost: " + detailTime);

                        newDetailResult = netResult;
                        latch.countDown();
                    }

                    @Override
                    public void onProgress(String roomId, int i, int i1) {
                    }
                });

                // TextUtils.isEmpty treats null and "" alike, so both skip this request.
                if (!TextUtils.isEmpty(mDemandOfferId)) {
                    LiveBusiness.getOfferOnDemand(topic, mDemandOfferId, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            long detailTime = (System.currentTimeMillis() - startTime);
                            TaoLog.Logd("Live", "GetOfferOnDemand success cost: " + detailTime);

                            offerDemandResult = netResult;
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(String roomId, int i, int i1) {
                        }
                    });
                } else {
                    latch.countDown();
                }

                if (!TextUtils.isEmpty(mSingleOfferId)) {
                    LiveBusiness.getSingleOfferLiveRoom(topic, mSingleOfferId, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            long detailTime = (System.currentTimeMillis() - startTime);
                            TaoLog.Logd("Live", "GetSingleOfferLiveRoom success cost: " + detailTime);

                            singleDetailResult = netResult;
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(String roomId, int i, int i1) {
                        }
                    });
                } else {
                    latch.countDown();
                }

                try {
                    // Waits at most 6 seconds; on timeout or interrupt the code goes on with
                    // whatever results have arrived, and any still missing stay null (or keep a
                    // value from an earlier call, since only destroy clears them).
                    latch.await(6, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Results are handled on the thread behind Handler_, not on the pool thread that
                // waited, so listener callbacks and data caching run there.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        long detailTime = (System.currentTimeMillis() - startTime);
                        TaoLog.Logd("Live", "GetVideoInfo success cost: " + detailTime);

                        // Cache data
                        if (newDetailResult != null && newDetailResult.isSuccess() && newDetailResult.isApiSuccess()) {
                            // The data's liveRoomInfo topic keys the map entry, and the same data
                            // becomes the manager's current new-detail data.
                            AliLiveNewDetailResponse response = (AliLiveNewDetailResponse) newDetailResult.getData();
                            if (response != null) {
                                LiveDataMap.getInstance().setAliLiveNewDetailDataMap(response.getData().liveRoomInfo.topic, response.getData());
                                LiveDataManager.getInstance().setLiveNewDetailData(response.getData());
                            }
                        } else if (singleDetailResult != null && singleDetailResult.isSuccess() && singleDetailResult.isApiSuccess()) {
                            // Reached only when the new detail failed or never arrived, and it
                            // writes through the same setters, so both sources fill the same cache
                            // slot.
                            AliLiveSingleOfferDetailResponse response = (AliLiveSingleOfferDetailResponse) singleDetailResult.getData();
                            if (response != null) {
                                LiveDataMap.getInstance().setAliLiveNewDetailDataMap(response.getData().liveRoomInfo.topic, response.getData());
                                LiveDataManager.getInstance().setLiveNewDetailData(response.getData());
                            }
                        }
                        // Used only to check whether a failed main result means the user's session
                        // has expired.
                        NetService netService = ServiceManager.get(NetService.class);
                        // Only the main detail decides success or failure for the listener; the
                        // new and single-offer results above only feed the caches.
                        if (null != mainDetailResult && mainDetailResult.isApiSuccess()) {
                            LiveDataProvider.this.onSuccess(mainDetailResult, creatorId);
                        } else if (netService.isSessionInvalid(mainDetailResult)) {
                            // On an invalid session a login is started instead of reporting
                            // failure, so the listener gets no callback on this path.
                            AliMemberHelper.getService().login(true);
                        } else {
                            // Passes the server's error code, or a fixed message when the main
                            // request did not answer within the wait.
                            onError(null != mainDetailResult ? mainDetailResult.getErrCode() : "mainDetailResult = null error");
                        }

                        // The 100 ms delay lets the room data handed out just above go first,
                        // before the on-demand offer event is posted.
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the offer result and mDemandOfferId when it runs, 100 ms
                                // later, so a destroy before then means no event is posted.
                                if (null != offerDemandResult && offerDemandResult.isSuccess() && offerDemandResult.isApiSuccess()) {
                                    TimeShiftOfferResponse response = (TimeShiftOfferResponse) offerDemandResult.getData();
                                    if (response.getData() != null && response.getData().selectionList != null && response.getData().selectionList.size() > 0) {
                                        for (TimeShiftOfferData.Offer offer : response.getData().selectionList) {
                                            // Only offers whose id equals the requested demand
                                            // offer id raise event 5018 and become the tracked
                                            // offer id; other entries in the selection list are
                                            // ignored.
                                            if (offer.offerId.equals(mDemandOfferId)) {
                                                LiveEventCenter.getDefault().post(new InteractiveEvent<TimeShiftOfferData.Offer>(5018, offer));
                                                // Written to a static field on UTTypes, so other
                                                // code that reads it sees the latest matched offer
                                                // id.
                                                UTTypes.mOfferId = offer.offerId;
                                            }
                                        }
                                    }
                                }
                            }
                        }, 100);
                    }
                });
            }
        });

    }

    @Override
    public void getChatRoomUsers(String liveId, int nextPage, int pageSize, IGetChatRoomUsersListener requestListener) {
        // Only logs the room id and paging arguments.
        TaoLog.Logi("Live", "getChatRoomUserList --- roomId = " + liveId + " startIndex = " + nextPage + " size = " + pageSize);
    }

    @Override
    public void setIRemoteExtendListener(IRemoteExtendListener iRemoteExtendListener) {

    }

    /**
     * Does not cancel requests or runnables already posted; these still run, but with the listener
     * cleared onSuccess and onError report nothing. The two offer ids are kept, so they still
     * apply to the next getVideoInfo call.
     */
    @Override
    public void destroy() {
        mainDetailResult = null;
        newDetailResult = null;
        offerDemandResult = null;
        singleDetailResult = null;
        mVideoInfoListener = null;
    }

    /**
     * Dispatches on the response type: audience feed responses go to the private overload and
     * old-API detail responses are handled here. Any other type produces no listener callback.
     */
    public void onSuccess(NetResult result, String creatorId) {
        // After destroy the listener is null and late results are dropped.
        if (mVideoInfoListener == null) {
            return;
        }

        Object obj = result.getData();
        if (obj instanceof AliAudienceFeedDetailResponse) {
            AliAudienceFeedDetailResponse response = (AliAudienceFeedDetailResponse) obj;
            onSuccess(response, creatorId);
        } else if (obj instanceof AliLiveDetailResponse) {
            // response may be null; the map entry is written only when both response and feedModel
            // exist, but the manager is updated even with null.
            AliLiveDetailData response = ((AliLiveDetailResponse) obj).getData();
            if (response != null && response.feedModel != null) {
                LiveDataMap.getInstance().setAliLiveDetailDataMap(response.feedModel.topic, response);
            }
            LiveDataManager.getInstance().setLiveDetailData(response);
            if (response == null) {
                // A null response is reported as a failure, and the block below is skipped because
                // it needs the response.
                mVideoInfoListener.onGetVideoInfoFail("response = null error");
            }
            if (response != null) {
                if (response.feedModel != null) {
                    // Points the BoBo runtime at the audience live room scene, using this feed's
                    // id, before the listener is told.
                    BoBoRuntime.INSTANCE.updateEnv(new Env("BOBO", Scene.AUDIENCE_LIVE_ROOM, response.feedModel.id));
                }

                // When the main detail reports failure but a successful single-offer result with
                // data exists, the room is rebuilt from the single-offer data instead of failing.
                if (response.resultModel.success) {
                    // init(creatorId) runs before liveVideoDO is handed to the listener, both here
                    // and in the single-offer fallback.
                    response.init(creatorId);
                    mVideoInfoListener.onGetVideoInfoSuccess(response.liveVideoDO, "");
                } else {
                    // Single offer
                    if (singleDetailResult != null && singleDetailResult.isSuccess() && singleDetailResult.isApiSuccess() && getSingleDetailData() != null) {
                        // convertLiveDetailData writes the single-offer data into the existing
                        // response object, then the same init and success call follow as in the
                        // normal branch.
                        AliLiveSingleOfferDetailData.convertLiveDetailData(getSingleDetailData(), response);
                        response.init(creatorId);
                        mVideoInfoListener.onGetVideoInfoSuccess(response.liveVideoDO, "");
                    } else {
                        // With no usable single-offer fallback, the error code from the server's
                        // resultModel is reported.
                        mVideoInfoListener.onGetVideoInfoFail(response.resultModel.errorCode);
                    }
                }
            }

        }
    }

    /**
     * Turns the audience feed detail into the AliLiveDetailData form the rest of the room uses, so
     * both API paths give the listener the same kind of result.
     */
    private void onSuccess(AliAudienceFeedDetailResponse response, String creatorId) {
        // getModel may return null; then nothing is converted and the single-offer fallback below
        // is tried.
        AudienceFeedDetail feedDetail = response.getModel();
        AliLiveDetailData.LiveDetailData liveDetailData;
        if (feedDetail != null) {
            liveDetailData = feedDetail.convertToLiveDetailData();
        } else {
            liveDetailData = null;
        }

        // 缺少bfrtc链接时，从liveVideoDO的featureMap中补上
        if (liveDetailData != null && liveDetailData.bfrtcUrl == null && feedDetail.getLiveVideoDO() != null
                && feedDetail.getLiveVideoDO().featureMap != null && feedDetail.getLiveVideoDO().featureMap.bfrtcUrl != null) {
            liveDetailData.bfrtcUrl = feedDetail.getLiveVideoDO().featureMap.bfrtcUrl;
        }

        // A new old-API-shaped object is built from the feed data, so the caches and the listener
        // receive the same type on both API paths.
        AliLiveDetailData aliLiveDetailData = new AliLiveDetailData();
        aliLiveDetailData.resultModel = new AliLiveDetailData.ResultModel();
        // Starts as false, so with no converted detail and no usable single-offer result the
        // listener is given this object's error code, which was never set.
        aliLiveDetailData.resultModel.success = false;
        if (liveDetailData != null) {
            aliLiveDetailData.resultModel.success = true;
            // The converted detail is applied first and creatorId second; feedModel.topic is read
            // just below to key the cache.
            aliLiveDetailData.init(liveDetailData);
            aliLiveDetailData.init(creatorId);
            // Cached in the map under the feed topic and set as the manager's current detail, as
            // the old-API branch does.
            LiveDataMap.getInstance().setAliLiveDetailDataMap(aliLiveDetailData.feedModel.topic, aliLiveDetailData);
            LiveDataManager.getInstance().setLiveDetailData(aliLiveDetailData);
            mVideoInfoListener.onGetVideoInfoSuccess(aliLiveDetailData.liveVideoDO, "");
        } else {
            // Single offer
            if (singleDetailResult != null && singleDetailResult.isSuccess() && singleDetailResult.isApiSuccess() && getSingleDetailData() != null) {
                // Same fallback as on the old-API path, but here the rebuilt object is not written
                // to the map or the manager.
                AliLiveSingleOfferDetailData.convertLiveDetailData(getSingleDetailData(), aliLiveDetailData);
                aliLiveDetailData.init(creatorId);
                mVideoInfoListener.onGetVideoInfoSuccess(aliLiveDetailData.liveVideoDO, "");
            } else {
                mVideoInfoListener.onGetVideoInfoFail(aliLiveDetailData.resultModel.errorCode);
            }
        }
    }

    /**
     * Does nothing once the listener has been cleared.
     */
    public void onError(String errCode) {
        if (mVideoInfoListener != null) {
            mVideoInfoListener.onGetVideoInfoFail(errCode);
        }
    }

    /**
     * Returns null when no single-offer result arrived or the response is empty.
     */
    public AliLiveSingleOfferDetailData getSingleDetailData() {
        // Does not check isSuccess; the callers above test that before they use the data.
        if (singleDetailResult != null) {
            AliLiveSingleOfferDetailResponse response = (AliLiveSingleOfferDetailResponse) singleDetailResult.getData();
            if (response != null) {
                return response.getData();
            }
        }
        return null;
    }
}
