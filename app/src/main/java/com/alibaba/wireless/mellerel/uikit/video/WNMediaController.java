/*
 * Builds a bottom control bar for a video player from one layout: a play/pause button, current and
 * total time labels, a seek bar and a full-screen button. Clicks on the two buttons go to the
 * IWNVideoPlayer passed to setVideoPlayer, and until one is set those clicks are ignored. Callers
 * push playback positions in through setCurrentAndTotal, which turns millisecond values into clock
 * text, and slide the bar in or out with show and hidden. Each method first asks InstrumentAPI
 * whether a handler is registered for its key; if one is, the call goes to surgeon$dispatch and
 * the method's own body is skipped.
 */
package com.alibaba.wireless.mellerel.uikit.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import animation3.TracedAnimationListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNVideoPlayer;

import util.DensityUtils;

import java.util.Formatter;
import java.util.Locale;

/**
 * 底部菜单
 */
public class WNMediaController extends LinearLayout implements View.OnClickListener {

    /**
     * Read at the top of every method; when InstrumentAPI.support accepts it for that method's
     * key, the whole call is forwarded to surgeon$dispatch with this and the arguments.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * <p>播放暂停按钮</p>
     */
    private ImageButton mPlay;

    /**
     * Holds the formatted current position and is written only by setCurrentAndTotal.
     */
    private TextView mCurrent;

    private SeekBar mSeekBar;

    /**
     * Holds the formatted total duration and is written only by setCurrentAndTotal.
     */
    private TextView mTotal;

    /**
     * <p>进入全屏按钮</p>
     */
    private ImageButton mFull;

    /**
     * Both are loaded on the first show or hidden call and then reused, so each animation and its
     * listener is created once per controller.
     */
    private Animation mAnimationIn, mAnimationOut;

    /**
     * <p>视频播放器</p>
     */
    private IWNVideoPlayer mVideoPlayer;

    /**
     * Every constructor calls init right after super, so the child views exist before any other
     * method runs.
     */
    public WNMediaController(Context context) {
        super(context);
        init(context);
    }

    public WNMediaController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNMediaController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts a millisecond count into clock text and drops the sub-second part by integer
     * division. Zero, negative values and values of a full day (86,400,000) or more all give
     * "00:00". For example, 3,725,000 gives sec 3725, remainder 5, minutes 2 and hours 1, so
     * "1:02:05"; 65,000 gives "01:05"; 999 gives sec 0 and so "00:00".
     */
    private String formatTimeWithMilliseconds(int time){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this, time});
        }
        if (time <= 0 || time >= 24 * 60 * 60 * 1000){
            return "00:00";
        }

        long sec = time / 1000;

        // Holds sec % 60, the seconds shown in the last field, from 0 to 59.
        long milliSecRemain = sec % 60;
        long min = (sec / 60) % 60;
        // Hours are not wrapped, and the range check above keeps this at 23 or less.
        long hour = sec / 3600;

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // The hour field appears only when it is nonzero; shorter times show two zero-padded
        // fields.
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, min, milliSecRemain).toString();
        } else {
            return formatter.format("%02d:%02d", min, milliSecRemain).toString();
        }
    }

    /**
     * Inflates the layout with attachToRoot true, so its views become children of this
     * LinearLayout and findViewById finds them at once. It then caches the five child views and
     * makes this class the click listener of the play and full-screen buttons only.
     */
    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_media_layout,this,true);
        mSeekBar = findViewById(R.id.widget_wn_index_media_seek_bar);
        // 把seekBar前面小球用到的padding去掉
        mSeekBar.setThumbOffset(DensityUtils.dp2px(getContext(),0));
        mTotal = findViewById(R.id.widget_wn_index_media_total);
        mPlay = findViewById(R.id.widget_wn_index_media_play);
        mFull = findViewById(R.id.widget_wn_index_media_full);
        mCurrent = findViewById(R.id.widget_wn_index_media_current);
        mPlay.setOnClickListener(this);
        mFull.setOnClickListener(this);
    }

    /**
     * <p>获取 {@link #mFull}</p>
     * @return {@link #mFull}
     */
    public ImageButton getFull() {
        // Exposes the button so callers can change its look or state. Setting a new click listener
        // on it replaces this class's onClick.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (ImageButton) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return mFull;
    }

    /**
     * <p>获取 {@link #mPlay}</p>
     * @return {@link #mPlay}
     */
    public ImageButton getPlay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ImageButton) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mPlay;
    }

    /**
     * <p>获取 {@link #mSeekBar}</p>
     * @return {@link #mSeekBar}
     */
    public SeekBar getSeekBar() {
        // No seek listener is set in this class, so a caller who wants to react to drags must
        // attach one to the returned bar.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (SeekBar) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mSeekBar;
    }

    /**
     * <p>隐藏的动画</p>
     */
    public void hidden(){
        // Returns early when no context is available; otherwise it plays the out animation and
        // hides the bar only when the animation ends.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (getContext() == null){
            return;
        }
        if (mAnimationOut == null){
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_media_controller_out);
            mAnimationOut.setAnimationListener(new TracedAnimationListener(){
                // This anonymous class has its own flag, so its key "1" is separate from the key
                // "1" used by the outer onClick.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationEnd(Animation animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // Runs after the animation ends, because hiding the view at the start would
                    // cut the animation off. INVISIBLE keeps the bar's layout space.
                    setVisibility(View.INVISIBLE);
                }
            });
        }
        startAnimation(mAnimationOut);
    }

    /**
     * Chooses by view id. The play button checks the player's states in order: playing pauses,
     * paused resumes, completed restarts, and error or idle reopens the video. After a pause
     * mPlay's selected flag becomes false, after the other three it becomes true, and if no state
     * matches nothing changes. The full-screen button toggles between entering and exiting full
     * screen, and both branches do nothing while no player is set.
     */
    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // A null view is ignored.
        if (v == null){
            return;
        }

        int id = v.getId();
        if (id == R.id.widget_wn_index_media_play ){
            if (mVideoPlayer == null){
                return;
            }
            // 播放按钮
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
                if (mPlay != null ){
                    mPlay.setSelected(false);
                }
            } else if (mVideoPlayer.isPaused()) {
                mVideoPlayer.start();
                if (mPlay != null ){
                    mPlay.setSelected(true);
                }
            } else if (mVideoPlayer.isCompletion()) {
                mVideoPlayer.restart();
                if (mPlay != null ){
                    mPlay.setSelected(true);
                }
            } else if (mVideoPlayer.isErrorOrIdle()) {
                mVideoPlayer.openVideo();
                if (mPlay != null ){
                    mPlay.setSelected(true);
                }
            }
        } else if (id == R.id.widget_wn_index_media_full){
            // 全屏按钮
            if (mVideoPlayer == null){
                return;
            }
            if (mVideoPlayer.isFullScreen()){
                // 退出全屏
                mVideoPlayer.exitFullScreen();
            } else {
                mVideoPlayer.enterFullScreen();
            }
        }
    }

    /**
     * <p>设置开始和结束时间</p>
     * @param current {@link int}
     * @param total {@link int}
     */
    public void setCurrentAndTotal(int current,int total){
        // Both arguments are in milliseconds and pass through formatTimeWithMilliseconds, so
        // out-of-range values show as "00:00". The seek bar is not moved here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, current, total});
            return;
        }
        if (mTotal != null){
            mTotal.setText(formatTimeWithMilliseconds(total));
        }

        if (mCurrent != null){
            mCurrent.setText(formatTimeWithMilliseconds(current));
        }
    }

    /**
     * <p>设置视频播放器</p>
     * @param videoPlayer {@link IWNVideoPlayer}
     */
    public void setVideoPlayer(IWNVideoPlayer videoPlayer) {
        // Stores the player that onClick drives; passing null makes both buttons inert again.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, videoPlayer});
            return;
        }
        this.mVideoPlayer = videoPlayer;
    }

    /**
     * <p>显示的动画</p>
     */
    public void show(){
        // Works like hidden in reverse: returns early without a context, and otherwise creates the
        // in animation once and replays it on later calls.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (getContext() == null){
            return;
        }

        if (mAnimationIn == null){
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_media_controller_in);
            mAnimationIn.setAnimationListener(new TracedAnimationListener(){
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationStart(Animation animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // Set when the animation starts rather than when it ends, so the bar is drawn
                    // while it slides in.
                    setVisibility(View.VISIBLE);
                }
            });
        }
        startAnimation(mAnimationIn);
    }
}
