/*
 * Builds the request object for each video call and starts it through a new AliApiProxy with
 * asyncApiCall, passing the matching response class and the caller's listener. createFeed and
 * updateFeed copy fields from a DynamicVideoModel, while getVideoDetail and deleteVideoById take
 * only a video id. Every method returns void, so the caller learns the outcome through the
 * listener alone.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import com.alibaba.wireless.common.modules.shortvideo.model.DynamicVideoModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.shortvideo.util.VideoUtil;

public class VideoBO {
    /**
     * 同步上传的视频信息
     */
    public static void createFeed(DynamicVideoModel dynamicModel,
                                  NetDataListener listener) {
        // A null model makes this return without starting any call, so the listener is never
        // invoked on that path.
        if (dynamicModel != null) {
            MtopAlibabaOffervideoSyncmediauploadvideoRequest request = new MtopAlibabaOffervideoSyncmediauploadvideoRequest();
            // The server time is read once and reused for both ts and the signature, so the two
            // always match.
            long ts = TimeStampManager.getServerTime();
            request.setTitle(dynamicModel.getRemark());
            request.setCoverImgUrl(dynamicModel.getImageurl());
            request.setTs(ts);
            request.setSgn(VideoUtil.getSecret(ts));
            // The file type is fixed to MP4, whatever the model's file is.
            request.setFileType("MP4");
            request.setFileName(dynamicModel.getFileName());
            request.setDesc(dynamicModel.getDescription());
            request.setSize(dynamicModel.getSize());
            request.setGroupId(dynamicModel.getGroupId());
            request.setTags(dynamicModel.getTag());
            // getOfferIds gives one long, which is copied as the single offerId.
            request.setOfferId(dynamicModel.getOfferIds());
            request.setPlayLogo(dynamicModel.getPlayLogo());
            request.setVideoVisibleAttr(dynamicModel.getVideoVisibleAttr());
            request.setFileId(dynamicModel.getFileId());
            request.setFileUrl(dynamicModel.getFileUrl());
            request.setDuration(dynamicModel.getDuration());
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(
                    request,
                    MtopAlibabaOffervideoSyncmediauploadvideoResponse.class,
                    listener);
        }
    }

    /**
     * 更新视频信息
     */
    public static void updateFeed(DynamicVideoModel dynamicModel,
                                  NetDataListener listener) {
        // This is the same null guard as in createFeed: a null model produces no request and no
        // listener callback.
        if (dynamicModel != null) {
            MtopAlibabaOffervideoUpdatevideoinfoRequest request = new MtopAlibabaOffervideoUpdatevideoinfoRequest();

            // Only the video id, description, title, cover, offer id and visibility are copied, so
            // tags keep their default.
            request.setVid(dynamicModel.getVideoId());
            request.setDesc(dynamicModel.getDescription());
            request.setTitle(dynamicModel.getRemark());
            request.setCoverImgUrl(dynamicModel.getImageurl());
            request.setOfferId(dynamicModel.getOfferIds());
            request.setVideoVisibleAttr(dynamicModel.getVideoVisibleAttr());
            AliApiProxy proxy = new AliApiProxy();
            proxy.asyncApiCall(
                    request,
                    MtopAlibabaOffervideoUpdatevideoinfoResponse.class,
                    listener);
        }
    }
    /**
     * 拉视频模型数据 .
     */
    public static void getVideoDetail(long videoid, NetDataListener listener) {
        // The id is not checked; any value passed, 0 included, is set on the request unchanged.
        MtopAlibabaOffervideoGetvideodetailRequest request = new MtopAlibabaOffervideoGetvideodetailRequest();
        request.setVideoId(videoid);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request,
        		MtopAlibabaOffervideoGetvideodetailResponse.class,
                listener);
    }

    /**
     * 删除视频 .
     */
    public static void deleteVideoById(long videoid, NetDataListener listener) {
        // As in getVideoDetail, the id goes onto the request without any check.
        MtopAlibabaOffervideoDeletevideoRequest request = new MtopAlibabaOffervideoDeletevideoRequest();
        request.setVideoId(videoid);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request,
        		MtopAlibabaOffervideoDeletevideoResponse.class,
                listener);
    }
    
}
