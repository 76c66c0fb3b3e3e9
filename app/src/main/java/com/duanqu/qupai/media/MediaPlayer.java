/*
 * Builds playback in one MediaSession. A MediaDecoder sends video through a FrameToBitmapPortLink
 * to a CanvasVideoPresenter on the given surface, and audio through a FrameToByteBufferPortLink to
 * an AudioPlayer; both consumers share one MediaTimeline. Tracks and filter go to the decoder
 * before start. start prepares the session, sizes the links from the decoded format, then starts
 * it. The presenter's end-of-video Message returns through the Handler, which calls the completion
 * listener.
 */
package com.duanqu.qupai.media;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.bean.VideoFilterType;

public class MediaPlayer {

	public interface OnCompletionListener{
		public void onCompletion(MediaPlayer mp);
	}
	
	private static final String TAG = "MediaPlayer";
	private static final int WHAT_VIDEO_COMPLETION = 1;
	/**
	 * Static, so it holds no player; the player travels in msg.obj. Returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private static final Handler.Callback _Callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			final MediaPlayer player = (MediaPlayer)msg.obj;
			
			switch(msg.what) {
				case WHAT_VIDEO_COMPLETION:
					if (player._CompletionListener != null) {
						player._CompletionListener.onCompletion(player);
					}
					break;
			}
			return false;
		}
	};
	private final Handler _Handler;
	private OnCompletionListener _CompletionListener;
	private VideoFilterType _VideoFilter;
	private CanvasVideoPresenter _VideoPresenter = new CanvasVideoPresenter();
	private final FrameToBitmapPortLink _VideoLink = new FrameToBitmapPortLink();
	private final FrameToByteBufferPortLink _AudioLink = new FrameToByteBufferPortLink();
	private MediaSession _Session = new MediaSession();
	private MediaDecoder _MediaDecoder = new MediaDecoder();
	private AudioPlayer _AudioPlayer;
	private MediaTimeline _Timeline;
	
	public MediaPlayer(	SurfaceHolder holder) {

		_Session.addElement(_MediaDecoder);
		_Session.addElement(_VideoPresenter);
		_AudioPlayer = new AudioPlayer();
		_Session.addElement(_AudioPlayer);

		_Timeline = new MediaTimeline();
		_Session.addElement(_Timeline);
		_Session.addElement(_VideoLink);
		_Session.addElement(_AudioLink);
		_VideoPresenter.setTimeline(_Timeline);
		_AudioPlayer.setTimeline(_Timeline);
		_AudioPlayer.setInLink(_AudioLink);
		_VideoPresenter.setInLink(_VideoLink);
		_MediaDecoder.setAudioOutLink(_AudioLink);
		_MediaDecoder.setVideoOutLink(_VideoLink);
		
		_VideoPresenter.setSurface(holder);
		
		// Handler(Callback) binds to the calling thread's Looper, so the player must be built on a
		// thread that has one, and completion callbacks run on that thread.
		_Handler = new Handler(_Callback);
	}

	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		this._CompletionListener = onCompletionListener;
	}
	
	public VideoFilterType getVideofilter() {
		return _VideoFilter;
	}

	public void setVideofilter(VideoFilterType vf) {
		_VideoFilter = vf;
		_MediaDecoder.setVideoFilter(_VideoFilter);
	}

	public void setVideoList(VideoBean[] videoList, String audio) {
		
		String [] filenames = new String[videoList.length];
		
		for (int i = 0; i < filenames.length; i++) {
			filenames[i] = videoList[i].videoFile;
		}
		
		_MediaDecoder.setTrackList(videoList, audio);
	}
	
	public void setPrimaryTrackMute(boolean mute){
		_MediaDecoder.setPrimaryTrackMute(mute);
	}
	public void setVideoPath(String fpath) {
		VideoBean bean = new VideoBean();
		
		bean.videoFile = fpath;
		
		_MediaDecoder.setTrackList(new VideoBean[]{bean}, null);
	}

	public boolean start(boolean paused) {
		// Each start hands the presenter a fresh completion Message before prepare, carrying this
		// player as obj for the static callback.
		_VideoPresenter.setCompletionMessage(this._Handler.obtainMessage(WHAT_VIDEO_COMPLETION, this));

		final int rv = _Session.prepare();
		if (rv < 0) {
			return false;
		}

		// The format is read only after prepare has filled it. The video link is sized from it,
		// and audio buffers are 40960 bytes and not requested as direct.
		final MediaFormat format = this._MediaDecoder.getFormat();
		this._VideoLink.configure(format.videoWidth, format.videoHeight);
		this._AudioLink.configureAudio(40960 , false);
		_Session.start(paused);
		return true;
	}

	public boolean start() {
		return start(false);
	}

	public void stop() {
		_Session.stop();
	}

	/**
	 * stop leaves the elements allocated; only this call releases them through the session.
	 */
	public void onDestroy() {
		_Session.release();
	}
	
	public void resume(){
		_Timeline.resume();
	}

	
}
