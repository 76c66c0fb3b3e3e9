// Stand-in for the class com.taobao.taolive.sdk.ui.component.VideoFrame of the live-room SDK (com.taobao.taolive), joined to the tree's copy of the same class, com.taobao.taolive.ui.VideoFrame (src/main/java/com/taobao/taolive/ui/VideoFrame.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.taolive.sdk.ui.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.ui.view.PassEventRelativeLayout;
import com.taobao.taolive.ui.view.VideoViewManager;
import com.taobao.taolive.utils.IHandler;
import com.taobao.taolive.utils.StringUtil;
import com.taobao.taolive.utils.TaoLiveConfig;
import com.taobao.taolive.utils.TaoLog;
import com.taobao.taolive.utils.WeakHandler;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.taobao.taolive.ui.*;

public class VideoFrame extends com.taobao.taolive.ui.VideoFrame {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public VideoFrame(Context context) {
        super(context);
    }

    public void onStopTrackingTouch(boolean isLive) {
    }

    public void stop(java.lang.String bizScene, boolean sceneChanged) {
    }

    public void directPlay(com.alibaba.fastjson.JSONObject mediaInfo, java.lang.String streamUrl, boolean oldSDK) {
    }

    public void setStreamUrl(java.lang.String streamUrl, boolean oldSDK) {
    }

    public void backFromLinkLive() {
    }

    public void blockTouchEvent(boolean p0) {
    }

    public void changeStream(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }

    public void changeTimeShiftLive(int p0) {
    }

    public void changeToLinkLive(android.view.SurfaceView p0) {
    }

    public void changeToShortDelayLive(int p0, int p1, int p2) {
    }

    public void disableSmallWindow(boolean p0) {
    }

    public void enableFastMode(boolean p0) {
    }

    public void enableVRMode(boolean p0, int p1, int p2, int p3) {
    }

    public void enableVideoClickDetect(boolean p0) {
    }

    public android.view.View getContentView() {
        Object v = values.get("ContentView");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public com.taobao.taobaoavsdk.widget.extra.PlayerController2 getPlayerController() {
        Object v = values.get("PlayerController");
        return v instanceof com.taobao.taobaoavsdk.widget.extra.PlayerController2 ? (com.taobao.taobaoavsdk.widget.extra.PlayerController2) v : null;
    }

    public void hide() {
    }

    public void hideGoHomeBtn() {
    }

    public void onCreateView(android.view.ViewStub p0, java.lang.String p1, int p2) {
    }

    public void onPlayProgress(int p0) {
    }

    public boolean pausePlay() {
        return false;
    }

    public void playStreamUrl(java.lang.String p0, boolean p1, boolean p2) {
    }

    public void playStreamUrl(java.lang.String p0, boolean p1, boolean p2, int p3, boolean p4) {
    }

    public void resumePlay() {
    }

    public void retry() {
    }

    public void seekTo(int p0) {
    }

    public void setBackBtnText(java.lang.String p0) {
        values.put("BackBtnText", p0);
    }

    public void setCoverImg(android.graphics.drawable.Drawable p0, boolean p1) {
    }

    public void setExtraConfig(java.lang.String p0, java.lang.String p1) {
    }

    public java.lang.Object setIOnVideoViewTouchListener(com.taobao.taolive.sdk.ui.component.VideoFrame.IOnVideoViewTouchListener p0) {
        values.put("IOnVideoViewTouchListener", p0);
        return null;
    }

    public java.lang.Object setISeekStopTrackingListener(com.taobao.taolive.sdk.ui.component.VideoFrame.ISeekStopTrackingListener p0) {
        values.put("ISeekStopTrackingListener", p0);
        return null;
    }

    public void setMute(boolean p0) {
        values.put("Mute", p0);
    }

    public java.lang.Object setOnVideoErrorClickListener(com.taobao.taolive.sdk.ui.component.VideoFrame.IOnVideoErrorClickListener p0) {
        values.put("OnVideoErrorClickListener", p0);
        return null;
    }

    public void setOnVideoStatusListener(com.taobao.taolive.sdk.ui.view.IOnVideoStatusListener p0) {
        values.put("OnVideoStatusListener", p0);
    }

    public void setPlayRate(float p0) {
        values.put("PlayRate", p0);
    }

    public void setVideoDefinition(java.lang.String p0) {
        values.put("VideoDefinition", p0);
    }

    public void setVideoErrorInfo(java.lang.String p0, android.view.View p1) {
    }

    public void show() {
    }

    /** Shows the error view of the frame; anchorLeave and errorCode are for subclasses' texts. */
    public void showVideoError(boolean anchorLeave, int errorCode) {
        showVideoError();
    }

    public void toFullscreen() {
    }

    public void toHalfscreen(int p0) {
    }

    public void trackVideoEnd() {
    }

    public void updateLayout(android.view.ViewGroup.LayoutParams p0) {
    }

    public void updateLinkLiveState(boolean p0) {
    }

    public void updateSubBusinessType(java.lang.String p0) {
    }

    public static interface IOnVideoErrorClickListener {

        void onClick();
    }

    public static interface IOnVideoViewTouchListener {

        void actionUp();
    }

    public static interface ISeekStopTrackingListener {

        void onStopTrackingTouch(boolean p0);
    }
}
