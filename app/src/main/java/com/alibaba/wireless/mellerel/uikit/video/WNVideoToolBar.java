/*
 * Builds a top bar for a video player from one layout, with a back button and a title label. The
 * back button acts only when a player has been set through setVideoPlayer and that player reports
 * full screen; it then leaves full screen. setDisplayName fills the title, and show and hidden
 * slide the bar in and out. The bar becomes visible at the start of the in animation and invisible
 * at the end of the out animation. Each method first checks InstrumentAPI for a handler under its
 * key and forwards the call to surgeon$dispatch when one is registered.
 */
package com.alibaba.wireless.mellerel.uikit.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import animation3.TracedAnimationListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNVideoPlayer;

/**
 * 视频工具栏
 */
public class WNVideoToolBar extends LinearLayout implements View.OnClickListener{

    /**
     * Read at the top of every method; a handler accepted by InstrumentAPI.support takes over the
     * whole call.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * <p>后退</p>
     */
    private ImageButton mBack;

    /**
     * <p>显示当前视频名字</p>
     */
    private TextView mName;

    /**
     * Both are created on first use by show or hidden and reused after that.
     */
    private Animation mAnimationIn, mAnimationOut;

    /**
     * <p>视频播放器</p>
     */
    private IWNVideoPlayer mVideoPlayer;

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

    /**
     * Inflates into this view with attachToRoot true, caches the back button and the title, and
     * registers only the back button with onClick.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_video_tool_bar, this, true);
        mBack = findViewById(R.id.widget_wn_index_video_back);
        mName = findViewById(R.id.widget_wn_index_video_name);
        mBack.setOnClickListener(this);
    }

    /**
     * <p>隐藏</p>
     */
    public void hidden(){
        // Returns without animating when no context is available; otherwise it reuses the out
        // animation or creates it once.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (getContext() == null){
            return;
        }

        if (mAnimationOut == null){
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
            mAnimationOut.setAnimationListener(new TracedAnimationListener(){
                // The listener has its own flag, so its key "1" does not collide with the key "1"
                // of the outer onClick.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationEnd(Animation animation){
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // Applied when the animation ends, so the slide-out stays visible. INVISIBLE
                    // keeps the bar's layout space.
                    setVisibility(View.INVISIBLE);
                }
            });
        }
        startAnimation(mAnimationOut);
    }

    /**
     * The view id is not checked, because only the back button registers this listener. A click
     * does nothing while no player is set or while the player is not in full screen.
     */
    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        if (mVideoPlayer == null){
            return;
        }

        if (!mVideoPlayer.isFullScreen())
            return;

        mVideoPlayer.exitFullScreen();
    }

    /**
     * 设置显示名称
     */
    public void setDisplayName(String name) {
        // Null or empty names are ignored and leave the previous title in place, and so is any
        // call made before the title view exists.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, name});
            return;
        }
        if (mName == null){
            return;
        }

        if (TextUtils.isEmpty(name)){
            return;
        }

        mName.setText(name);
    }

    /**
     * <p>设置视频播放器</p>
     * @param videoPlayer {@link IWNVideoPlayer}
     */
    public void setVideoPlayer(IWNVideoPlayer videoPlayer) {
        // Stores the player that onClick checks; null makes the back button inert.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, videoPlayer});
            return;
        }
        this.mVideoPlayer = videoPlayer;
    }

    /**
     * Returns early without a context, and otherwise creates the in animation once and replays it
     * on later calls.
     */
    public void show(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (getContext() == null){
            return;
        }

        if (mAnimationIn == null){
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
            mAnimationIn.setAnimationListener(new TracedAnimationListener(){
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationStart(Animation animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // The bar is made visible from the first frame so the slide-in can be seen.
                    setVisibility(View.VISIBLE);
                }
            });
        }
        startAnimation(mAnimationIn);
    }
}
