/*
 * Ties the player to the surface's lifetime: creation stores the holder, sets up the player
 * through initVideoView, flags the surface ready and notifies an optional listener; destruction
 * clears the holder, stops the video and drops the flag.
 */
package com.taobao.av.ui.view;

import android.view.SurfaceHolder;

/**
 * 视频连接管理类，surface创建时，初始化视频播放器，给播放器赋值底层SurfaceHolder，
 * 创建好后，可以立即对视频文件操作。surface销毁时，停止播放视频
 */
class TBIndividualSurfaceCallback implements SurfaceHolder.Callback
{

	TBIndividualVideoView view;

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		view.mSurfaceHolder = holder;
		view.initVideoView();
		// The flag is set only after initVideoView returns, so the listener called next sees a
		// ready surface.
		view.mSurfaceCreated = true;
		if (view.mOnSurfaceCreatedListener != null)
			view.mOnSurfaceCreatedListener.OnSurfaceCreated();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		view.mSurfaceHolder = null;
		view.stopVideo();
		view.mSurfaceCreated = false;
	}
}
