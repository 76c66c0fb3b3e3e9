/*
 * Adapts the shared IVideo interface onto TaopaiCenter. init and video picking pass straight
 * through. uploadVideoNew wraps the path in a VideoModel, runs the upload and maps the listener's
 * completion or error onto the caller's callback. Start and progress events are dropped, so the
 * caller hears only the final outcome.
 */
package com.alibaba.wireless.video.shortvideo.bundle;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.sharelibrary.video.UploadVideoInfo;
import com.alibaba.wireless.sharelibrary.video.VideoUploadCallbackNew;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.util.ArrayList;

public class VideoImpl implements IVideo {

    @Override
    public void init() {
        TaopaiCenter.init();
    }

    @Override
    public void uploadVideoNew(String localFilePath, String scene,long appId, String fileName, final VideoUploadCallbackNew uploadCallback) {

        VideoModel videoModel = new VideoModel();
        videoModel.localFilePath = localFilePath;
        // A null or empty path skips naming and leaves fileName at the VideoModel's initial value.
        if(!TextUtils.isEmpty(localFilePath)){
            // For /sdcard/a.mp4 at millis 1234 the name becomes 1234.mp4. With no dot in the path,
            // lastIndexOf gives -1 and substring throws; the catch then leaves fileName unset.
            try{
                // timestamp-based name that keeps the local file's extension
                videoModel.fileName = System.currentTimeMillis()+localFilePath.substring(localFilePath.lastIndexOf("."));
            }catch (Exception ex){

            }
        }
        TaopaiCenter.upload(videoModel, new VideoUplpadLister() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onComplete(ShareVideoInfo info) {
                // Only the cover URL and file id are carried from ShareVideoInfo into the result.
                UploadVideoInfo uploadVideoInfo = new UploadVideoInfo();
                uploadVideoInfo.setCoverImgUrl(info.coverUrl);
                uploadVideoInfo.setFileId(info.fileId);
                uploadCallback.onSuccess(uploadVideoInfo);
            }

            @Override
            public void onError() {
                // Every failure reaches the caller as code 1 with an empty message, since onError
                // receives no detail.
                uploadCallback.onFail(1,"");
            }
        });
    }

    @Override
    public void startTaopaiVideoPick(Activity activity, int resultCode, boolean enableCompress,boolean enableScreenRecorder, int maxDuration) {
        TaopaiCenter.startVideoPick(activity, resultCode, enableCompress, enableScreenRecorder, maxDuration);
    }

    @Override
    public ArrayList<String> getInitDependency() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public void preInit(JSONObject config) {

    }

    @Override
    public String getLocation() {
        // Package string reported as this implementation's location.
        return "com.alibaba.wireless.video.shortvideo";
    }
}
