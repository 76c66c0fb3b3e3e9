/*
 * Adapts a TBDWInstance video player to the IPlayable interface and forwards its lifecycle to an
 * EventListener. init builds the player from PlayableAttrs, registers this object as lifecycle
 * listener and root-view click hook, and keeps the player and its root view. play, seek, position
 * and the state checks then delegate to it. Start, completion and clicks become
 * PlayableStartEvent, PlayableEndEvent and PlayableClickEvent, passed to the listener. destroy
 * releases the player and clears the listener, after which every delegating method returns its
 * empty default.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.playable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.TBDWInstance;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs.PlayableAttrs;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback.EventListener;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.BaseEvent;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.PlayableClickEvent;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.PlayableEndEvent;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.event.PlayableStartEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

public class InteractPlayable implements IPlayable, IDWVideoLifecycleListener {
    public TBDWInstance tbdwInstance;
    /**
     * Created eagerly with the class and returned by playable(), so all callers of playable()
     * share this one object.
     */
    private static InteractPlayable instance = new InteractPlayable();

    public static IPlayable playable() {
        return instance;
    }

    private FrameLayout playableRootView;

    private EventListener listener;

    @Override
    public IPlayable setListener(EventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With no listener, an event is dropped and counts as unhandled; otherwise the listener's
     * result reaches the caller, such as the click hook.
     */
    boolean fireEvent(BaseEvent event) {
        if (this.listener != null) {
            return listener.handleEvent(event);
        } else {
            return false;
        }
    }

    /**
     * @param context
     * @param width   宽度
     * @param height  高度
     * @param attrs   额外属性
     */
    @Override
    public void init(final Context context, int width, int height, PlayableAttrs attrs) {
        // The context must be an Activity, or this cast throws ClassCastException.
        TBDWInstance.TBBuilder builder = new TBDWInstance.TBBuilder((Activity) context);
        // Non-positive sizes are not passed, which leaves the builder's own defaults.
        if (height > 0) {
            builder.setHeight(height);
        }
        if (width > 0) {
            builder.setWidth(width);
        }
        //视频地址
        builder.setVideoUrl(attrs.videoURL);
        //不播放广告
        builder.setNeedAD(false);
        //bizCode
        if (!TextUtils.isEmpty(attrs.bizCode)) {
            builder.setBizCode(attrs.bizCode);
        }
        //视频id
        if (!TextUtils.isEmpty(attrs.videoId)) {
            builder.setVideoId(attrs.videoId);
        }
        //video互动id
        if (!TextUtils.isEmpty(attrs.interactiveId)) {
            // interactiveId and userId must be decimal strings; otherwise Long.valueOf throws
            // NumberFormatException.
            builder.setInteractiveId(Long.valueOf(attrs.interactiveId));
        }
        //用户id
        if (!TextUtils.isEmpty(attrs.userId)) {
            builder.setUserId(Long.valueOf(attrs.userId));
        }
        //videoSource
        if (!TextUtils.isEmpty(attrs.videoSource)) {
            builder.setVideoSource(attrs.videoSource);
        }

        if (attrs.UTParams != null) {
            builder.setUTParams(getUTParams(attrs.UTParams));
        }
        // mode must be non-null; a value other than mute or normal leaves the mute and interactive
        // settings at builder defaults.
        if (attrs.mode.equals("mute")) {
            builder.setMute(true);
            builder.setShowInteractive(false);
        } else if (attrs.mode.equals("normal")) {
            builder.setMute(false);
            builder.setShowInteractive(true);
            builder.setNeedScreenButton(true);
        }

        // This runs after the mode branch and wins: mode normal with needScreenButton false ends
        // with no screen button.
        if (attrs.needScreenButton) {
            builder.setNeedScreenButton(true);
        } else {
            builder.setNeedScreenButton(false);
        }

        // An unrecognised ratio string is ignored, and the builder default applies.
        if (!TextUtils.isEmpty(attrs.aspectRatio)) {
            if ("CENTER_CROP".equals(attrs.aspectRatio)) {
                builder.setVideoAspectRatio(DWAspectRatio.DW_CENTER_CROP);
            } else if ("FIT_CENTER".equals(attrs.aspectRatio)) {
                builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_CENTER);
            } else if ("FIT_X_Y".equals(attrs.aspectRatio)) {
                builder.setVideoAspectRatio(DWAspectRatio.DW_FIT_X_Y);
            }
        }

        if (attrs.hidenMiniProgressBar) {
            builder.hiddenMiniProgressBar(true);
        } else {
            builder.hiddenMiniProgressBar(false);
        }

        // A resumed playback turns off the first-play UT flag.
        if (attrs.isContinuePlay) {
            builder.setNeedFirstPlayUT(false);
        }

        if (attrs.showBackCover) {
            builder.setNeedBackCover(true);
        }

        // A cover URL adds a center-cropped image as the front cover.
        if (attrs.cover != null) {
            TUrlImageView imageFrontView = new TUrlImageView(context);
            imageFrontView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageFrontView.setImageUrl(attrs.cover);
            DWFrontCover frontCover = new DWFrontCover();
            frontCover.setFrontCoverView(imageFrontView);
            builder.setNeedFrontCover(true);
            builder.setFrontCoverData(frontCover);
        }
        final TBDWInstance mDWInstance = builder.create();
        /**注册IDWVideoLifecycleListener对视频播放生命周期做监听*/
        mDWInstance.setVideoLifecycleListener(this);
        if (!attrs.showCloseButton) {
            mDWInstance.hideCloseView();
        }

        // The root view must be a FrameLayout, or this cast throws; PlayableManager attaches this
        // view to the list component.
        playableRootView = (FrameLayout) mDWInstance.getView();
        if (attrs.mode.equals("mute")) {
            setPlayableViewUnClickable(playableRootView);
        }
        tbdwInstance = mDWInstance;
        mDWInstance.setRootViewClickListener(new IDWRootViewClickListener() {
            @Override
            public boolean hook() {
                // The hook returns whatever the listener reports, or false when there is none.
                return fireEvent(new PlayableClickEvent(InteractPlayable.this));
            }
        });

    }

    public void mute(boolean status) {
        if (tbdwInstance == null) {
            return;
        }
        tbdwInstance.mute(status);
    }

    @Override
    public void play() {
        if (this.tbdwInstance == null) {
            return;
        }
        tbdwInstance.start();
    }

    @Override
    public void destroy() {
        if (tbdwInstance == null) {
            return;
        }
        // The lifecycle listener is removed before the player is destroyed, so callbacks raised
        // during teardown no longer reach this object.
        tbdwInstance.setVideoLifecycleListener(null);
        tbdwInstance.destroy();
        // Dropping the listener keeps any later event on this object from reaching the old
        // manager.
        setListener(null);
        playableRootView = null;
        tbdwInstance = null;

    }

    @Override
    public int position() {
        if (tbdwInstance == null) {
            // -1 marks no player; PlayableManager reads position only while playing or paused, and
            // both are false without a player.
            return -1;
        }
        return tbdwInstance.getCurrentPosition();
    }

    @Override
    public void seek(int position) {
        if (tbdwInstance == null) {
            return;
        }
        tbdwInstance.seekTo(position);
    }

    @Override
    public View getPlayableView() {
        return playableRootView;
    }

    @Override
    public void setPlayableBackgroundColor(int color) {
        if (tbdwInstance == null) {
            return;
        }
        tbdwInstance.setVideoBackgroundColor(color);
    }

    // 视频状态 1 表示播放中
    @Override
    public boolean playing() {
        if (tbdwInstance == null) {
            return false;
        }
        return tbdwInstance.getVideoState() == 1;
    }

    // 视频状态 2 表示已暂停
    @Override
    public boolean paused() {
        if (tbdwInstance == null) {
            return false;
        }
        return tbdwInstance.getVideoState() == 2;
    }

    /**
     * Keys are turned into strings. Every value must already be a String or the cast throws
     * ClassCastException, and a null value is stored as null.
     */
    private HashMap<String, String> getUTParams(JSONObject jsonObject) {
        HashMap<String, String> UTParams = new HashMap<>();
        for (Object key : jsonObject.keySet()) {
            String newKey = String.valueOf(key);
            UTParams.put(newKey, (String) jsonObject.get(newKey));
        }
        return UTParams;
    }

    private void resetPlayableBackground() {
        if (tbdwInstance == null) {
            return;
        }
        // Black replaces the transparent background that PlayableManager sets before play.
        tbdwInstance.setVideoBackgroundColor(Color.BLACK);
    }

    private void setPlayableViewUnClickable(ViewGroup playableViewGroup) {

    }

    public void onActivityPause() {
        if (tbdwInstance == null) {
            return;
        }

        // Without a listener, start and completion are not forwarded while the activity is paused,
        // so PlayableManager neither seeks nor tears down then.
        tbdwInstance.setVideoLifecycleListener(null);
    }

    public void onActivityResume() {
        if (tbdwInstance == null) {
            return;
        }
        // Re-registers this object so that events resume after the activity returns.
        tbdwInstance.setVideoLifecycleListener(this);
    }

    @Override
    public void onVideoStart() {
        // The start event goes out first so PlayableManager can seek to a saved position; the
        // background is then reset to black.
        fireEvent(new PlayableStartEvent(this));
        resetPlayableBackground();
    }

    @Override
    public void onVideoSeekTo(int currentTime) {

    }

    @Override
    public void onVideoPause(boolean userAction) {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoProgressChanged(int playedTime, int bufferedTime, int totalTime) {

    }

    @Override
    public void onVideoComplete() {
        // Defaults to false when the player is gone; on completion PlayableManager destroys only
        // players that are not full screen.
        boolean isFullScreen = false;
        if (tbdwInstance != null) {
            isFullScreen = tbdwInstance.isFullScreen();
        }
        fireEvent(new PlayableEndEvent(this, isFullScreen));
    }

    @Override
    public void onVideoFullScreen() {

    }

    @Override
    public void onVideoNormalScreen() {

    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoPrepared(Object arg) {

    }

    @Override
    public void onVideoInfo(Object arg1, int arg2, int arg3) {

    }

    @Override
    public void onVideoError(Object arg1, int arg2, int arg3) {
        // On error, the background also returns to black.
        resetPlayableBackground();

    }
}
