/*
 * Reports each publishing stage to a mission created by the session bootstrap. Every Begin method
 * opens a named function (publish, uploadImage or uploadVideo), and the matching Success or Failed
 * method closes that same name, so calls must pair up by name. Successes attach a result map, and
 * failures pass false with the error.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TrackingSupport;
import com.taobao.tixel.dom.v1.Track;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PublishTrackerImpl implements PublishTracker {

    private TixelMission mTixelMission;

    public PublishTrackerImpl(SessionClient client) {
        SessionBootstrap bootstrap = client.getBootstrap();
        mTixelMission = bootstrap.createMission(client);
    }

    @Override
    public void publishBegin() {
        //开始发布
        mTixelMission.functionStart("publish");
    }

    @Override
    public void publishSuccess(String videoId) {
        //发布成功
        Map<String, Object> map = new HashMap<>();
        map.put("videoId", videoId);
        mTixelMission.functionEnd("publish", map);
    }

    @Override
    public void publishFailed(Throwable error) {
        // Ends the function opened by publishBegin, marked as failed.
        mTixelMission.functionEnd("publish", false, error);
    }

    @Override
    public void uploadImageBegin(String localPath) {
        //开始上传图片
        mTixelMission.functionStart("uploadImage");
    }

    @Override
    public void uploadImageSuccess(String localPath, String imageUrl) {
        //上传图片成功
        Map<String, Object> map = new HashMap<>();
        map.put("imageUrl", imageUrl);
        // File.length gives 0 for a missing file, and any exception, such as one from a null path,
        // is swallowed, so the upload still ends with only imageUrl recorded.
        try {
            File file = new File(localPath);
            long length = file.length();
            map.put("fileSize", length);
        }
        catch (Exception e) {
        }
        mTixelMission.functionEnd("uploadImage", map);
    }

    @Override
    public void uploadImageFailed(Throwable error) {
        mTixelMission.functionEnd("uploadImage", false, error);
    }

    @Override
    public void uploadVideoBegin(String localPath) {
        //开始上传视频
        mTixelMission.functionStart("uploadVideo");
    }

    @Override
    public void uploadVideoSuccess(String localPath, String videoUrl, String fileId) {
        //上传视频成功
        Track track = TrackingSupport.getMediaMetadata(localPath);
        Map<String, Object> map = new HashMap<>();
        map.put("mediaTrack", track);
        map.put("fileId", fileId);
        map.put("videoUrl", videoUrl);
        mTixelMission.functionEnd("uploadVideo", map);
    }

    @Override
    public void uploadVideoFailed(Throwable error) {
        mTixelMission.functionEnd("uploadVideo", false, error);
    }
}
