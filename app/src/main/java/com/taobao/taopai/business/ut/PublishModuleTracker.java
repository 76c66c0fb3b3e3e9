/*
 * Reports the stages of publishing a video (video upload, cover upload, publish and image upload)
 * as begin, succeed and failed exposure events, and also sends an alarm on each failure. Each
 * event carries the ShareVideoInfo url parameters and identifiers. Begin methods store the start
 * time in the ShareVideoInfo, and the matching success or error call subtracts it to get
 * elapsedTime. Both calls must therefore get the same object, and the begin call must come first.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.concurrent.CancellationException;

public class PublishModuleTracker extends ModuleTracker {
    static final String KEY_ERROR_MSG = "errorMsg";
    static final String KEY_ELAPSED_TIME = "elapsedTime";
    static final String KEY_VIDEO_ID = "videoId";
    static final String KEY_SRC_SCENE = "srcScene";
    static final String KEY_BIZ_SCENE = "bizScene";
    static final String KEY_TEMPLATE_ID = "templateId";
    static final String KEY_FILE_ID = "fileId";
    static final String KEY_ITEM_ID = "itemId";
    static final String KEY_BIZ_CODE = "bizCode";
    static final String KEY_BIZ_TYPE = "bizType";


    public static final String PUBLISH_MODE_MATERIAL = "MaterialSave";
    public static final String PUBLISH_MODE_WEITAO = "Weitao";
    public static final String PUBLISH_MODE_ADD_VIDEO = "AddVideo";
    public static final String PUBLISH_MODE_BIND_GOODS = "BindGoods";

    public static final PublishModuleTracker TRACKER = new PublishModuleTracker();

    /**
     * shareVideoInfo must not be null; its url parameters are set first, and the fixed identifier
     * keys and session are set after them.
     */
    private UTHitBuilders.UTHitBuilder onPublishEvent(String name, ShareVideoInfo shareVideoInfo) {
        UTHitBuilders.UTHitBuilder builder = onExposure(name);
        if (shareVideoInfo.urlParams != null) {
            for (Map.Entry<String, String> entry : shareVideoInfo.urlParams.entrySet()) {
                builder.setProperty(entry.getKey(), entry.getValue());
            }
        }

        return builder.setProperty(KEY_VIDEO_ID, shareVideoInfo.videoId)
            .setProperty(KEY_FILE_ID, shareVideoInfo.fileId)
            .setProperty(KEY_SRC_SCENE, shareVideoInfo.srcScene)
            .setProperty(KEY_TEMPLATE_ID, shareVideoInfo.templateId)
            .setProperty(KEY_ITEM_ID, shareVideoInfo.itemIds)
            .setProperty(KEY_BIZ_SCENE, shareVideoInfo.bizScene)
            .setProperty(KEY_BIZ_CODE, shareVideoInfo.mUploadVideoBizCode)
            .setProperty(KEY_BIZ_TYPE, shareVideoInfo.mBizType)
            .setProperty("session", shareVideoInfo.session);
    }

    public void onPublishStart(Publication publication) {

    }

    public void onPublishEnd(Publication publication, PublicationStatus status) {
    }

    private void sendPublishStartEvent(String eventName, ShareVideoInfo shareVideoInfo) {
        send(onPublishEvent(eventName, shareVideoInfo));
    }

    private void sendPublishResultEvent(String eventName, ShareVideoInfo shareVideoInfo,
                                        Throwable error, long elapsedTime) {
        UTHitBuilders.UTHitBuilder builder = onPublishEvent(eventName, shareVideoInfo);
        builder.setProperty(KEY_ELAPSED_TIME, elapsedTime + "");
        // The error message is added only on failure; success calls pass a null error.
        if (error != null)
            builder.setProperty(KEY_ERROR_MSG, error.getMessage());
        send(builder);
    }

    public void onVideoUploadStart(ShareVideoInfo shareVideoInfo) {
        // The start time is kept on the ShareVideoInfo itself, so the elapsed time of a later
        // success or error call depends on this having run for the same object.
        shareVideoInfo.videoUploadStartTime = now();
        sendPublishStartEvent("upload_video-begin", shareVideoInfo);
    }

    public void onVideoUploadSuccess(ShareVideoInfo shareVideoInfo) {

        sendPublishResultEvent("upload_video-succeed",shareVideoInfo, null, (now() - shareVideoInfo.videoUploadStartTime));
    }

    public void onVideoUploadError(ShareVideoInfo shareVideoInfo, Throwable error) {
        sendPublishResultEvent("upload_video-failed",
            shareVideoInfo, error, (now() - shareVideoInfo.videoUploadStartTime));

        commitFailure("Video_Upload", error, "");
    }

    public void onPosterUploadStart(ShareVideoInfo shareVideoInfo) {
        shareVideoInfo.posterUploadStartTime = now();
        sendPublishStartEvent("upload_cover-begin", shareVideoInfo);
    }

    public void onPosterUploadSuccess(ShareVideoInfo shareVideoInfo) {
        sendPublishResultEvent("upload_cover-succeed",shareVideoInfo, null, (now() - shareVideoInfo.posterUploadStartTime));
    }

    public void onPosterUploadError(ShareVideoInfo shareVideoInfo, Throwable error, String tags) {
        sendPublishResultEvent("upload_cover-failed",shareVideoInfo, error, (now() - shareVideoInfo.posterUploadStartTime));
        commitFailure("Image_Publish", error, "");
    }

    public void onPublishStart(ShareVideoInfo shareVideoInfo, String tags) {
        shareVideoInfo.publishStartTime = now();
        sendPublishStartEvent("publish-begin", shareVideoInfo);
    }

    public void onPublishSuccess(ShareVideoInfo shareVideoInfo, String tags) {
        sendPublishResultEvent("publish-succeed",shareVideoInfo, null, (now() - shareVideoInfo.publishStartTime));
    }

    public void onPublishError(ShareVideoInfo shareVideoInfo, String tags, Throwable error) {
        sendPublishResultEvent("publish-failed",shareVideoInfo, error, (now() - shareVideoInfo.publishStartTime));

        // Only publish failures pass their tags on to the alarm message; the upload failures pass
        // empty tags.
        commitFailure("Publish", error, tags);
    }

    public void onImageUploadSuccess(String tags) {
        // Image uploads have no ShareVideoInfo, so they send a bare exposure without ids or
        // elapsed time.
        sendExposure("image_upload-succeed");
    }

    public void onImageUploadError(Throwable error, String tags) {
        sendExposure("image_upload-failed");
        commitFailure("Image_Upload", error, "");
    }

    private void commitFailure(String point, Throwable error, String tags) {
        String errorMsg;
        String errorCode;

        // Upload task failures and generic failures both use code 3, and cancellation uses 0. For
        // the non-cancel cases the message is the tags, then " : ", then the upload error code or
        // the exception message, so empty tags and the message timeout give " : timeout". A
        // generic error must not be null.
        if (error instanceof UploaderTaskException) {
            UploaderTaskException e = (UploaderTaskException) error;

            errorCode = "3";
            errorMsg = tags + " : " + e.error.code;
        } else if (error instanceof CancellationException) {
            errorCode = "0";
            errorMsg = "onCancel";
        } else {
            errorCode = "3";
            errorMsg = tags + " : " + error.getMessage();
        }

        sendFailureAlarm(point, "", errorCode, errorMsg);
    }
}
