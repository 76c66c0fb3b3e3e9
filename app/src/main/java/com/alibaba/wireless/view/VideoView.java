/*
 * Creates its MediaPlayer when inflated from XML and again on each attach that follows a detach.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a MediaPlayer that nothing here prepares; it is released while the view is detached.
 */
public class VideoView extends View {
	private MediaPlayer mediaPlayer;
	private LinearLayout mLinearLayout;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mediaPlayer = new MediaPlayer();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A null player here means an earlier detach released it.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDetachedFromWindow();
	}
	
}
