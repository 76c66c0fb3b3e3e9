/*
 * Inflates a bar with a back button and a name label that sits over a video player. The back
 * button reaches the player given to setVideoPlayer and only leaves full-screen mode; with no
 * player set, or outside full screen, a tap does nothing. show and hidden play an enter or exit
 * animation. Each animation is loaded once and reused, and it switches the bar's visibility when
 * it starts or ends.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNVideoPlayer;

/**
 * 视频播放器上层的ToolBar,开放了名字设置接口
 */
public class WNVideoToolBar extends LinearLayout implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mName;
    private IWNVideoPlayer mVideoPlayer;
    private Animation mAnimationIn;
    private Animation mAnimationOut;

    public WNVideoToolBar(Context context) {
        super(context);
        init(context);
    }

    public WNVideoToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNVideoToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        // Both checks are needed: the player may never have been set, and exitFullScreen is called
        // only while full screen is active.
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.exitFullScreen();
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_video_tool_bar, this, true);
        mBack = (ImageButton) findViewById(R.id.widget_wn_index_video_back);
        mName = (TextView) findViewById(R.id.widget_wn_index_video_name);
        // The toolbar itself is the listener, so onClick above handles back-button taps.
        mBack.setOnClickListener(this);
    }

    public void setVideoPlayer(IWNVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    public void setDisplayName(String displayName) {
        // A null or empty name is ignored, so the label keeps the text it already shows.
        if (mName != null && !TextUtils.isEmpty(displayName)) {
            mName.setText(displayName);
        }
    }

    public void show() {
        if (getContext() != null) {
            if (null == mAnimationIn) {
                mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
                mAnimationIn.setAnimationListener(new WNAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility is switched when the enter animation starts, so the bar is
                        // visible for the whole animation.
                        setVisibility(View.VISIBLE);
                    }
                });
            }
            startAnimation(mAnimationIn);
        }
    }

    public void hidden() {
        if (getContext() != null) {
            if (null == mAnimationOut) {
                mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
                mAnimationOut.setAnimationListener(new WNAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding waits for the exit animation to end; INVISIBLE keeps the bar's
                        // layout space, unlike GONE.
                        setVisibility(View.INVISIBLE);
                    }
                });
            }
            startAnimation(mAnimationOut);
        }
    }
}
