/*
 * Configures and drives a MediaPlayCenter engine. Each of the four constructors sets the engine up
 * for one use: a video with controls at a known URL, a video with controls reporting to a
 * lifecycle listener, a video without controls that requests full screen, or a still image shown
 * through an image view. The other methods forward to the engine; start(videoPath) and setup(path)
 * set a URL and call setup before playback. isMute is tracked locally, so setMute reaches the
 * engine only on a change.
 */
package com.alibaba.wireless.video.tool.practice.common.player;

import android.content.Context;
import android.view.View;

import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.SqTUrlImageView;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaLoopCompleteListener;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

/**
 * DESC: 淘宝播放器自定义管理类
 */
public class VideoPlayerManager {

    /**
     * 播放器引擎类
     */
    private MediaPlayCenter mMediaPlayCenter;

    /**
     * 是否禁音
     */
    private boolean isMute = false;

    /**
     * brief constructor.
     *
     * @param context     内容上下文
     * @param mVideoPath  视频地址
     */
    public VideoPlayerManager(Context context, String mVideoPath) {


        // Configures a looping video with controls but no full-screen button, and calls setup at
        // the end so the URL is prepared before start.
        mMediaPlayCenter = new MediaPlayCenter(context);

        // 配置视频播放业务名：community为社区ugc视频
        mMediaPlayCenter.setBizCode("community");
        // 设置视频地址信息
        mMediaPlayCenter.setMediaUrl(mVideoPath);
        // 设置是否需要播放控制条， false不展示， true 展示
        mMediaPlayCenter.setNeedPlayControlView(true);
        // 设置播放控制条是否带全屏按钮
        mMediaPlayCenter.setNeedScreenButton(false);
        // 设置播放的媒体类型，视频MediaType.VIDEO,图片MediaType.PIC
        mMediaPlayCenter.setMediaType(MediaType.VIDEO);
        // 设置是否视频循环播放
        mMediaPlayCenter.setVideoLoop(true);
        // 设置是否静音播放
        mMediaPlayCenter.setMute(isMute);
        // 设置是否需要全屏
        mMediaPlayCenter.setRequestFullScreen(false);
        // 播放器类型
        mMediaPlayCenter.setPlayerType(3);
        // 设置播放场景类型
        mMediaPlayCenter.setScenarioType(2);
        // 播放资源就绪后准备
        mMediaPlayCenter.setup();


    }



    /**
     *  视频播放用的
     * @param context
     * @param mediaLifecycleListener
     */
    VideoPlayerManager(Context context, IMediaPlayLifecycleListener mediaLifecycleListener) {
        // TaobaoPlayerView uses this one. It sets no URL and does not call setup, leaving both to
        // start(videoPath), and the listener given here receives all lifecycle callbacks.
        mMediaPlayCenter = new MediaPlayCenter(context);

        mMediaPlayCenter.setBizCode("community");
        mMediaPlayCenter.setNeedPlayControlView(true);
        mMediaPlayCenter.setNeedScreenButton(false);
        mMediaPlayCenter.hiddenMiniProgressBar(true);
        mMediaPlayCenter.setMediaType(MediaType.VIDEO);
        mMediaPlayCenter.setPlayerType(3);
        mMediaPlayCenter.setScenarioType(2);
        mMediaPlayCenter.setMediaLifecycleListener(mediaLifecycleListener);
        mMediaPlayCenter.setVideoLoop(true);
    }


    /**
     *  视频播放用的
     * @param context
     */
    public VideoPlayerManager(Context context) {
        // Also leaves the URL unset, so setup(path) or start(videoPath) must follow before
        // playback. isMute is still false at this point, so the engine is told to play unmuted.
        mMediaPlayCenter = new MediaPlayCenter(context);

        mMediaPlayCenter.setBizCode("community");
        mMediaPlayCenter.setNeedPlayControlView(false);
        mMediaPlayCenter.setNeedScreenButton(false);
        mMediaPlayCenter.hiddenMiniProgressBar(true);
        mMediaPlayCenter.setMediaType(MediaType.VIDEO);
        mMediaPlayCenter.setVideoLoop(true);
        mMediaPlayCenter.setMute(isMute);
        mMediaPlayCenter.setRequestFullScreen(true);
        // 播放器类型
        mMediaPlayCenter.setPlayerType(3);
        // 设置播放场景类型
        mMediaPlayCenter.setScenarioType(2);

        //hide controller defaultly
        mMediaPlayCenter.hideController();

    }


    /**
     * brief 图片播放
     *
     * @param context
     * @param path
     */
    public VideoPlayerManager(Context context, String path, final boolean isImage) {


        // Chosen by its three-argument signature. path is shown as a picture: the URL is given to
        // the image view before the view is handed to the engine and setup runs.
        mMediaPlayCenter = new MediaPlayCenter(context);


        // 配置视频播放业务名：community为社区ugc视频
        mMediaPlayCenter.setBizCode("community");
        // 设置是否需要播放控制条
        mMediaPlayCenter.setNeedPlayControlView(false);
        // 设置播放控制条是否带全屏按钮
        mMediaPlayCenter.setNeedScreenButton(false);
        // 设置播放的媒体类型，视频MediaType.VIDEO,图片MediaType.PIC
        mMediaPlayCenter.setMediaType(MediaType.PIC);
        // 设置是否需要全屏
        mMediaPlayCenter.setRequestFullScreen(false);
        // 播放器类型
        mMediaPlayCenter.setPlayerType(3);
        // Player type 3 and scenario type 2 are the same values every constructor uses.
        mMediaPlayCenter.setScenarioType(2);

        // 图片
        SqTUrlImageView imageView = new SqTUrlImageView(context);
        imageView.asyncSetImageUrl(path);
        mMediaPlayCenter.setPicImageView(imageView);

        // 播放资源就绪后准备
        mMediaPlayCenter.setup();
    }


    public void setup(String path) {
        // Sets a new URL and prepares it without starting playback; call start afterwards.
        mMediaPlayCenter.setMediaUrl(path);
        // 播放资源就绪后准备
        mMediaPlayCenter.setup();
    }


    /**
     * 播放监听
     *
     * @param playerListener
     */
    public void setPlayerListener(PlayerListener playerListener) {
        mMediaPlayCenter.setMediaLifecycleListener(playerListener);
    }


    /**
     * 循环播放完成监听
     *
     * @param playerListener
     */
    public void setLoopCompleteListener(IMediaLoopCompleteListener playerListener) {
        mMediaPlayCenter.setMediaLoopCompleteListener(playerListener);
    }


    /**
     * Sets lifecycle listener.
     *
     * @param listener the listener
     */
    public void setLifecycleListener(IMediaPlayLifecycleListener listener) {
        mMediaPlayCenter.setMediaLifecycleListener(listener);
    }


    /**
     * 开始播放
     */
    public void start() {
        mMediaPlayCenter.start();
    }


    /**
     * 未在播放时继续播放
     */
    public void resume() {
        // Starts only when the engine is not playing, so resume during playback does nothing.
        if (!mMediaPlayCenter.isPlaying()) {
            mMediaPlayCenter.start();
        }
    }

    /**
     * 播放视频
     *
     * @param videoPath
     */
    public void start(String videoPath) {
        // The current media is released only while it is playing. The new URL is then set,
        // prepared and started, in that order.
        if (mMediaPlayCenter.isPlaying()) mMediaPlayCenter.release();
        mMediaPlayCenter.setMediaUrl(videoPath);
        // 播放资源就绪后准备
        mMediaPlayCenter.setup();
        mMediaPlayCenter.start();
    }


    /**
     * 是否循环播放
     *
     * @param hasLoop
     */
    public void setVideoLoop(boolean hasLoop) {
        mMediaPlayCenter.setVideoLoop(hasLoop);
    }


    /**
     * 判断是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return mMediaPlayCenter.isPlaying();
    }


    /**
     * 调整进度
     *
     * @param playProgress 目标进度
     */
    public void seekTo(int playProgress) {
        mMediaPlayCenter.seekTo(playProgress);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        mMediaPlayCenter.pause();
    }


    /**
     * 销毁播放器引擎
     */
    public void destroy() {
        // Releases the media first, then destroys the engine; TaobaoPlayerView calls this before
        // building a replacement.
        mMediaPlayCenter.release();
        mMediaPlayCenter.destroy();
    }


    public void hideController() {
        mMediaPlayCenter.hideController();
    }


    /**
     * GET 获取播放器View
     *
     * @return
     */
    public View getVideoView() {
        return mMediaPlayCenter.getView();
    }


    /**
     * 获取视频地址信息
     *
     * @return
     */
    public String getVideoPath() {
        return mMediaPlayCenter.getMediaPlayUrl();
    }


    /**
     * 获取视频长度
     *
     * @return
     */
    public int getVideoDuration() {
        return mMediaPlayCenter.getDuration();
    }


    /**
     * set display mode
     *
     * @param mediaAspectRatio the media aspect ratio
     */
    public void setMediaAspectRatio(MediaAspectRatio mediaAspectRatio) {

        mMediaPlayCenter.setMediaAspectRatio(mediaAspectRatio);
    }


    public void setMute(boolean state) {
        // Skips the engine call when the state is unchanged; for example, setMute(false) on a new
        // manager does nothing. Only the first and third constructors pass isMute to the engine at
        // build time.
        if (isMute == state) return;
        isMute = state;
        mMediaPlayCenter.mute(state);
    }

    /**
     * 静音模式
     */
    public boolean isMute() {
        return isMute;
    }


    /**
     * Gets media play center.
     *
     * @return the media play center
     */
    public MediaPlayCenter getMediaPlayCenter() {
        // Exposes the engine itself, so mute calls made on it directly are not reflected in
        // isMute.
        return mMediaPlayCenter;
    }

}
