/*
 * Shows a control bar for a MediaPlayer that displays played and total time, and lets the user
 * pause, resume and seek. initStatusBar must be called with the player before any timer or button
 * use; it sets the seek bar maximum to the duration in ms and posts the first one-second timer
 * message. Each timer message refreshes the played time and seek bar, then posts the next one. A
 * separate hide message sets the bar's alpha to zero five seconds after it is shown while playing,
 * and destroyStatusBar removes both kinds of pending message.
 */
package com.alibaba.wireless.media;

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

import com.alibaba.wireless.R;

import java.text.DecimalFormat;

public class PlayStatusBar extends LinearLayout
		implements SeekBar.OnSeekBarChangeListener {

	private final static String TAG = "PlayStatusBar";
	private final static int MsgId_Hide_StatusBar = 1;

	public final static int PLAY_STATUS_BAR_SMART_SHOW = 0;
	public final static int PLAY_STATUS_BAR_HIDE = 1;
	public final static int PLAY_STATUS_BAR_TOGGLE = 2;

	private static final int MSG_ID_TIMER = 0;

	/**
	 * True when the duration is at least one hour, so time2String always adds an hour field and
	 * played and total times keep the same shape.
	 */
	private boolean mHourValid;
	private LinearLayout mStatusBar;
	private SeekBar mSeekBar;
	private TextView mTextViewDurationTime;
	private TextView mTextViewPlayedTime;
	private ImageView mButtonStartPause;
	private MediaPlayer mMediaPlayer;
	private boolean mButtonPlaying;
	/**
	 * Duration in ms from the player; mCurProgress is the latest seek bar position converted to ms
	 * and is applied when the user releases the thumb.
	 */
	private int mDuration, mCurProgress;

	public PlayStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.play_video_status_bar, this);

		mStatusBar = (LinearLayout) findViewById(R.id.status_bar_layout);
		mButtonStartPause = (ImageView) findViewById(R.id.bt_startPause);
		mTextViewPlayedTime = (TextView) findViewById(R.id.tv_playedTime);
		mTextViewDurationTime = (TextView) findViewById(R.id.tv_durationTime);
		mSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
	}

	public void initStatusBar(MediaPlayer mp) {
		mMediaPlayer = mp ; 
		mDuration = mp.getDuration();

		// Example: 3,600,000 ms gives 3600 s, then 60 min, then 1 hour, so the flag is true;
		// 3,599,000 ms gives 0 hours and false.
		if (((mDuration / 1000) / 60) / 60 > 0)
			mHourValid = true;
		else
			mHourValid = false;

		mTextViewPlayedTime.setText(time2String(0));
		mTextViewDurationTime.setText(time2String(mDuration / 1000));

		mSeekBar.setMax(mDuration);
		mSeekBar.setOnSeekBarChangeListener(this);

		mButtonStartPause.setImageResource(R.drawable.video_play_pause);
		// The button starts in the playing state, and the first timer tick comes one second later.
		mButtonPlaying = true;
		mHandler.sendEmptyMessageDelayed(MSG_ID_TIMER, 1000);

		mButtonStartPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pending ticks are cleared before toggling so only one timer chain runs; on
				// resume a tick is sent at once to restart it.
				mHandler.removeMessages(MSG_ID_TIMER);
				if (mButtonPlaying == true) {
					if (mMediaPlayer != null)
						mMediaPlayer.pause();
					mButtonStartPause
							.setImageResource(R.drawable.video_play_start);
					mButtonPlaying = false;
				} else {
					if (mMediaPlayer != null)
						mMediaPlayer.start();
					mHandler.sendEmptyMessage(MSG_ID_TIMER);
					mButtonStartPause
							.setImageResource(R.drawable.video_play_pause);
					mButtonPlaying = true;
				}
				// A show schedules auto-hide only while the player is playing, so after a pause
				// the bar stays visible.
				switchShowStatusBar(PLAY_STATUS_BAR_SMART_SHOW);
			}
		});
	}
	
	public void destroyStatusBar() {
		mHandler.removeMessages(MsgId_Hide_StatusBar) ; 
		mHandler.removeMessages(MSG_ID_TIMER); 
	}

	/**
	 * Formats seconds as mm:ss, or hh:mm:ss when the hour is nonzero or mHourValid is set; "#00"
	 * pads each field to two digits, so 3725 gives 01:02:05 and 65 gives 01:05.
	 */
	private String time2String(int total_secs) {

		String strTime = "";
		int second = total_secs % 60;
		int minute = (total_secs / 60) % 60;
		int hour = ((total_secs / 60) / 60);

		DecimalFormat numFormat = new DecimalFormat("#00");

		if (hour > 0 || mHourValid)
			strTime += numFormat.format(hour) + ":";
		strTime += numFormat.format(minute) + ":";
		strTime += numFormat.format(second);

		return strTime;
	}

	@SuppressLint("NewApi")
	public void switchShowStatusBar(int switchMode) {

		float Alpha_Show = (float) 0.75;
		float Alpha_Hide = (float) 0.0;
		float tAlpha = Alpha_Hide;

		// Any pending hide is cancelled first, so the five-second countdown restarts on every
		// show.
		mHandler.removeMessages(MsgId_Hide_StatusBar);
		switch (switchMode) {
		case PLAY_STATUS_BAR_SMART_SHOW:
			tAlpha = Alpha_Show;
			break;
		case PLAY_STATUS_BAR_HIDE:
			tAlpha = Alpha_Hide;
			break;
		case PLAY_STATUS_BAR_TOGGLE:
			// Only an alpha of exactly zero counts as hidden; any other value is hidden by the
			// toggle.
			if (mStatusBar.getAlpha() == Alpha_Hide)
				tAlpha = Alpha_Show;
			else
				tAlpha = Alpha_Hide;
			break;
		}

		mStatusBar.setAlpha(tAlpha);

		if (tAlpha == Alpha_Show) {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying())
				mHandler.sendEmptyMessageDelayed(MsgId_Hide_StatusBar, 5000);
		}
	}

	private int time2barPos(int ms) { // ms
		return (int) ((float) mSeekBar.getMax() / mDuration * ms);
	}

	private int barPos2time(int barPos) {
		return (int) ((float) mDuration / mSeekBar.getMax() * barPos); // ms
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for user drags and for the timer's setProgress calls alike.
		mCurProgress = barPos2time(progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {

		String strSeekTime = time2String(mCurProgress / 1000);
		mTextViewPlayedTime.setText(strSeekTime);

		// The timer stops during the seek so a stale position does not overwrite the time just
		// shown; the seek-complete listener restarts it.
		mHandler.removeMessages(MSG_ID_TIMER);
		mMediaPlayer.seekTo(mCurProgress);

		switchShowStatusBar(PLAY_STATUS_BAR_SMART_SHOW);

		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				mHandler.sendEmptyMessage(MSG_ID_TIMER);
			}
		});
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg == null)
				return;
			switch (msg.what) {

			case MSG_ID_TIMER:
				int playedTime = mMediaPlayer.getCurrentPosition();
				mTextViewPlayedTime.setText(time2String(playedTime / 1000));
				mSeekBar.setProgress(time2barPos(playedTime));
				mHandler.sendEmptyMessageDelayed(MSG_ID_TIMER, 1000);
				break;

			case MsgId_Hide_StatusBar:
				switchShowStatusBar(PLAY_STATUS_BAR_HIDE);
				break;
			}

		}
	};

}
