// Stand-in for the mini-app video player (triver's fullscreenvideo player) class
// com.alibaba.triver.embed.video.fullscreenvideo.MyTBMiniAppVideoStd: only the members the app calls.
// The standard player: a centre play/pause button, the control visibilities the page sets, muting, the video's
// display type (0 contain, 1 fill, 2 cover), and its state changes sent to the page as the embed view's
// "onChangeState" events (1 play, 2 pause, 3 loading, 4 ended, 5 first frame).
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;

public class MyTBMiniAppVideoStd extends TBMiniAppVideo {

    private static int sVideoImageDisplayType = 0;

    public String shouldShowControls = "1";
    public ImageView startButton;

    private int controlsVisibility = VISIBLE;
    private int muteButtonVisibility = VISIBLE;
    private int fullScreenButtonVisibility = VISIBLE;
    private int bottomPlayVisibility = VISIBLE;
    private int thinProgressBarVisibility = INVISIBLE;
    private int seekPositionSeconds;
    private BridgeCallback bridgeCallback;
    private BaseEmbedView embedView;

    public MyTBMiniAppVideoStd(Context context) {
        super(context);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING) {
                TBMiniAppMediaManager.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                TBMiniAppMediaManager.start();
                onStatePlaying();
            } else {
                startVideo();
            }
        });
    }

    public static void setVideoImageDisplayType(int type) {
        sVideoImageDisplayType = type;
    }

    public void setGlobalBridge(BridgeCallback callback, BaseEmbedView view) {
        bridgeCallback = callback;
        embedView = view;
    }

    public void setControlsVisibility(int visibility) {
        controlsVisibility = visibility;
        updateStartButton();
    }

    public void setMuteButtonVisibility(int visibility) {
        muteButtonVisibility = visibility;
    }

    public void setCenterPlayButtonVisibility(int visibility) {
        startButton.setVisibility(visibility);
    }

    public void setFullScreenButtonVisibility(int visibility) {
        fullScreenButtonVisibility = visibility;
    }

    public void setBottomPlayVisibility(int visibility) {
        bottomPlayVisibility = visibility;
    }

    public void setThinProgressBarVisibility(int visibility) {
        thinProgressBarVisibility = visibility;
    }

    public void setMuted(boolean muted) {
        TBMiniAppMediaManager.instance().setMuted(muted);
    }

    public void dissmissControlView() {
        if (currentState == CURRENT_STATE_PLAYING || !"1".equals(shouldShowControls)) {
            startButton.setVisibility(INVISIBLE);
        }
    }

    /** The position (seconds) the page sought to; playback continues from there. */
    public void seekToChangeView(int seconds) {
        seekPositionSeconds = seconds;
    }

    public int getSeekPositionSeconds() {
        return seekPositionSeconds;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        sendState(3);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        updateStartButton();
        sendState(1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        startButton.setImageResource(android.R.drawable.ic_media_play);
        updateStartButton();
        sendState(2);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        startButton.setImageResource(android.R.drawable.ic_media_play);
        updateStartButton();
        sendState(4);
    }

    @Override
    void onRenderingStart() {
        super.onRenderingStart();
        sendState(5);
    }

    private void updateStartButton() {
        startButton.setVisibility(controlsVisibility == VISIBLE && "1".equals(shouldShowControls) ? VISIBLE : INVISIBLE);
    }

    private void sendState(int state) {
        if (embedView != null) {
            JSONObject data = new JSONObject();
            data.put("state", state);
            embedView.sendEvent("onChangeState", data, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0 || sVideoImageDisplayType == 1) {
            return;
        }
        float scale = sVideoImageDisplayType == 2
                ? Math.max((float) width / videoWidth, (float) height / videoHeight)
                : Math.min((float) width / videoWidth, (float) height / videoHeight);
        int w = Math.round(videoWidth * scale);
        int h = Math.round(videoHeight * scale);
        View texture = textureView;
        texture.layout((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }
}
