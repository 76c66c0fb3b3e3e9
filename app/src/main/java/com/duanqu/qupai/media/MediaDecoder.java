/*
 * Wraps a native decoder element of a MediaSession that takes a list of primary video tracks plus
 * an optional secondary track. It sends audio and video frames to the output links given through
 * setAudioOutLink and setVideoOutLink. start, flush, stop and release forward to native calls, and
 * stop also detaches the element from the session's events. Native messages are not expected, and
 * onMessage throws if one arrives.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.ANativeObject;
import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.bean.VideoFilterType;

import java.io.IOException;

public class MediaDecoder extends ANativeObject implements MediaElement {
	private static final String TAG = "MediaDecoder";

	public MediaDecoder() {
		this._initialize();
	}

	public void setID(int element_id) {
		this._ID = element_id;
	}

	public int getID() {
		return this._ID;
	}
	
	public MediaFormat getFormat() {
		return _Format;
	}

	/**
	 * Returns the negative result of _prepare on failure, else 0. _Format is handed to native code here and read
	 * through getFormat after prepare, as MediaPlayer.start does.
	 */
	public int prepare(MediaSession session) {
		this._Session = session;

		int ret = this._prepare(session, this._Format, this._ID);

		// Any non-negative code is collapsed to 0, e.g. 3 becomes 0 while -5 stays -5.
		return ret < 0 ? ret : 0;
	}

	public boolean start(MediaSession session, boolean loop) {
		return this._start() >= 0;
	}

	public void flush(MediaSession session) {
		this._flush();
	}

	public void stop(MediaSession session) {
		this._stop();
		// Events for this element are removed from the session, and the session reference is
		// dropped.
		session.removeEvent(this);
		this._Session = null;
	}

	public void release() {
		this._release();
	}

	public void setPrimaryTrackMute(boolean v) {
		this._setPrimaryTrackMute(v);
	}
	
	public void setTrackList(VideoBean[] primary_list, String secondary) {
		// A null list fails in Java rather than in native code; secondary may be null, as
		// MediaPlayer.setVideoPath passes.
		if (primary_list == null) {
			throw new NullPointerException();
		}

		this._setTrackList(primary_list, secondary);
	}

	public void setVideoFilter(VideoFilterType filter) {
		// Both null and Artwork send null to native code, so Artwork acts as no filter; other
		// values go by their toString text.
		this._setVideoFilter(filter == null || filter == VideoFilterType.Artwork ? null : filter.toString());
	}

	public void setAudioOutLink(NativeAudioLink link) {
		this._setAudioOutLink(link);
	}

	/**
	 * The overloads limit which link types can be attached; native code receives any of them as
	 * ANativeObject.
	 */
	public void setAudioOutLink(FrameToByteBufferPortLink link) {
		this._setAudioOutLink(link);
	}

	public void setVideoOutLink(FrameToBitmapPortLink link) {
		this._setVideoOutLink(link);
	}

	public void setVideoOutLink(FrameToByteBufferPortLink link) {
		this._setVideoOutLink(link);
	}

	public void onMessage(int what, int obj) {
		throw new UnsupportedOperationException();
	}

	private native void _initialize();
	private native void _release();
	private native int  _prepare(MediaSession session, MediaFormat format, int element_id);
	private native int  _start();
	private native void _flush();
	private native void _stop();
	private native void _setPrimaryTrackMute(boolean v);
	private native void _setTrackList(VideoBean[] primary, String secondary);
	private native void _setAudioOutLink(ANativeObject link);
	private native void _setVideoOutLink(ANativeObject link);
	private	native int _readAudioOutputBuffer(ByteBufferSample sample) throws IOException;
	private	native int _readAudioOutputArray(byte[] data, ByteBufferSample sample) throws IOException;
	private	native int _requestAudioFrame();
	private native void _setVideoFilter(String filter);

	private final MediaFormat _Format = new MediaFormat();
	/**
	 * Stays -1 until setID is called.
	 */
	private int _ID = -1;
	private MediaSession _Session;

}
