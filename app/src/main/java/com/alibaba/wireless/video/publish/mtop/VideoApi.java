/*
 * Builds request objects for the video-publishing endpoints and passes each to a new AliApiProxy
 * through asyncApiCall. Each call pairs the request with the response class for that endpoint and
 * the caller's NetDataListener. Every method is static and keeps no state, so results reach the
 * caller only through the listener. The two publish methods copy fields from the share info,
 * offer, video type and template models into their request; the check and test calls set no fields
 * here.
 */
package com.alibaba.wireless.video.publish.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.VideoTypeModel;
import com.alibaba.wireless.video.publish.model.video.VideoTemplateModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

public class VideoApi {
    public static final String SEARCH_OFFER_IN_USER_SHOP_NEW = "mtop.alibaba.offervideo.searchofferinusershop2";
    public static final String AUTO_TEMPLATE_LIST = "mtop.cbu.wireless.datasource.query";

    //发布视频接口
    public static void publishVideo(ShareVideoInfo info, OfferModel offerModel, NetDataListener listener){
        // When info or offerModel is null the method returns without making a call, so the
        // listener is never invoked.
        if(info != null && offerModel != null){
            PublishVideoRequest request = new PublishVideoRequest();
            request.coverImage = info.coverUrl;
            request.videoFileId = info.fileId;
            request.videoTitle = info.mTitle;
            request.duration = info.mDuration;
            // The single offer is appended to the request's offerIdList, so a new request must
            // already hold that list.
            request.offerIdList.add(Long.valueOf(offerModel.id));
            new AliApiProxy().asyncApiCall(request, PublishVideoResponse.class, listener);
        }
    }

    //自动发布视频接口
    public static void publishAutoVideo(String title, VideoTypeModel type, VideoTemplateModel template, OfferModel offerModel, NetDataListener listener){
        // title is not checked and may be passed as null. The other three arguments are required;
        // if any is null nothing is sent and the listener hears nothing.
        if(type != null && offerModel != null && template != null){
            PublishAutoVideoRequest request = new PublishAutoVideoRequest();
            request.offerId = offerModel.id;
            request.templateCode = template.code;
            request.templateStyle = type.videoTypeName;
            request.templateProportion = type.videoTypeSize;
            request.title = title;
            new AliApiProxy().asyncApiCall(request, PublishAutoVideoResponse.class, listener);
        }
    }

    //判断是否有机会
    public static void checkAutoVideo(NetDataListener listener){
        AutoVideoCheckRequest request = new AutoVideoCheckRequest();
        new AliApiProxy().asyncApiCall(request, AutoVideoCheckResponse.class, listener);
    }

    public static void getAliwoodTest(NetDataListener listener){
        AliwoodTestRequest request = new AliwoodTestRequest();
        new AliApiProxy().asyncApiCall(request, AliwoodTestResponse.class, listener);
    }
}
