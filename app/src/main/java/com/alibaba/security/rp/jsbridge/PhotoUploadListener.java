/*
 * Listener for one photo upload started by UploadPhotoJsApi, carrying the photo id, type, optional
 * sign and byte size. onProgress turns percentages into byte counts and posts them to the page as
 * rpUploadProgress events. onSuccess and onFailure each remove the photo's TaskCache entry and
 * then answer the bridge callback. They reply either with a JSON naming the stored object or with
 * an error holding photoType, photoId and errorMsg.
 */
package com.alibaba.security.rp.jsbridge;

import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.report.TraceReporter;
import com.alibaba.security.rp.utils.TaskCache;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

class PhotoUploadListener implements ITaskListener {
    final UploadPhotoJsApi api;
    final String photoId;
    final String photoType;
    final String sign;
    final long totalSize;

    /**
     * Arguments in order: the bridge API whose callback and webView are used, the photo id, the
     * photo type, the sign (null skips the sign suffix) and the total file size in bytes.
     */
    PhotoUploadListener(UploadPhotoJsApi uploadPhotoJsApi, String str, String str2, String str3, long l) {
        this.api = uploadPhotoJsApi;
        this.photoId = str;
        this.photoType = str2;
        this.sign = str3;
        this.totalSize = l;
    }

    @Override
    public void onWait(IUploaderTask task) {
    }

    @Override
    public void onStart(IUploaderTask task) {
        Log.e(UploadPhotoJsApi.TAG, "arup start upload");
    }

    @Override
    public void onResume(IUploaderTask task) {
    }

    @Override
    public void onPause(IUploaderTask task) {
    }

    @Override
    public void onSuccess(IUploaderTask task, ITaskResult taskResult) {
        // The cache entry is dropped before the result is parsed, so it is removed whether or not
        // a remote name is built.
        TaskCache.getInstance().remove(this.photoId);
        Map<String, String> map = taskResult.getResult();
        String log = UploadPhotoJsApi.TAG;
        log = "arup ITaskResult:" + taskResult.getResult();

        String remoteName = null;
        if (map != null && map.containsKey("x-arup-biz-ret")) {
            String bizRet = map.get("x-arup-biz-ret");
            JSONObject jsonObject = JSON.parseObject(bizRet);
            String ossBucketName = null;
            if (jsonObject != null && jsonObject.containsKey("ossBucketName")) {
                ossBucketName = jsonObject.getString("ossBucketName");
            }
            String ossObjectKey = null;
            if (jsonObject != null && jsonObject.containsKey("ossObjectKey")) {
                ossObjectKey = jsonObject.getString("ossObjectKey");
            }
            if (ossBucketName != null && ossObjectKey != null) {
                remoteName = "oss://" + ossBucketName + ":" + ossObjectKey;
            }

        }
        // Without both OSS fields the page gets an error with an empty errorMsg instead of a URL.
        if (remoteName == null) {
            Log.e(UploadPhotoJsApi.TAG, "remoteName:" + remoteName);
            WVResult error = new WVResult();
            error.addData("photoType", this.photoType);
            error.addData("photoId", this.photoId);
            error.addData("errorMsg", "");
            this.api.callback.error(error);
        } else {

            if (this.sign != null) {
                String tag = "sign=" + this.sign;
                try {
                    tag = URLEncoder.encode(tag, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                remoteName = remoteName + "@" + tag;
            }

            // The success payload carries only photoType and sourceUrl; photoId is not part of it.
            String fileJson = "{\"photoType\":\"" + this.photoType + "\",\"sourceUrl\":\"" + remoteName + "\"}";
            String tag2 = UploadPhotoJsApi.TAG;
            String message = "upload success,json:" + fileJson;

            this.api.callback.success(fileJson);
        }

    }

    @Override
    public void onFailure(IUploaderTask task, TaskError taskError) {
        Log.e(UploadPhotoJsApi.TAG, "arup  upload fail.");
        // taskError.info becomes errorMsg, and taskError.code is traced under RPException/RPUpload
        // before the page is told.
        TaskCache.getInstance().remove(this.photoId);
        WVResult error = new WVResult();
        error.addData("photoType", this.photoType);
        error.addData("photoId", this.photoId);
        error.addData("errorMsg", taskError.info);
        TraceReporter.sdkTrace("RPException", "RPUpload", "upload fail.", taskError.code, null, null);
        this.api.callback.error(error);
    }

    @Override
    public void onCancel(IUploaderTask task) {
    }

    @Override
    public void onProgress(IUploaderTask task, int percent) {
        // Sent bytes are estimated from the percentage: 40 percent of 25000 bytes gives 10000.0,
        // which is sent as the string "10000.0".
        float totalByteSent = ((percent / 100.0F) * this.totalSize);
        WVResult progress = new WVResult();
        progress.addData("totalBytesSent", String.valueOf(totalByteSent));
        progress.addData("totalBytesExpectedToSend", String.valueOf(this.totalSize));
        progress.setSuccess();
        String tag = UploadPhotoJsApi.TAG;
        String sentMessage = "upload progress-totalByteSent:" + totalByteSent;
        String tag2 = UploadPhotoJsApi.TAG;
        String expectedMessage = "uplaod progress-totalByteExpectedToSend:" + this.totalSize;

        // Progress reaches the page as an rpUploadProgress event through the API's webView, not
        // through the bridge callback, which answers only on success or failure.
        WVStandardEventCenter.postNotificationToJS(this.api.webView, "rpUploadProgress", progress.toJsonString());
    }
}
