/*
 * Runs one MediaImporter inside its own MediaSession and turns its callbacks into Android
 * Messages. A State field guards call order: prepare only from IDLE, start only from PREPARED, and
 * release only from IDLE, so stop must come first; stop and cancel refuse DEAD. Each progress or
 * completion Message is sent or recycled once and then cleared, so a caller sets a new progress
 * Message for each update. The task's lock guards the state and both Messages against the
 * callbacks.
 */
package com.duanqu.qupai.media;

import android.os.Message;

import junit.framework.Assert;

public class MediaImporterTask {
	private enum State {
		IDLE,
		PREPARED,
		STARTED,
		COMPLETED,
		CANCELLED,
		DEAD,
	}

	/**
	 * Field initializers run before this body, so the session and importer already exist here.
	 */
	public MediaImporterTask() {
		this._Session.addElement(this._Importer);
		this._Importer.setCallback(this._Callback);
	}

	public synchronized int prepare() {
		Assert.assertEquals(State.IDLE, this._State);

		// The state moves to PREPARED only on a non-negative result, so a failed prepare can be
		// retried from IDLE.
		final int rv = this._Session.prepare();

		if (rv >= 0) {
			this._State = State.PREPARED;
		}

		return rv;
	}

	public synchronized void start() {
		Assert.assertEquals(State.PREPARED, this._State);
		// STARTED is set before the session starts so a callback arriving during start already
		// sees it.
		this._State = State.STARTED;
		this._Session.start(false);
	}

	public void stop() {
		synchronized(this) {
			Assert.assertNotSame(State.DEAD, this._State);
			this._State = State.IDLE;
		}
		// The state is IDLE before the session stops, so a late callback recycles its Message
		// instead of sending it; the remaining Messages are recycled here.
		this._Session.stop();
		removeCompletionMessage();
		removeProgressMessage();
	}

	public void release() {
		synchronized(this) {
			Assert.assertEquals(State.IDLE, this._State);

			this._State = State.DEAD;
		}
		this._Session.release();
	}

	public void cancel() {
		synchronized(this) {
			Assert.assertNotSame(State.DEAD, this._State);
			// CANCELLED is not STARTED, so later callbacks recycle their Messages unsent.
			this._State = State.CANCELLED;
		}
		_Importer.cancel();
	}

	public void setTimestampRange(long from, long to) {
		this._Importer.setTimestampRange(from, to);
	}

	public void setContentRect(int left, int top, int right, int bottom) {
		this._Importer.setContentRect(left, top, right, bottom);
	}

	public synchronized boolean setProgressMessage(Message msg) {
		// After completion no Message is kept, and false reports that this one was not taken.
		if (this._State == State.COMPLETED) {
			return false;
		}
		this._ProgressMessage = msg;
		return true;
	}

	public synchronized void removeProgressMessage() {
		if (this._ProgressMessage != null) {
			this._ProgressMessage.recycle();
			this._ProgressMessage = null;
		}
	}

	public synchronized boolean setCompletionMessage(Message msg) {
		if (this._State == State.COMPLETED) {
			return false;
		}
		this._CompletionMessage = msg;
		return true;
	}

	public synchronized void removeCompletionMessage() {
		if (this._CompletionMessage != null) {
			this._CompletionMessage.recycle();
			this._CompletionMessage = null;
		}
	}

	public void configure(String ifmt, String ofmt) {
		this._Importer.configure(ifmt, ofmt);
	}

	public long getDuration() {
		return this._Importer.getDuration();
	}

	private final MediaSession _Session = new MediaSession();
	private final MediaImporter _Importer = new MediaImporter();
	private final MediaImporter.Callback _Callback = new MediaImporter.Callback() {

		public void onProgress(MediaImporter sender, float value) {
			synchronized(MediaImporterTask.this) {
				if (_ProgressMessage != null) {
					// Outside STARTED the Message is recycled unsent; either way it is cleared, so
					// each Message is used once.
					if (_State != State.STARTED) {
						_ProgressMessage.recycle();
					}
					else {
						// The fraction is truncated to a percent, e.g. 0.427 gives arg2 42.
						_ProgressMessage.arg2 = (int)(100.f * value);
						_ProgressMessage.sendToTarget();
					}
					_ProgressMessage = null;
				}
			}
		}

		public void onCompletion(MediaImporter sender) {
			synchronized(MediaImporterTask.this) {
				if (_CompletionMessage != null) {
					if (_State != State.STARTED) {
						_CompletionMessage.recycle();
					}
					else {
						_CompletionMessage.sendToTarget();
						// COMPLETED makes later set*Message calls return false.
						_State = State.COMPLETED;
					}
					_CompletionMessage = null;
				}
			}
		}
	};

	private State _State = State.IDLE;

	private Message _ProgressMessage, _CompletionMessage;

}
