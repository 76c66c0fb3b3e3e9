/*
 * Uploads short videos and images, and registers uploaded videos with the app's backend. The video
 * methods copy the recording under the given name next to the original, pass the copy to
 * WantuService through uploadFileByPath, and turn the SDK's UploadListener events into the
 * caller's callback. uploadVideoToOSSNew also sends the returned file id, url and name to the
 * backend through uploadVideoInfo, and reports success only when the backend returns a video id.
 * uploadImageBankUrl compresses an image with ImageUtils and posts it asynchronously with
 * FileUploader. Results arrive only through callbacks; no public method returns one.
 */
package com.alibaba.wireless.video.shortvideo.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sharelibrary.video.UploadVideoInfo;
import com.alibaba.wireless.sharelibrary.video.VideoUploadCallbackNew;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.video.shortvideo.VideoUploadCallback;
import com.alibaba.wireless.video.shortvideo.model.UploadVideoResponseModel;
import com.alibaba.wireless.video.shortvideo.mtop.MtopWirelessVideoSyncmediauploadinfoRequest;
import com.alibaba.wireless.video.shortvideo.mtop.MtopWirelessVideoSyncmediauploadinfoResponse;
import com.alibaba.wireless.video.shortvideo.mtop.MtopWirelessVideoSyncmediauploadinfoResponseData;
import com.alibaba.wireless.video.shortvideo.upload.FileUploader;
import com.taobao.av.util.FileUtils;

import java.io.File;

public class VideoHelperNew {
    private static final String RFUS_BIZ_CODE = "tb_svideo";
    /**
     * Pairs a compressed image path with the listener that receives its upload result.
     */
    private static class UploadFileWrapper {

        public String url;
        public String path;
        public FileUploader.FileUploadListener listener;

    }
    /**
     * imageUrl and appId are not uploaded with the file; they are copied into the UploadVideoInfo
     * that goes to the backend once the file upload completes.
     */
    public static void uploadVideoToOSSNew(String videopath, String ossName, String serviceName, final String imageUrl, final long appId,final VideoUploadCallbackNew callback) {
        File mMp4File = new File(videopath);
        // The copy sits in the original's parent directory under ossName, so the uploaded object
        // carries that name.
        final  File file = new File(mMp4File.getParentFile(), ossName);
        FileUtils.copyFile(mMp4File.getAbsolutePath(), file.getAbsolutePath());
        UploadListener.BaseUploadListener listener = new UploadListener.BaseUploadListener(){
            @Override
            public void onUploading(UploadTask task) {

            }

            @Override
            public void onUploadFailed(UploadTask task, FailReason reason) {
                // The renamed copy is deleted on failure and on completion; cancellation leaves it
                // in place.
                FileUtils.deleteFile(file.getAbsolutePath());
                if (callback != null){
                    callback.onFail(reason.getCode(),reason.getMessage());
                }
            }

            @Override
            public void onUploadComplete(UploadTask task) {
                FileUtils.deleteFile(file.getAbsolutePath());
                if (callback != null){
                    // Final because the inner NetDataListener sets videoId on this same object
                    // before passing it to onSuccess.
                    final UploadVideoInfo uploadVideoInfo = new UploadVideoInfo();
                    uploadVideoInfo.setFileId(task.getResult().fileId);
                    uploadVideoInfo.setFileUrl(task.getResult().url);
                    uploadVideoInfo.setFileName(task.getResult().name);
                    uploadVideoInfo.setCoverImgUrl(imageUrl);
                    uploadVideoInfo.setAppId(appId);
                    uploadVideoInfo(uploadVideoInfo, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult ret) {
                            // Each missing level of the reply (NetResult, response, data, model or
                            // id) is reported as onFail with code -1. An error flagged by the
                            // backend passes its own code and message instead.
                            if (ret != null){
                                MtopWirelessVideoSyncmediauploadinfoResponse data = (MtopWirelessVideoSyncmediauploadinfoResponse) ret.getData();
                                if (data != null){
                                    MtopWirelessVideoSyncmediauploadinfoResponseData videoData = data.getData();
                                    if (videoData != null){
                                        if (!videoData.isHasError()){
                                            UploadVideoResponseModel upload = videoData.getData();
                                            if (upload != null){
                                                String videoId = upload.getId();
                                                // When the server returns no videoId, onFail
                                                // is called.
                                                if (!TextUtils.isEmpty(videoId)) {
                                                    uploadVideoInfo.setVideoId(videoId);
                                                    callback.onSuccess(uploadVideoInfo);
                                                } else {
                                                    callback.onFail(-1,"请求结果不存在");
                                                }
                                            } else {
                                                callback.onFail(-1,"请求结果不存在");
                                            }
                                        }else {
                                            callback.onFail(videoData.getErrorCode(),videoData.getErrorMsg());
                                        }
                                    }else {
                                        callback.onFail(-1,"请求结果不存在");
                                    }
                                } else {
                                    callback.onFail(-1,"请求数据不存在");
                                }
                            }else {
                                callback.onFail(-1,"请求数据不存在");
                            }
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
                }
            }

            @Override
            public void onUploadCancelled(UploadTask task) {

            }
        };
        // When serviceName is empty, uploadFileByPath returns without uploading, and none of the
        // callbacks above fire.
        uploadFileByPath(file.getAbsolutePath(), serviceName, listener);
    }
    /**
     * Same copy-and-upload as uploadVideoToOSSNew but with no backend registration. Completion
     * reports the SDK's name, fileId and url plus imageUrl, and only completion deletes the copy.
     */
    public static void uploadVideoToOSS(String videopath, String ossName, String serviceName ,final String imageUrl, final VideoUploadCallback callback) {
        File mMp4File = new File(videopath);
        final  File file = new File(mMp4File.getParentFile(), ossName);
        FileUtils.copyFile(mMp4File.getAbsolutePath(), file.getAbsolutePath());
        UploadListener.BaseUploadListener listener = new UploadListener.BaseUploadListener(){
            @Override
            public void onUploading(UploadTask task) {

            }

            @Override
            public void onUploadFailed(UploadTask task, FailReason reason) {
                if (callback != null){
                    callback.onFail(reason.getCode(),reason.getMessage());
                }
            }

            @Override
            public void onUploadComplete(UploadTask task) {
                FileUtils.deleteFile(file.getAbsolutePath());
                if (callback != null){
                    callback.onSuccess(task.getResult().name,task.getResult().fileId,task.getResult().url,imageUrl);
                }
            }

            @Override
            public void onUploadCancelled(UploadTask task) {

            }
        };
        uploadFileByPath(file.getAbsolutePath(), serviceName, listener);
    }

    /**
     * Returns without any callback when either argument is empty; otherwise WantuService runs the
     * upload and listener receives its events.
     */
    public static void uploadFileByPath(final String path, final String serviceName, UploadListener listener) {
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(path)) {
            return;
        }
        final File file = new File(path);
        WantuService.getInstance().upload(file, listener, serviceName);
    }


    public static void uploadImageBankUrl(String filePath,
                                          final FileUploader.FileUploadListener listener) {
        // compressImage returns the path of a new JPEG in the feedImages cache directory, or null
        // if decoding or writing failed.
        String path = ImageUtils.compressImage(filePath);

        UploadFileWrapper fileWrapper = generateUploadFileWrapper(path,
                "mtopupload", listener);
        if(null != fileWrapper){
            FileUploader fileUploader = new FileUploader();

            String url = "https://images.example/album/ajax/image_upload_phone.json";
            // Sent as field imageBytes along with the logged-in memberId. The listener's onSuccess
            // turns the JSON reply into onUploadSuccess(imageUrl) or onError.
            fileUploader.asyncUpload(url,
                    LoginStorage.getInstance().getMemberId(),
                    fileWrapper.path, fileWrapper.listener);
        }
    }

    /**
     * 视频到我们自己的服务器
     * @param uploadVideoInfo 视频参数
     * @param responseListener 回调注册
     */
    public static void uploadVideoInfo(UploadVideoInfo uploadVideoInfo, NetDataListener responseListener){
        AliApiProxy aliApiProxy = new AliApiProxy();
        MtopWirelessVideoSyncmediauploadinfoRequest mtopWirelessVideoSyncmediauploadinfoRequest = new MtopWirelessVideoSyncmediauploadinfoRequest();
        // The same server-time ts, and the sgn that VideoUtil.getSecretNew derives from it, are
        // set on both the info object and the request, so the two agree.
        long ts = TimeStampManager.getServerTime();
        String sgn = VideoUtil.getSecretNew(ts);
        uploadVideoInfo.setSgn(sgn);
        uploadVideoInfo.setTs(ts);
        mtopWirelessVideoSyncmediauploadinfoRequest.setTs(ts);
        mtopWirelessVideoSyncmediauploadinfoRequest.setSgn(sgn);
        mtopWirelessVideoSyncmediauploadinfoRequest.setFileName(uploadVideoInfo.getFileName());
        // The file type is fixed to MP4 and the scene to feed for every call.
        mtopWirelessVideoSyncmediauploadinfoRequest.setFileType("MP4");
        mtopWirelessVideoSyncmediauploadinfoRequest.setAppId(uploadVideoInfo.getAppId());
        mtopWirelessVideoSyncmediauploadinfoRequest.setFileUrl(uploadVideoInfo.getFileUrl());
        mtopWirelessVideoSyncmediauploadinfoRequest.setFileId(uploadVideoInfo.getFileId());
        mtopWirelessVideoSyncmediauploadinfoRequest.setCoverImgUrl(uploadVideoInfo.getCoverImgUrl());
        mtopWirelessVideoSyncmediauploadinfoRequest.setTitle(LoginStorage.getInstance().getUserId()+ts);
        mtopWirelessVideoSyncmediauploadinfoRequest.setScene("feed");
        // The reply reaches responseListener as a NetResult whose data uploadVideoToOSSNew casts
        // to MtopWirelessVideoSyncmediauploadinfoResponse.
        aliApiProxy.asyncApiCacheCall(mtopWirelessVideoSyncmediauploadinfoRequest, MtopWirelessVideoSyncmediauploadinfoResponse.class,responseListener);
    }


    /**
     * Always returns a new, non-null wrapper.
     */
    private static UploadFileWrapper generateUploadFileWrapper(String path,
                                                               String bizCode, FileUploader.FileUploadListener listener) {
        UploadFileWrapper uploadFileWrapper = new UploadFileWrapper();
        uploadFileWrapper.path = path;
        uploadFileWrapper.listener = listener;
        return uploadFileWrapper;
    }

/**
 * Uploads a renamed copy of the video; the copy is kept after the upload.
 */
public static void uploadVideoToOSS1(String videopath, String ossName, String serviceName ,final String imageUrl, final VideoUploadCallback callback) {
    File mMp4File = new File(videopath);
    final  File file = new File(mMp4File.getParentFile(), ossName);
    FileUtils.copyFile(mMp4File.getAbsolutePath(), file.getAbsolutePath());
    UploadListener.BaseUploadListener listener = new UploadListener.BaseUploadListener(){
        @Override
        public void onUploading(UploadTask task) {

        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason reason) {
            if (callback != null){
                callback.onFail(reason.getCode(),reason.getMessage());
            }
        }

        @Override
        public void onUploadComplete(UploadTask task) {
            // Reports the SDK result fields as uploadVideoToOSS does, with imageUrl passed through
            // unchanged.
            if (callback != null){
                callback.onSuccess(task.getResult().name,task.getResult().fileId,task.getResult().url,imageUrl);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask task) {

        }
    };
    uploadFileByPath(file.getAbsolutePath(), serviceName, listener);
}


}
