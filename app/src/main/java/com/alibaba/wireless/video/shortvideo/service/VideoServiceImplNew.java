/*
 * Wraps the short-video requests behind the VideoService interface, so each method hands its
 * arguments to a request helper and relays or ignores the reply. In uploadVideoNew, the app id and
 * secret are written into static VideoConfigNew fields and an upload-auth request is sent. The
 * returned auth data then drives the video upload to OSS, which is preceded by a thumbnail image
 * upload when a thumbnail path exists. The two detail queries pass non-null responses to the
 * caller's listener. manageVideo sends its request and drops the reply, and getVideoList and the
 * lifecycle methods have empty bodies.
 */
package com.alibaba.wireless.video.shortvideo.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceConfig;

import com.alibaba.wireless.sharelibrary.video.VideoUploadCallbackNew;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.VideoConfigNew;
import com.alibaba.wireless.video.shortvideo.VideoUploadCallback;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoManageVideoResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.VideoRequestApi;
import com.alibaba.wireless.video.shortvideo.mtopnew.MtopTaobaoSvideoMediauploadauthResponseData;
import com.alibaba.wireless.video.shortvideo.mtopnew.VideoRequestApiNew;
import com.alibaba.wireless.video.shortvideo.upload.FileUploader;
import com.alibaba.wireless.video.shortvideo.util.ThumbnailImageUtils;
import com.alibaba.wireless.video.shortvideo.util.VideoHelperNew;

/**
 * Function:视频能力封装
 *
 */
public class VideoServiceImplNew implements VideoService {

    /**
     * This implementation uploads only through uploadVideoNew (with app id and secret); the older
     * call does nothing here and never calls back.
     */
    @Override
    public void uploadVideo(String filePath, String title, VideoUploadCallback callback) {
    }

    // Callers create this service with new rather than through the service manager, so the
    // Service lifecycle holds nothing to do.
    @Override
    public void init(Context context, ServiceConfig config) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void destory() {
    }

    @Override
    public void uploadVideoNew(final String filePath, String description, long appId, String appSecret, final VideoUploadCallbackNew callback) {

        // Any missing input ends the call here without touching the callback, so the caller hears
        // nothing back.
        if (TextUtils.isEmpty(filePath) || appId == 0 || TextUtils.isEmpty(appSecret)) {
            return;
        }

        // Upload name is the current millis plus the source extension, e.g. "/a/b.mp4" at
        // 1500000000000 gives "1500000000000.mp4". A path without "." gives the millis alone.
        final String fileName = !TextUtils.isEmpty(filePath)?System.currentTimeMillis() + (filePath.lastIndexOf(".") >= 0 ? filePath.substring(filePath.lastIndexOf("."),filePath.length()) : ""):"";

        // These are shared static fields written before the auth request goes out, so a later call
        // with other credentials replaces them for every user of VideoConfigNew.
        VideoConfigNew.appId = appId;
        VideoConfigNew.appSecret = appSecret;

        // Only the data-arrival callback does any work; progress reports from the auth request are
        // ignored.
        VideoRequestApiNew.requestUploadAuthNew(new V5RequestListener<MtopTaobaoSvideoMediauploadauthResponseData>() {
            @Override
            public void onUIDataArrive(Object o, final MtopTaobaoSvideoMediauploadauthResponseData response) {
                // Null or empty auth data ends the flow silently, with no upload and no callback.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData())) {
                    // When the thumbnail path comes back empty, the image step is skipped and the
                    // video is uploaded with a null cover url.
                    String path = ThumbnailImageUtils.getThumbnailPath(filePath);
                    if (TextUtils.isEmpty(path)) {
                        VideoHelperNew.uploadVideoToOSSNew(filePath, fileName, response.getData(), null, appId, callback);
                    } else {
                        // The thumbnail is uploaded first so that its url can go along with the
                        // video; the start, progress and finish events are ignored.
                        VideoHelperNew.uploadImageBankUrl(path, new FileUploader.FileUploadListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(long uploadSize, long totalSize) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A failed thumbnail upload does not block the video: the video is
                                // still uploaded, only with a null cover url.
                                VideoHelperNew.uploadVideoToOSSNew(filePath, fileName, response.getData(), null, appId, callback);
                            }

                            @Override
                            public void onFinish() {

                            }


                            @Override
                            public void onUploadSuccess(String url) {
                                // On success the image-bank url is passed as the cover for the
                                // video upload.
                                VideoHelperNew.uploadVideoToOSSNew(filePath, fileName, response.getData(), url, appId, callback);
                            }
                        });
                    }
                }
            }

            @Override
            public void onUIProgress(Object o, String msg, int type, int progress) {
            }
        });
    }

    @Override
    public void getVideoDetail(long videoId, boolean flag, final VideoResponseListener listener) {
        VideoRequestApi.getVideoDetail(videoId, new V5RequestListener<MtopAlibabaOffervideoGetvideodetail2ResponseData>() {
            @Override
            public void onUIDataArrive(Object o, MtopAlibabaOffervideoGetvideodetail2ResponseData responseData) {
                // A null response is dropped, and the listener is not told.
                if (null != responseData) {
                    listener.onDataArrive(responseData);
                }
            }

            @Override
            public void onUIProgress(Object o, String msg, int type, int progress) {

            }
        });
    }

    @Override
    public void getVideoDetailMicroSupply(long videoId, final VideoResponseListener listener) {
        // This call reads the app id and scene from the static VideoConfig fields, not from the
        // VideoConfigNew fields that uploadVideoNew sets.
        VideoRequestApi.getVideoDetailMicroSupply(videoId, VideoConfig.appId, VideoConfig.scene,new V5RequestListener<MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData>() {
            @Override
            public void onUIDataArrive(Object o, MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData responseData) {
                if (null != responseData) {
                    listener.onDataArrive(responseData);
                }
            }

            @Override
            public void onUIProgress(Object o, String msg, int type, int progress) {

            }
        });
    }

    /**
     * 操作视频
     */
    @Override
    public void manageVideo(long videoId, String operation, String title, String description, String coverUrl, long bizCategory) {
        // The helper takes its arguments in a different order from this method (videoId,
        // bizCategory, description, coverUrl, title, operation), so keep that order when editing.
        // The reply is ignored, so callers learn no outcome.
        VideoRequestApi.manageVideo(videoId, bizCategory, description, coverUrl, title, operation, new V5RequestListener<TaobaoSvideoManageVideoResponseData>() {
            @Override
            public void onUIDataArrive(Object o, TaobaoSvideoManageVideoResponseData responseData) {


            }

            @Override
            public void onUIProgress(Object o, String msg, int type, int progress) {

            }
        });
    }


    @Override
    public void getVideoList(String keyword, int page,V5RequestListener<TaobaoSvideoQueryPagedVideosResponseData> listener) {
    }
}
