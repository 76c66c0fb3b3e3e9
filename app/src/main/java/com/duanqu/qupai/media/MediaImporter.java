/*
 * Drives a native import element over a time range and reports progress and completion through a
 * Callback. configure, setContentRect and cancel forward settings and actions to native code.
 * onMessage turns native message codes into callback calls and ignores all other codes. Progress
 * is scaled by the range length that setTimestampRange stores.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.ANativeObject;

public class MediaImporter extends ANativeObject implements MediaElement {

	public interface Callback {
		void onCompletion(MediaImporter sender);
		void onProgress(MediaImporter sender, float value);
	}

	public MediaImporter() {
		this._initialize();
	}

	public void setCallback(Callback callback) {
		this._Callback = callback;
	}

	/**
	 * set import time range
	 * @param from begin of import data
	 * @param to end of import data
	 */
	public void setTimestampRange(long from, long to) {
		// Stored as (to - from) / 1000, e.g. 0 to 5,000,000 gives 5000. A range shorter than 1000,
		// or a reversed one, gives 0 or less and throws before native code sees it.
		_Duration = (int)((to - from) / 1000L);
		if (_Duration <= 0) {
			throw new IllegalArgumentException("from " + from + " to " + to + " is invalid");
		}
		this._setTimestampRange(from, to);
	}

	public void onMessage(int what, int obj) {
		switch(what) {
			// progress
			case 131076: {
				// obj becomes a fraction of _Duration, e.g. obj 2500 with _Duration 5000 gives
				// 0.5. A callback must be set first, or this throws NullPointerException.
				this._Callback.onProgress(this, 1.f * obj / _Duration);
				break;
			}

			// completed
			case 18: {
				this._Callback.onCompletion(this);
				break;
			}

			//ignore
			default: {}
		}
	}

	public int prepare(MediaSession session) {
		return this._prepare(session, this._ID);
	}

	public boolean start(MediaSession session, boolean seekable) {
		return this._start() >= 0;
	}

	public void flush(MediaSession session) {
	}

	public void stop(MediaSession session) {
		this._stop();
	}

	public void release() {
		this._release();
	}

	public void setID(int element_id) {
		this._ID = element_id;
	}

	public int getID() {
		return this._ID;
	}

	public void configure(String ifmt, String ofmt) {
		this._configure(ifmt, ofmt);
	}

	public void setContentRect(int left, int top, int right, int bottom) {
		this._setContentRect(left, top, right, bottom);
	}

	/**
	 * Returns the stored range length, not a value from native code, and 0 before
	 * setTimestampRange.
	 */
	public long getDuration() {
		return _Duration;
	}

	public void cancel() {
		this._cancel();
	}

	private native void _initialize();
	private native int _prepare(MediaSession session, int element_id);
	private native void _setTimestampRange(long from, long to);
	private native void _setContentRect(int left, int top, int right, int bottom);
	private native void _configure(String ifmt, String ofmt);
	private native void _cancel();
	private native int _start();
	private native void _stop();
	private native void _release();

	private int _ID, _Duration;
	private Callback _Callback;

}
