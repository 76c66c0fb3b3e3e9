/*
 * On preparation, records state 2, notifies the listener, fits the texture view to the video and
 * starts playback.
 */
package com.taobao.av.ui.view;

import android.media.MediaPlayer;

/**
 * VideoViewNoNoSeekBar的准备完成
 */
class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener
{

	VideoViewNoNoSeekBar videoView;

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		videoView.mCurrentState = 2;
		if (videoView.mOnTPreparedListener != null)
			videoView.mOnTPreparedListener.onPrepared();
		String str;
		str = "onPrepared: view width --> " + videoView.mTextureView.getWidth();
		str = "onPrepared: view height --> "
				+ videoView.mTextureView.getHeight();
		// Video dimensions are read here because MediaPlayer reports them once prepared; resize
		// gets them with the view's current size.
		videoView.resize(mp.getVideoWidth(), mp.getVideoHeight(),
				videoView.mTextureView.getWidth(),
				videoView.mTextureView.getHeight());
		videoView.start();
	}
}
