/*
 * Wraps feed-related network calls behind one shared instance. Each public method builds a request
 * object, fills it from its arguments and hands it to the single AliApiProxy field. Feed creation
 * runs synchronously and returns the unwrapped data or null; every other call is asynchronous with
 * a listener. Several methods turn the proxy's listener events into the small Callback interface,
 * so each outcome becomes onSuccess or onFail with a string code. addFollow and cancelFollow reuse
 * the batch methods with a one-element list, and queryFeedList cuts a page out of a
 * caller-supplied id list before sending.
 */
package com.alibaba.wireless.v5.pick.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.pick.mtop.net.NetRequestListener;
import com.alibaba.wireless.v5.pick.request.BatchAddFollowRequest;
import com.alibaba.wireless.v5.pick.request.BatchAddFollowResponse;
import com.alibaba.wireless.v5.pick.request.BatchAddFollowResponseData;
import com.alibaba.wireless.v5.pick.request.BatchCancelFollowRequest;
import com.alibaba.wireless.v5.pick.request.BatchCancelFollowResponse;
import com.alibaba.wireless.v5.pick.request.BatchCancelFollowResponseData;
import com.alibaba.wireless.v5.pick.request.CancelPraiseFeedwRequest;
import com.alibaba.wireless.v5.pick.request.CancelStickyPostFeedRequest;
import com.alibaba.wireless.v5.pick.request.CencelStickyPostFeedResponse;
import com.alibaba.wireless.pick.publish.request.CreateFeedRequest;
import com.alibaba.wireless.pick.publish.request.CreateFeedResponseData;
import com.alibaba.wireless.v5.pick.request.CreateFeedsResponse;
import com.alibaba.wireless.v5.pick.request.DeleteFeedRequest;
import com.alibaba.wireless.v5.pick.request.DeleteFeedResponse;
import com.alibaba.wireless.v5.pick.request.DeleteFeedResponseData;
import com.alibaba.wireless.v5.pick.request.PraisefeedRequest;
import com.alibaba.wireless.v5.pick.request.PraisefeedResponse;
import com.alibaba.wireless.v5.pick.request.PraisefeedResponseData;
import com.alibaba.wireless.v5.pick.request.QueryFeedListRequest;
import com.alibaba.wireless.v5.pick.request.QueryFeedListResponse;
import com.alibaba.wireless.v5.pick.request.QueryFeedListResponseData;
import com.alibaba.wireless.v5.pick.request.QueryPublishAuthorityRequest;
import com.alibaba.wireless.v5.pick.request.QueryPublishAuthorityResponse;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.v5.pick.request.QueryUnreadFeedRequest;
import com.alibaba.wireless.v5.pick.request.QueryUnreadFeedResponse;
import com.alibaba.wireless.v5.pick.request.QueryUnreadFeedResponseData;
import com.alibaba.wireless.v5.pick.request.StickyPostFeedRequest;
import com.alibaba.wireless.v5.pick.request.StickyPostFeedResponse;
import com.alibaba.wireless.v5.pick.request.StickyPostFeedResponseData;
import com.alibaba.wireless.v5.pick.request.TopicListRequest;
import com.alibaba.wireless.v5.pick.request.TopicListResponse;
import com.alibaba.wireless.v5.pick.request.TopicListResponseData;

import java.util.ArrayList;
import java.util.List;

public class FeedBO {
    private static final String TAG = FeedBO.class.getSimpleName();

    /**
     * Created lazily by the first getInstance call and then kept in this static field, so later
     * callers share it and its proxy.
     */
    private static FeedBO instance;
    /**
     * One proxy per FeedBO; because callers normally reach FeedBO through getInstance, their
     * requests go through this same proxy object.
     */
    private AliApiProxy mProxy = new AliApiProxy();

    /**
     * Creates the instance only when the field is still null; every later call returns that same
     * object.
     */
    public static FeedBO getInstance() {
        if(instance == null) {
            instance = new FeedBO();
        }
        return instance;
    }

    /**
     * Blocks on syncApiCall and returns the inner data of the CreateFeedsResponse. It returns null
     * when the proxy gives no result or the result carries no data. The list arguments are passed
     * to the request unchanged, including nulls.
     */
    public CreateFeedResponseData syncCreateFeed(final long topicId, final String content, final List<String> img, final List<String> video, final List<String> coupon, final List<String> offer, String feedType) {
        CreateFeedRequest req = new CreateFeedRequest();
        req.setTopicId(topicId);
        req.setContent(content);
        req.setImageList(img);
        req.setVideoIdList(video);
        req.setCouponIdList(coupon);
        req.setOfferIdList(offer);
        req.setFeedType(feedType);
        NetResult result = mProxy.syncApiCall(req, CreateFeedsResponse.class);
        if(result == null || result.getData() == null) {
            return null;
        }
        return ((CreateFeedsResponse)result.getData()).getData();
    }

    public void getHomeFeedList() {

    }

    public void getTopicList(V5RequestListener2<TopicListResponseData> listener) {

        // 获取话题列表数据
        TopicListRequest request = new TopicListRequest();
        // The caller's listener gets the proxy's events directly; nothing here checks the result.
        mProxy.asyncApiCall(request, TopicListResponse.class, listener);
    }

    public void batchAddFollow(List<String> list, NetRequestListener<BatchAddFollowResponseData> listener) {

        // 批量关注
        BatchAddFollowRequest request = new BatchAddFollowRequest();
        request.setTargetLoginIds(list);
        mProxy.asyncApiCall(request, BatchAddFollowResponse.class, listener);
    }

    /**
     * Follows one user by sending a one-element batch. The callback succeeds only when the
     * returned status map holds true under targetLoginId.
     */
    public void addFollow(final String targetLoginId, final Callback callback) {

        List<String> ids = new ArrayList<>();
        ids.add(targetLoginId);

        // Failure codes from this listener are: 0 for no data, 1 for no network, 2 for a missing
        // or empty status map, 3 when no boolean can be read for this id, and 4 when the entry is
        // false. Other proxy failures pass through their own code and message.
        batchAddFollow(ids, new NetRequestListener<BatchAddFollowResponseData>(){
            @Override
            public void onUIDataArrive(Object source, BatchAddFollowResponseData returnObject) {

                // Checking for null and for size 0 before the lookup makes an empty response
                // report 2 rather than 3.
                if(returnObject == null || returnObject.getFollowStatusOperationMap() == null || returnObject.getFollowStatusOperationMap().size() == 0) {
                    callback.onFail("2", "");
                    return;
                }

                JSONObject response = returnObject.getFollowStatusOperationMap();

                Boolean ret = null;
                // fastjson's getBoolean returns null for a missing key and throws for a value it
                // cannot convert. Here the exception is printed and ret stays null, so both cases
                // end as code 3.
                try {
                    ret = response.getBoolean(targetLoginId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ret == null) {
                    callback.onFail("3", "");
                    return;
                }

                // Unboxing is safe here because the null case has already returned.
                if(ret) {
                    callback.onSuccess();
                } else {
                    callback.onFail("4", "");
                }
            }

            @Override
            public void onUINoNet() {
                callback.onFail("1", "");
            }

            @Override
            public void onUINoData() {
                callback.onFail("0", "");
            }

            // Calls the base implementation first, then forwards the proxy's own code and message
            // unchanged.
            @Override
            protected void onFail(String code, String msg) {
                super.onFail(code, msg);
                callback.onFail(code, msg);
            }
        });

    }

    public void batchCancelFollow(List<String> list, V5RequestListener2<BatchCancelFollowResponseData> listener) {

        // 批量取消关注
        BatchCancelFollowRequest request = new BatchCancelFollowRequest();
        request.setTargetLoginIds(list);
        mProxy.asyncApiCall(request, BatchCancelFollowResponse.class, listener);
    }

    public void cancelFollow(final String targetLoginId, final Callback callback) {

        List<String> ids = new ArrayList<>();
        ids.add(targetLoginId);

        // Applies the same checks and codes 0 to 4 as addFollow, but reads the cancel status map
        // instead of the follow map.
        batchCancelFollow(ids, new V5RequestListener2<BatchCancelFollowResponseData>() {
            // Progress events are ignored and never reach the callback.
            @Override
            public void onUIProgress(Object source, String action, int progress, int max) {

            }

            @Override
            public void onUIDataArrive(Object source, BatchCancelFollowResponseData returnObject) {

                if(returnObject == null || returnObject.getCancelFollowStatusOpMap() == null || returnObject.getCancelFollowStatusOpMap().size() == 0) {
                    callback.onFail("2", "");
                    return;
                }

                JSONObject response = returnObject.getCancelFollowStatusOpMap();

                Boolean ret = null;
                try {
                    ret = response.getBoolean(targetLoginId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ret == null) {
                    callback.onFail("3", "");
                    return;
                }

                if(ret) {
                    callback.onSuccess();
                } else {
                    callback.onFail("4", "");
                }
            }

            @Override
            public void onUINoData() {
                callback.onFail("0", "");
            }

            @Override
            public void onUINoNet() {
                callback.onFail("1", "");
            }
        });
    }

    /**
     * Any arriving data counts as success; the response body is not inspected. Only the no-data
     * case (0) and the no-network case (1) fail.
     */
    public void praiseFeed(long feedId, final Callback callback) {

        // 给feed点赞
        PraisefeedRequest request = new PraisefeedRequest();
        request.setFeedId(feedId);
        mProxy.asyncApiCall(request, PraisefeedResponse.class, new V5RequestListener2<PraisefeedResponseData>() {

            @Override
            public void onUIProgress(Object source, String action, int progress, int max) {

            }

            @Override
            public void onUIDataArrive(Object source, PraisefeedResponseData returnObject) {
                callback.onSuccess();
            }

            @Override
            public void onUINoData() {
                callback.onFail("0", "");
            }

            @Override
            public void onUINoNet() {
                callback.onFail("1", "");
            }
        });
    }

    /**
     * Handles events exactly as praiseFeed does, so any data that arrives is reported as success.
     */
    public void cancelPraiseFeed(long feedId, final Callback callback) {

        // 给feed取消点赞
        CancelPraiseFeedwRequest request = new CancelPraiseFeedwRequest();
        request.setFeedId(feedId);
        mProxy.asyncApiCall(request, PraisefeedResponse.class, new V5RequestListener2<PraisefeedResponseData>() {

            @Override
            public void onUIProgress(Object source, String action, int progress, int max) {

            }

            @Override
            public void onUIDataArrive(Object source, PraisefeedResponseData returnObject) {
                callback.onSuccess();
            }

            @Override
            public void onUINoData() {
                callback.onFail("0", "");
            }

            @Override
            public void onUINoNet() {
                callback.onFail("1", "");
            }
        });
    }

    /**
     * Pages on the client side: only the ids for page pageId are sent, together with the index and
     * size. For example, with 25 ids, pageId 2 and pageSize 10, ids at indexes 20 to 24 are sent.
     * With pageId 3, start 30 passes the size, so the id list is set to null.
     */
    public void queryFeedList(int pageId, int pageSize, List<Long> list, V5RequestListener2<QueryFeedListResponseData> listener) {

        // 通过id列表查询feed列表
        QueryFeedListRequest request = new QueryFeedListRequest();
        request.setItemCount(pageSize);
        request.setPageIndex(pageId);
        request.setIdList(getIdList(list, pageId, pageSize));
        mProxy.asyncApiCall(request, QueryFeedListResponse.class, listener);
    }

    /**
     * Returns the slice of ids for one page, or null when the list is null or empty, when start is
     * negative, or when start reaches or passes the list size; the end is capped at the list size.
     * Example: pageId 2 and pageSize 10 give start 20 and end 30, so a slice is returned when the
     * list holds more than 20 ids. The slice is a subList view backed by the caller's list.
     */
    private static List<Long> getIdList(List<Long> idList, int pageId, int pageSize) {

        if(idList == null || idList.size() == 0) {
            return null;
        }

        int N = idList.size();
        // A pageSize of 0 gives start 0 and end 0, so a non-empty list yields an empty slice
        // rather than null.
        int start = pageId * pageSize;
        int end = Math.min((pageId + 1) * pageSize, N);
        if(start >= N || start < 0) {
            return null;
        } else {
            return idList.subList(start, end);
        }

    }

    public void queryPublishFeedAuth(V5RequestListener2<QueryPublishAuthorityResponseData> listener) {

        // 查询发布feed权限
        QueryPublishAuthorityRequest request = new QueryPublishAuthorityRequest();
        mProxy.asyncApiCall(request, QueryPublishAuthorityResponse.class, listener);
    }

    public void queryUnreadFeeds(V5RequestListener2<QueryUnreadFeedResponseData> listener) {

        // 查询更新过的收到的Feed列表
        QueryUnreadFeedRequest request = new QueryUnreadFeedRequest();
        mProxy.asyncApiCall(request, QueryUnreadFeedResponse.class, listener);
    }

    /**
     * Success depends only on the result model's opSuccess flag. In this method, code 2 means no
     * data and code 3 means a missing response or model, unlike in the follow methods.
     */
    public void deleteFeed(final long feedId, final Callback callback) {

        DeleteFeedRequest req = new DeleteFeedRequest();
        req.setId(feedId);
        mProxy.asyncApiCall(req, DeleteFeedResponse.class, new V5RequestListener2<DeleteFeedResponseData>(){

            @Override
            public void onUIProgress(Object source, String action, int progress, int max) {

            }

            @Override
            public void onUIDataArrive(Object source, DeleteFeedResponseData returnObject) {
                /*拿到response之后的处理*/
                if(returnObject == null || returnObject.getResultModel() == null) {
                    callback.onFail("3", "empty response");
                    return;
                }
                if(returnObject.getResultModel().getOpSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail("4", "");
                }
            }

            @Override
            public void onUINoData() {
                callback.onFail("2", "onUINoData");
            }

            @Override
            public void onUINoNet() {
                callback.onFail("1", "onUINoNet");
            }
        });
    }

    /**
     * Succeeds only when the response both marks the feed sticky and names the same feedId that
     * was sent. A response about another feed fails with 4.
     */
    public void stickyPostFeed(final long feedId, final Callback callback) {

        StickyPostFeedRequest req = new StickyPostFeedRequest();
        req.setId(feedId);
        mProxy.asyncApiCall(req, StickyPostFeedResponse.class, new V5RequestListener2<StickyPostFeedResponseData>(){

            @Override
            public void onUIProgress(Object source, String action, int progress, int max) {

            }

            @Override
            public void onUIDataArrive(Object source, StickyPostFeedResponseData returnObject) {
                /*拿到response之后的处理*/
                if(returnObject == null) {
                    callback.onFail("3", "empty response");
                    return;
                }

                if(returnObject.isStickyPost() && feedId == returnObject.getFeedId()) {
                    callback.onSuccess();
                } else {
                    callback.onFail("4", "");
                }
            }

            @Override
            public void onUINoData() {
                callback.onFail("2", "onUINoData");
            }

            @Override
            public void onUINoNet() {
                callback.onFail("1", "onUINoNet");
            }
        });

    }

    /**
     * Uses the same flow and codes as stickyPostFeed, but tests the cancel flag in the returned
     * data.
     */
    public void cancelStickyPostFeed(final long feedId, final Callback callback) {

        CancelStickyPostFeedRequest req = new CancelStickyPostFeedRequest();
        req.setId(feedId);
        mProxy.asyncApiCall(req, CencelStickyPostFeedResponse.class, new V5RequestListener2<StickyPostFeedResponseData>(){

            @Override
            public void onUIProgress(Object source, String action, int progress, int max) {

            }

            @Override
            public void onUIDataArrive(Object source, StickyPostFeedResponseData returnObject) {
                /*拿到response之后的处理*/
                if(returnObject == null) {
                    callback.onFail("3", "empty response");
                    return;
                }

                if(returnObject.isCancelStickyPost() && feedId == returnObject.getFeedId()) {
                    callback.onSuccess();
                } else {
                    callback.onFail("4", "");
                }
            }

            @Override
            public void onUINoData() {
                callback.onFail("2", "onUINoData");
            }

            @Override
            public void onUINoNet() {
                callback.onFail("1", "onUINoNet");
            }
        });

    }

    /**
     * Result sink for the single-action methods above. The meaning of the code in onFail depends
     * on which method reports it, and msg is often empty.
     */
    public static interface Callback {

        public void onSuccess();
        public void onFail(String code, String msg);

    }

}
