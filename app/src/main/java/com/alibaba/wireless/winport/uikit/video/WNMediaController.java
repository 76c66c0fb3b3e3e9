/*
 * Bottom control bar for a video. It inflates a layout that holds a seek bar, play and full-screen
 * buttons, and current and total time labels, and it forwards button taps to an IWNVideoPlayer
 * given through setVideoPlayer. The play button's selected state follows whether the tap started
 * or resumed playback. The full-screen button switches between entering and leaving full screen.
 * show and hidden run animations that are loaded on first use and change visibility at animation
 * start or end. The owner passes progress to setCurrentAndTotal, which formats milliseconds as
 * mm:ss, or as h:mm:ss from one hour up.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNVideoPlayer;

import java.util.Formatter;
import java.util.Locale;

public class WNMediaController extends LinearLayout implements View.OnClickListener {

    private SeekBar mSeekBar;
    private TextView mTotal;
    private ImageButton mPlay;
    private ImageButton mFull;
    private TextView mCurrent;

    private Animation mAnimationIn;
    private Animation mAnimationOut;

    /**
     * Player that taps are forwarded to; it stays null until setVideoPlayer is called, and until
     * then both buttons do nothing.
     */
    private IWNVideoPlayer mVideoPlayer;

    /**
     * Every constructor calls init, so the child views exist whichever constructor the framework
     * or code uses.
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

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // The play button picks one action from the player's state, checked in this order; if none
        // of the four states matches, the tap is ignored and the button keeps its selected state.
        if (id == R.id.widget_wn_index_media_play) {
            if (mVideoPlayer != null) {
                if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                    if (mPlay != null) {
                        // Selected state tracks playback: false after pause, true after each of
                        // the start paths below.
                        mPlay.setSelected(false);
                    }

                } else if (mVideoPlayer.isPaused()) {
                    mVideoPlayer.start();
                    if (mPlay != null) {
                        mPlay.setSelected(true);
                    }

                } else if (mVideoPlayer.isCompletion()) {
                    // A finished video plays again from the beginning instead of resuming.
                    mVideoPlayer.restart();
                    if (mPlay != null) {
                        mPlay.setSelected(true);
                    }

                } else if (mVideoPlayer.isErrorOrIdle()) {
                    // After an error, or before anything was loaded, the video is opened again
                    // from scratch.
                    mVideoPlayer.openVideo();
                    if (mPlay != null) {
                        mPlay.setSelected(true);
                    }
                }
            }

        } else if (id == R.id.widget_wn_index_media_full) {
            if (mVideoPlayer != null) {
                // Toggles on the player's own full-screen flag; the player updates this button's
                // selected state itself.
                if (mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                } else {
                    mVideoPlayer.enterFullScreen();
                }
            }
        }
    }

    public void show() {
        if (getContext() != null) {
            // The animation and its listener are created once and reused on later calls.
            if (mAnimationIn == null) {
                mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_media_controller_in);
                mAnimationIn.setAnimationListener(new WNAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility is set when the in-animation starts, so the bar can be seen
                        // while it animates in.
                        setVisibility(VISIBLE);
                    }
                });
            }
            startAnimation(mAnimationIn);
        }
    }

    public void hidden() {
        if (getContext() != null) {
            if (mAnimationOut == null) {
                mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_media_controller_out);
                mAnimationOut.setAnimationListener(new WNAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The bar becomes INVISIBLE, not GONE, only after the out-animation ends,
                        // so it stays in view while animating out and keeps its layout space.
                        setVisibility(INVISIBLE);
                    }
                });
            }
            startAnimation(mAnimationOut);
        }
    }

    private void init(Context context) {
        // attachToRoot true adds the inflated children to this layout, which is why findViewById
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_media_layout, this, true);

        mSeekBar = (SeekBar) findViewById(R.id.widget_wn_index_media_seek_bar);
        mSeekBar.setThumbOffset(ConvertHelper.dpToPx(getContext(), 0));

        mTotal = (TextView) findViewById(R.id.widget_wn_index_media_total);
        mPlay = (ImageButton) findViewById(R.id.widget_wn_index_media_play);
        mFull = (ImageButton) findViewById(R.id.widget_wn_index_media_full);
        mCurrent = (TextView) findViewById(R.id.widget_wn_index_media_current);

        // Both buttons share this class's onClick, which tells them apart by view id.
        mPlay.setOnClickListener(this);
        mFull.setOnClickListener(this);
    }

    /**
     * Both values are in milliseconds, and each label is formatted on its own, so a current time
     * larger than the total is shown as given.
     */
    public void setCurrentAndTotal(int current, int total) {
        if (mTotal != null) {
            mTotal.setText(formatTimeWithMilliseconds(total));
        }
        if (mCurrent != null) {
            mCurrent.setText(formatTimeWithMilliseconds(current));
        }
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public ImageButton getPlay() {
        return mPlay;
    }

    public ImageButton getFull() {
        return mFull;
    }

    public void setVideoPlayer(IWNVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    private String formatTimeWithMilliseconds(int timeMs) {
        String result = "00:00";
        // Zero, negative values and values of a full day or more all show as 00:00.
        if (timeMs > 0 && timeMs < 24 * 60 * 60 * 1000) {

            // Integer division drops the milliseconds: 3,725,400 ms gives 3725 s, which splits
            // into 1 hour, 2 minutes and 5 seconds and prints 1:02:05.
            long totalSeconds = timeMs / 1000;

            long seconds = totalSeconds % 60;
            long minutes = (totalSeconds / 60) % 60;
            long hours = totalSeconds / 3600;

            StringBuilder stringBuilder = new StringBuilder();
            // The formatter writes into the builder using the default locale, which decides the
            // digit characters.
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());

            // Hours appear only when nonzero, so 65,000 ms prints 01:05.
            if (hours > 0) {
                result = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                result = mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return result;
    }
}
