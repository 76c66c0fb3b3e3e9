/*
 * Callbacks through which a cloud-render session reports its lifecycle: creation success or
 * failure, first frame, connection state and quality, disconnection, stream errors, recording,
 * frame delay, downloads, event results and RTC initialisation. Failures carry an Error with a
 * code and a message.
 */
package com.taobao.taopai.business.cloudrender;

import com.taobao.trtc.api.TrtcDefines;

public interface ICloudRenderStateListener {
    /**
     * 云端渲染创建成功，返回当前云端id，方便后续使用。
     */
    void onCreateSuccess(String cloudId);

    /**
     * 云端渲染数据接受成功。
     */
    void onFirstRenderData();

    /**
     * 云端渲染创建失败，返回对应错误信息
     *
     * @param error 错误信息
     */
    void onCreateFail(Error error);

    /**
     * Unlike onConnectSpeed and onDisConnected, this callback carries no cloud id, only the TRTC
     * connection state.
     */
    void onConnectStateChanged(TrtcDefines.TrtcMediaConnectionState state);

    void onConnectSpeed(String cloudId, TrtcDefines.TrtcNetWorkQuality quality);

    void onDisConnected(String cloudId);

    void onStreamError(int code, String desc);

    void onRecordStart(String reason);

    void onRecordStop(String reason);

    void onRecordTimeChange(long time);

    void onFrameDelay(long frameDelay);

    void onDownloadStart(String softInfo);

    /**
     * @param softInfo 入口信息
     * @param path     下载后路径
     * @param error    错误信息
     */
    void onDownloadFinish(String softInfo, String path, Error error);

    void onEventResult(String value1, int code, String errMsg);

    /**
     * 下载进度
     */
    void onDownloadProgress(String url, int progress);

    void onArtcInit(boolean init);
}
