/*
 * Builds and sends the feed-publishing network calls through one AliApiProxy, held by a lazily
 * created shared instance. syncCreateFeed copies its arguments into a CreateFeedRequest and waits
 * on syncApiCall. It then unwraps the CreateFeedsResponse payload, returning null when there is no
 * result or no data. queryPublishFeedAuth sends a publish-authority query asynchronously and
 * passes the outcome to the caller's listener.
 */
package com.alibaba.wireless.pick.publish.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityRequest;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponse;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.publish.request.CreateFeedRequest;
import com.alibaba.wireless.pick.publish.request.CreateFeedResponseData;
import com.alibaba.wireless.pick.publish.request.CreateFeedsResponse;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.List;

/**
 * 发feed的BO，支持发图文、视频feed
 */
public class FeedBO {

    private static final String TAG = "FeedBO";


    /**
     * Both calls go through this one proxy, which the shared instance owns.
     */
    private AliApiProxy mProxy = new AliApiProxy();

    private static FeedBO instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller uses the same proxy.
     */
    public static FeedBO getInstance() {
        if (instance == null) {
            instance = new FeedBO();
        }
        return instance;
    }


    /**
     * 同步创建feed
     *
     * @param imageList       feed上传的图片列表
     * @param videoIdList     feed上传的视频列表
     * @param couponIdList    feed上传的优惠券
     * @param offerIdList     feed上传的商品
     * @param feedType        feed类型
     * @param videoFileId     视频文件id
     * @param videoCoverImage 视频封面图url
     * @return 创建结果，请求失败时为null
     */
    public CreateFeedResponseData syncCreateFeed(long topicId, String content, List<String> imageList, List<String> videoIdList, List<String> couponIdList, List<String> offerIdList, String feedType, String videoFileId, String videoCoverImage) {
        CreateFeedRequest request = new CreateFeedRequest();
        request.setTopicId(topicId);
        request.setContent(content);
        request.setImageList(imageList);
        request.setVideoIdList(videoIdList);
        request.setCouponIdList(couponIdList);
        request.setOfferIdList(offerIdList);
        request.setFeedType(feedType);
        request.setVideoFileId(videoFileId);
        request.setVideoCoverImage(videoCoverImage);

        // The call runs synchronously, and its data is cast to the response class passed here, so
        // the two must match.
        NetResult result = mProxy.syncApiCall(request, CreateFeedsResponse.class);
        if (result != null && result.getData() != null) {
            return ((CreateFeedsResponse) result.getData()).getData();
        }

        return null;
    }

    public void queryPublishFeedAuth(V5RequestListener2<QueryPublishAuthorityResponseData> listener) {
        QueryPublishAuthorityRequest request = new QueryPublishAuthorityRequest();
        // Returns at once with no value, and the response or failure reaches the caller only
        // through the listener.
        mProxy.asyncApiCall(request, QueryPublishAuthorityResponse.class, listener);
    }


}
