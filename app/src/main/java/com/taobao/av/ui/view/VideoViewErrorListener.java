package com.taobao.av.ui.view;

import android.media.MediaPlayer;

/**
 * VideoViewNoNoSeekBar的错误
 */
class VideoViewErrorListener implements MediaPlayer.OnErrorListener
{

	VideoViewNoNoSeekBar videoView;

	/**
	 * Returning true keeps the player from also calling the completion listener after this one.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		videoView.mCurrentState = -1;
		if (videoView.mOnTErrorListener != null)
			videoView.mOnTErrorListener.onError();
		return true;
	}
}
