/*
 * Stops the view's video on a player error and records state -1.
 */
package com.taobao.av.ui.view;

import android.media.MediaPlayer;

class TBIndividualErrorListener implements MediaPlayer.OnErrorListener
{
	TBIndividualVideoView view;

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		view.stopVideo();
		view.mVideoState = -1;
		// Returning false makes MediaPlayer also call the completion listener.
		return false;
	}
}
