package com.taobao.avplayer;

import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;

import java.util.List;

/**
 * 播放控制、视频尺寸信息 接口
 */
public interface IDWVideo {

    /**
     * 开始播放视频
     */
    void startVideo();

    /**
     * 暂停视频播放
     */
    void pauseVideo();

    /**
     * 继续播放视频
     */
    void playVideo();

    /**
     * 重试播放视频
     */
    void retryVideo();

    /**
     * 关闭当前视频
     */
    void closeVideo();

    /**
     * 设置是否循环播放
     * @param loop
     */
    void setVideoLoop(boolean loop);

    /**
     * seek 到指定位置
     * @param position
     */
    void seekTo(int position);

    /**
     * 立即 seek 到指定位置
     * @param position
     */
    void instantSeekTo(int position);

    /**
     * 视频播放状态
     */
    int getVideoState();

    /**
     * 视频播放状态2
     */
    int getVideoState2();

    /**
     * 播放当前时长
     */
    int getCurrentPosition();

    /**
     * 播放视频总时长
     */
    int getDuration();

    /**
     * 播放视频音量大小(0-1)
     * @param volume
     */
    void setVolume(float volume);

    /**
     * 设置系统音量
     * @param volume
     */
    void setSysVolume(float volume);

    /**
     * 获取系统音量大小
     */
    float getSysVolume();


    /**
     * 视频尺寸： 获取播放器画布宽度
     */
    int getSurfaceWidth();

    /**
     * 视频尺寸： 获取播放器画布高度
     */
    int getSurfaceHeight();

    /**
     * 全向视频 切换屏幕模式
     */
    void toggleScreen();

    /**
     * 视频刷新屏幕
     */
    void refreshScreen();

    /**
     * hitTest 命中测试
     * @param list 混合坐标数组
     */
    List<HitTestResult> hitTest(List<HitTestRequest> list);

    /**
     * 更新 FOV 各个分量
     * @param hAngle 水平角度
     * @param vAngle 垂直角度
     * @param aspect hAngle 与 vAngle 的纵横比
     */
    void setFov(float hAngle, float vAngle, float aspect);

    /**
     * Playback preparation and listener registration carry no contract here beyond their
     * signatures.
     */
    void asyncPrepareVideo();

    void prepareToFirstFrame();

    /**
     * Whether a second registration of the same type adds a listener or replaces the first is left
     * to the implementation.
     */
    void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener);

    void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener listener);

    void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener);

    void registerIDWVideoLayerListener(IDWVideoLayerListener listener);
}
