/*
 * Ends playback handling: stores state 5 on the shared view and shows its play button with the
 * replay image.
 */
package com.taobao.av.ui.view;

import android.media.MediaPlayer;
import android.view.View;

import com.alibaba.wireless.R;

//播放完成，显示重播按钮
class TBIndividualCompletionListener implements
		MediaPlayer.OnCompletionListener
{
	
	TBIndividualVideoView view;
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		view.mVideoState = 5;
		view.iv_playbutton
				.setBackgroundResource(R.drawable.taoplayer_replaybtn);
		view.iv_playbutton.setVisibility(View.VISIBLE);
	}
}
