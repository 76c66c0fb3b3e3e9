package com.alibaba.wireless.video.shortvideo.service;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.shortvideo.VideoUploadCallback;
import com.alibaba.wireless.sharelibrary.video.VideoUploadCallbackNew;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponseData;

/**
 * Video upload and query operations exposed as a framework Service, so the lifecycle methods
 * (init, resume, stop) also apply.
 */
public interface VideoService extends Service {

    /**
     * 上传视频
     *
     * @param filePath
     * @param title
     * @param callback 回调
     */
    void uploadVideo(String filePath, String title, VideoUploadCallback callback);



    /**
     * 新增上传结果新接口
     * @param filePath              本地视频路径
     * @param title                 视频标题
     * @param appId                 视频业务id
     * @param appSecret             视频授权id
     * @param callback              回调
     */
    void uploadVideoNew(String filePath, String title,long appId,String appSecret, VideoUploadCallbackNew callback);


    /**
     * 获取视频详情
     *
     * @param vid
     * @param includePlayInfo
     * @param responseListener
     */
    void getVideoDetail(long vid, boolean includePlayInfo , VideoResponseListener responseListener);

    /**
     * Looks up a video through the micro-supply feed API, using the configured app id and scene.
     * The result arrives through the second onDataArrive overload.
     */
    void getVideoDetailMicroSupply(long vid, VideoResponseListener responseListener);

    /**
     * 获取自己的视频列表
     */
    void getVideoList(String status, int page, V5RequestListener<TaobaoSvideoQueryPagedVideosResponseData> uiMsgListener);

    /**
     * 管理视频
     */
    void manageVideo(long vid, String title, String tags, String coverImgUrl, String desc,long action);
}
