/*
 * Turns app-side video data into mtop requests and sends them. Each static method builds one
 * request object from this package, fills it, creates a fresh AliApiProxy and calls asyncApiCall
 * with the matching response class and the caller's NetDataListener. Nothing is returned, and the
 * class has no fields, so calls do not depend on one another or on their order. createFeed and
 * updateFeed map a DynamicVideoModel onto the upload and update requests, while getVideoDetail and
 * deleteVideoByIdList wrap a single id or an id list.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.common.modules.shortvideo.model.DynamicVideoModel;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoUpdatevideoinfoResponse;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSyncmediauploadvideoResponse;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetailResponse;
import com.alibaba.wireless.video.shortvideo.util.VideoUtil;

import java.util.List;

public class VideoBO {
    /**
     * Sends the upload-sync request for a new video by copying the model's fields: remark becomes
     * title, imageurl becomes coverImgUrl and description becomes desc. ts and sgn are added here
     * rather than taken from the model.
     */
    public static void createFeed(DynamicVideoModel model,NetDataListener dataListener) {
        // A null model returns before any request is made, so the listener gets no callback at
        // all.
        if (model == null) {
            return;
        }

        MtopAlibabaOffervideoSyncmediauploadvideoRequest mtopAlibabaOffervideoSyncmediauploadvideoRequest = new MtopAlibabaOffervideoSyncmediauploadvideoRequest();
        // Read once and used for both setTs and getSecret, so the sent ts is exactly the value sgn
        // was computed from.
        long ts = TimeStampManager.getServerTime();
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setTitle(model.getRemark());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setCoverImgUrl(model.getImageurl());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setTs(ts);
        // The sgn must come from the same ts stored just above; reordering is harmless, but
        // reading the time twice is not.
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setSgn(VideoUtil.getSecret(ts));
        // Fixed to MP4 regardless of the actual file.
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setFileType("MP4");
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setFileName(model.getFileName());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setDesc(model.getDescription());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setSize(model.getSize());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setGroupId(model.getGroupId());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setTags(model.getTag());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setOfferId(model.getOfferIds());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setPlayLogo(model.getPlayLogo());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setVideoVisibleAttr(model.getVideoVisibleAttr());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setFileId(model.getFileId());
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setFileUrl(model.getFileUrl());
        // Every parameter field of the upload request has been set by this point, so none goes out
        // at its default unless the model's value is the default.
        mtopAlibabaOffervideoSyncmediauploadvideoRequest.setDuration(model.getDuration());

        // A new proxy per call; no proxy is shared between the methods of this class.
        AliApiProxy proxy = new AliApiProxy();

        // Asynchronous: the method returns at once, and the outcome is delivered to dataListener.
        proxy.asyncApiCall(mtopAlibabaOffervideoSyncmediauploadvideoRequest,
                MtopAlibabaOffervideoSyncmediauploadvideoResponse.class,
                dataListener);

    }

    /**
     * Sends edits for the video given by model.getVideoId(). It copies id, description, remark as
     * title, imageurl as cover, offer ids and visibility, so the request's tags field goes out
     * null.
     */
    public static void updateFeed(DynamicVideoModel model,NetDataListener dataListener) {
       // Same null handling as createFeed: no request and no listener callback.
       if (model == null) {
            return;
        }

        MtopAlibabaOffervideoUpdatevideoinfoRequest mtopAlibabaOffervideoUpdatevideoinfoRequest = new MtopAlibabaOffervideoUpdatevideoinfoRequest();
        // A model without a video id sends whatever getVideoId returns, for example 0, without any
        // check here.
        mtopAlibabaOffervideoUpdatevideoinfoRequest.setVid(model.getVideoId());
        mtopAlibabaOffervideoUpdatevideoinfoRequest.setDesc(model.getDescription());
        mtopAlibabaOffervideoUpdatevideoinfoRequest.setTitle(model.getRemark());
        mtopAlibabaOffervideoUpdatevideoinfoRequest.setCoverImgUrl(model.getImageurl());
        mtopAlibabaOffervideoUpdatevideoinfoRequest.setOfferId(model.getOfferIds());
        mtopAlibabaOffervideoUpdatevideoinfoRequest.setVideoVisibleAttr(model.getVideoVisibleAttr());

        AliApiProxy proxy = new AliApiProxy();

        proxy.asyncApiCall(mtopAlibabaOffervideoUpdatevideoinfoRequest,
                MtopAlibabaOffervideoUpdatevideoinfoResponse.class,
                dataListener);
    }

    /**
     * No check on videoId: 0 or negative ids are sent as given.
     */
    public static void getVideoDetail(long videoId,NetDataListener dataListener) {
        MtopAlibabaOffervideoGetvideodetailRequest mtopAlibabaOffervideoGetvideodetailRequest = new MtopAlibabaOffervideoGetvideodetailRequest();
        mtopAlibabaOffervideoGetvideodetailRequest.setVideoId(videoId);
        AliApiProxy proxy = new AliApiProxy();

        proxy.asyncApiCall(mtopAlibabaOffervideoGetvideodetailRequest,
                MtopAlibabaOffervideoGetvideodetailResponse.class,
                dataListener);
    }

    /**
     * The caller's list is stored in the request without a copy, and a null or empty list is sent
     * without being checked.
     */
    public static void deleteVideoByIdList(List idlist,NetDataListener dataListener) {
        MtopAlibabaOffervideoBatchdelvideolist2Request mtopAlibabaOffervideoBatchdelvideolist2Request = new MtopAlibabaOffervideoBatchdelvideolist2Request();
        mtopAlibabaOffervideoBatchdelvideolist2Request.setVideoIds(idlist);

        AliApiProxy proxy = new AliApiProxy();

        proxy.asyncApiCall(mtopAlibabaOffervideoBatchdelvideolist2Request,
                MtopAlibabaOffervideoBatchdelvideolist2Response.class,
                dataListener);
    }
}
