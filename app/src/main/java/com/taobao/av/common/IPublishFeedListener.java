package com.taobao.av.common;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONObject;

/**
 * Callbacks for the publish flow. Start and progress callbacks arrive on the UI thread, but
 * onCoverUploadSuccess is called directly on the upload listener's thread.
 */
public interface IPublishFeedListener {
    /**
     * 视频上传失败的回调接口
     *
     * @param errCode
     * @param errMsg
     * @param errAddition
     */
    public void onVideoUploadError(String errCode, String errMsg, String errAddition);


    /**
     * 视频上传成功
     * @param uploadFileInfo 上传文件的信息
     * @param serverPath 上传视频的在服务器的地址
     */
    public void onVideoUploadSuccess(UploadFileInfo uploadFileInfo, String serverPath);


    /**
     * 封面上传成功
     * @param uploadFileInfo 上传文件的详情
     * @param serverPath 上传封面的在云端的地址
     */
    public void onCoverUploadSuccess(UploadFileInfo uploadFileInfo, String serverPath);

    /**
     * 视频上传进度
     *
     * @param uploadProgress
     */
    public void onVideoUploadProgress(int uploadProgress);


    /**
     * Receives the response data object on success of the feed request.
     */
    public void onPublishFeedSuccess(JSONObject jo);

    /**
     * errMsg is a localized generic message unless the server code starts with FAIL_BIZ, in which
     * case it is the server message.
     */
    public void onPublishFeedError(String errMsg);

    /**
     * 封面上传失败的回调接口
     *
     * @param errCode
     * @param errMsg
     * @param errAddition
     */
    public void onCoverUploadError(String errCode, String errMsg, String errAddition);

    /**
     * 封面上传进度
     *
     * @param uploadProgress
     */
    public void onCoverUploadProgress(int uploadProgress);

    /**
     * 通知封面上传开始
     */
    public void onCoverUploadStart();

    /**
     * 通知视频上传开始
     */
    public void onVideoUploadStart();

}
