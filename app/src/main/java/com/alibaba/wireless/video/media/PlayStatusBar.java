/*
 * A playback control bar that inflates its own layout and, once initStatusBar receives a
 * MediaPlayer, polls the player's position every second through a Handler to update the
 * elapsed-time label and seek bar. The play/pause button toggles both the player and the polling.
 * Releasing the seek bar seeks to the dragged position and restarts polling when the seek
 * completes. Visibility is set by alpha on the inner layout, and while playing a delayed message
 * hides the bar five seconds after it is shown. Because the timer message re-posts itself,
 * destroyStatusBar is needed to stop it.
 */
package com.alibaba.wireless.video.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duanqu.qupai.recorder.R;

import java.text.DecimalFormat;

public class PlayStatusBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "PlayStatusBar";
    private LinearLayout mStatusBar;
    private boolean mButtonPlaying;
    private ImageView mButtonStartPause;
    private TextView mTextViewPlayedTime, mTextViewDurationTime;
    private SeekBar mSeekBar;
    private int mDuration;
    private int mCurProgress;
    private boolean mHourValid;
    private MediaPlayer mMediaPlayer;

    private static final int MSG_ID_TIMER = 0;
    private static final int MsgId_Hide_StatusBar = 1;

    public static final int PLAY_STATUS_BAR_SMART_SHOW = 0;
    public static final int PLAY_STATUS_BAR_HIDE = 1;
    public static final int PLAY_STATUS_BAR_TOGGLE = 2;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so these messages run on
     * the UI thread alongside the view updates.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) switch (msg.what) {
                case MSG_ID_TIMER:
                    int playedTime = mMediaPlayer.getCurrentPosition();

                    mTextViewPlayedTime.setText(time2String(playedTime / 1000));
                    // The bar's max is the duration in milliseconds, so the bar position equals
                    // the playback time, apart from float rounding.
                    mSeekBar.setProgress(time2barPos(playedTime));

                    // Re-posting here keeps the timer running until something removes
                    // MSG_ID_TIMER.
                    mHandler.sendEmptyMessageDelayed(MSG_ID_TIMER, 1000);
                    break;
                case MsgId_Hide_StatusBar:
                    switchShowStatusBar(PLAY_STATUS_BAR_HIDE);
                    break;
            }
        }
    };


    public PlayStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_video_status_bar, this);

        mStatusBar = (LinearLayout) findViewById(R.id.status_bar_layout);
        mButtonStartPause = (ImageView) findViewById(R.id.bt_startPause);
        mTextViewPlayedTime = (TextView) findViewById(R.id.tv_playedTime);
        mTextViewDurationTime = (TextView) findViewById(R.id.tv_durationTime);
        mSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
    }

    public void initStatusBar(final MediaPlayer mp) {
        mMediaPlayer = mp;

        mDuration = mp.getDuration();
        // Fixes the label format for the whole clip. For example, a duration of 3,600,000 ms gives
        // 3600 / 60 / 60 = 1, so both labels show hours from the start, as in "00:00:00".
        if ((mDuration / 1000 / 60 / 60) > 0)
            mHourValid = true;
        else
            mHourValid = false;

        mTextViewPlayedTime.setText(time2String(0));
        mTextViewDurationTime.setText(time2String(mDuration / 1000));
        mSeekBar.setMax(mDuration);
        mSeekBar.setOnSeekBarChangeListener(this);

        mButtonStartPause.setImageResource(R.drawable.video_play_pause);
        mButtonPlaying = true;
        // Polling starts with the pause icon shown, which assumes the player is already playing.
        mHandler.sendEmptyMessageDelayed(MSG_ID_TIMER, 1000);

        mButtonStartPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing any pending tick first means resuming never leaves two self-re-posting
                // timer chains.
                mHandler.removeMessages(MSG_ID_TIMER);
                if (mButtonPlaying) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                    mButtonStartPause.setImageResource(R.drawable.video_play_start);
                    mButtonPlaying = false;
                } else {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                    // Posts an immediate tick so the labels refresh at once instead of after a
                    // second.
                    mHandler.sendEmptyMessage(MSG_ID_TIMER);
                    mButtonStartPause.setImageResource(R.drawable.video_play_pause);
                    mButtonPlaying = true;
                }
                switchShowStatusBar(PLAY_STATUS_BAR_SMART_SHOW);
            }
        });
    }

    /**
     * Without this, pending ticks keep calling into the player after teardown.
     */
    public void destroyStatusBar() {
        mHandler.removeMessages(MsgId_Hide_StatusBar);
        mHandler.removeMessages(MSG_ID_TIMER);
    }

    /**
     * Example: 3725 s gives second 5, minute 2, hour 1, which formats as "01:02:05". With
     * mHourValid false, 125 s formats as "02:05". "#00" pads each field to two digits, and hours
     * do not wrap.
     */
    private String time2String(int total_secs) {
        String strTime = "";
        int second = total_secs % 60;
        int minute = (total_secs / 60) % 60;
        int hour = (total_secs / 60) / 60;
        DecimalFormat numFormat = new DecimalFormat("#00");

        if ((hour > 0) || mHourValid)
            strTime = strTime + numFormat.format(hour) + ":";
        strTime = strTime + numFormat.format(minute) + ":";
        strTime = strTime + numFormat.format(second);
        return strTime;
    }

    @SuppressLint("NewApi")
    public void switchShowStatusBar(int switchMode) {
        final float Alpha_Show = 0.75f;
        final float Alpha_Hide = 0.0f;
        float tAlpha = 0.0f;
        // Dropping the pending hide means every call restarts the five-second countdown.
        mHandler.removeMessages(MsgId_Hide_StatusBar);
        switch (switchMode) {
            case PLAY_STATUS_BAR_HIDE:
                tAlpha = Alpha_Hide;
                break;
            case PLAY_STATUS_BAR_SMART_SHOW:
                tAlpha = Alpha_Show;
                break;
            case PLAY_STATUS_BAR_TOGGLE:
                // This case ends by falling into default, which only breaks.
                if (mStatusBar.getAlpha() == Alpha_Hide)
                    tAlpha = Alpha_Show;
                else
                    tAlpha = Alpha_Hide;
            default:
                break;
        }
        mStatusBar.setAlpha(tAlpha);
        // The bar auto-hides only when it is shown and the player is playing, so a paused bar
        // stays visible.
        if (tAlpha == Alpha_Show && mMediaPlayer != null && mMediaPlayer.isPlaying())
            mHandler.sendEmptyMessageDelayed(MsgId_Hide_StatusBar, 5000);
    }

    private int time2barPos(int ms) {
        return (int) ((mSeekBar.getMax() / (float) mDuration) * (float) ms);
    }

    private int barPos2time(int barPos) {
        return (int) ((mDuration / (float) mSeekBar.getMax()) * (float) barPos);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for the timer's programmatic updates as well as drags, so mCurProgress also
        // follows normal playback.
        mCurProgress = barPos2time(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The target time appears at once, and the timer is stopped so a tick cannot move the
        // thumb back before the seek lands.
        String strSeekTime = time2String(mCurProgress / 1000);
        mTextViewPlayedTime.setText(strSeekTime);

        mHandler.removeMessages(MSG_ID_TIMER);
        mMediaPlayer.seekTo(mCurProgress);

        switchShowStatusBar(PLAY_STATUS_BAR_SMART_SHOW);

        // The seek-complete listener is re-registered on each release and restarts polling with an
        // immediate tick.
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mHandler.sendEmptyMessage(MSG_ID_TIMER);
            }
        });
    }
}
