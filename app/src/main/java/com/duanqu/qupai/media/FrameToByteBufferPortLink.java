/*
 * Moves frames from native code into pooled ByteBuffer samples that a consumer pulls one at a
 * time. A configure call sizes the pool's buffers first. readSample_2 then takes a buffer, has
 * native code fill it, and limits it to the bytes written. When no frame is ready, requestFrame
 * stores a receiver, and native message 17 hands that receiver this link once so it can read
 * again.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.ANativeObject;

import java.io.IOException;
import java.nio.ByteBuffer;

import junit.framework.Assert;

public class FrameToByteBufferPortLink extends ANativeObject implements MediaElement, MediaSampleInLink {

	public MediaSample readSample() throws IOException{		
		return this.readSample_2();
		
	}
	public FrameToByteBufferPortLink() {
		this._initialize();
	}

	public void configureAudio(int frame_size, boolean direct) {
		this._Pool.initialize(frame_size, direct);
	}

	public void configureVideo(int view_width, int view_height, int pixel_format) {
		// 4 bytes per pixel
		this._Pool.initialize(view_width * view_height * 4, true);
	}

	/**
	 * Returns null, after releasing the buffer, when native code reports a negative count. A
	 * returned sample is not released here.
	 */
	public ByteBufferSample readSample_2() throws IOException {
		final ByteBufferSample sample = (ByteBufferSample) _Pool.allocSample();
		final ByteBuffer payload = sample.getBuffer();

		int pw;

		try {
			// Direct buffers have no backing array, so native code fills them through the sample;
			// heap buffers are passed by their array.
			if (payload.isDirect()) {
				pw = _readBuffer(sample);

			} else {
				pw = _readArray(payload.array(), sample);
			}
		} catch(IOException e) {
			// Give the pooled buffer back before rethrowing so a failed read does not keep it out
			// of the pool.
			sample.release();
			throw e;
		}

		if (pw < 0) {
			sample.release();
			return null;
		}

		// Position 0 and limit pw expose only the bytes written, e.g. a 40960-byte buffer filled
		// with 4096 bytes reads as 4096 bytes.
		payload.position(0);
		payload.limit(pw);

		return sample;
	}

	public synchronized int requestFrame(SampleReceiver receiver) {
		final int rv = _requestFrame();

		// A negative result means no frame is ready; only then is the receiver kept for the later
		// data notice.
		if (rv < 0) {
			this._Receiver = receiver;
		}

		return rv;
	}

	public void onMessage(int what, int obj) {
		switch(what) {
			case 17:
				this.onDataAvailable();
				return;

			default:
				Assert.fail();
		}
	}

	private void onDataAvailable() {
		SampleReceiver receiver;

		// Take and clear the receiver under the lock, then call it outside the lock, so each
		// registration gets one callback and that callback can call requestFrame again.
		synchronized(this) {
			receiver = this._Receiver;
			this._Receiver = null;
		}

		if (receiver != null) {
			receiver.onSampleAvailable(this);
		}
	}

	public int prepare(MediaSession session) {
		return this._prepare(session, this._ID);
	}

	public boolean start(MediaSession session, boolean loop) {
		this._start();
		return true;
	}

	public void flush(MediaSession session) {}

	public void stop(MediaSession session) {}

	public void release() {
		this._Pool.clear();
		this._release();
	}

	public void setID(int id) {
		this._ID = id;
	}

	public int getID() {
		return this._ID;
	}

	private native void _initialize();
	private native void _release();
	private native int _prepare(MediaSession session, int element_id);
	private native int _requestFrame();
	private native int _readBuffer(ByteBufferSample sample) throws IOException;
	private native int _readArray(byte[] data, ByteBufferSample sample) throws IOException;
	private native int _start();

	private int _ID;
	private final ByteBufferPool _Pool = new ByteBufferPool();
	private SampleReceiver _Receiver;

}
