/*
 * Handles end of playback for VideoViewNoNoSeekBar: records state 5, notifies its completion
 * listener, and replays when looping is on.
 */
package com.taobao.av.ui.view;

import android.media.MediaPlayer;

/**
 * VideoViewNoNoSeekBar的播放完成
 */
class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener
{

	VideoViewNoNoSeekBar videoView;

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		videoView.mCurrentState = 5;
		if (videoView.mOnTCompletionListener != null)
			videoView.mOnTCompletionListener.onCompletion();
		if (videoView.mLooping)
		{
			// Rewinding to 0 first makes start() replay from the beginning, not the end.
			videoView.mMediaPlayer.seekTo(0);
			videoView.start();
		}
	}
}
