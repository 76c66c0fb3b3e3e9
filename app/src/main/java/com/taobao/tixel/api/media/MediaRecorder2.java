/*
 * Base class for recorders. It holds at most one listener per event kind (progress, state change,
 * error and completion) and gives subclasses dispatch methods that call that listener. Each
 * dispatch does nothing when no listener is set. Subclasses report their state through getState
 * using the STATE_ constants.
 */
package com.taobao.tixel.api.media;

import java.io.Closeable;

public abstract class MediaRecorder2 implements Closeable
{

	/**
	 * The numbers do not follow lifecycle order: stopped is 0, started 1, stopping 2 and starting
	 * 3.
	 */
	public static final int STATE_STARTED = 1;
	public static final int STATE_STOPPED = 0;
	public static final int STATE_STOPPING = 2;
	public static final int STATE_STARTING = 3;

	private OnProgressCallback onProgressCallback;
	private OnEventCallback<MediaRecorder2, Void> onStateChangedCallback;
	private OnErrorCallback onErrorCallback;
	private OnCompletionCallback onCompletionCallback;

	public interface OnProgressCallback
	{

		void onProgress(MediaRecorder2 mediaRecorder2, int percentage);
	}

	/**
	 * Each setter replaces the previous listener, and passing null removes it.
	 */
	public void setOnProgressCallback(OnProgressCallback callback)
	{
		this.onProgressCallback = callback;
	}

	protected void dispatchProgress(int percentage)
	{
		if (this.onProgressCallback != null) {
			this.onProgressCallback.onProgress(this, percentage);
		}
	}

	public void setOnStateChangedCallback(OnEventCallback<MediaRecorder2, Void> callback)
	{
		this.onStateChangedCallback = callback;
	}

	/**
	 * The event carries a null payload, so a listener has to call getState to learn the new state.
	 */
	protected final void dispatchStateChanged()
	{
		if (this.onStateChangedCallback != null) {
			this.onStateChangedCallback.onEvent(this, null);
		}
	}

	public interface OnCompletionCallback
	{
		void onCompletion(MediaRecorder2 mediaRecorder2);
	}

	public void setOnCompletionCallback(OnCompletionCallback onCompletionCallback)
	{
		this.onCompletionCallback = onCompletionCallback;
	}

	protected void dispatchComplete()
	{
		if (onCompletionCallback != null) {
			onCompletionCallback.onCompletion(this);
		}
	}

	public interface OnErrorCallback
	{
		void onError(MediaRecorder2 recorder, int code, Throwable e);
	}

	public void setOnErrorCallback(OnErrorCallback onErrorCallback)
	{
		this.onErrorCallback = onErrorCallback;
	}

	/**
	 * The code and the throwable are passed through unchanged, so a null throwable reaches the
	 * listener as null.
	 */
	protected void dispatchError(int code, Throwable e)
	{
		if (onErrorCallback != null) {
			onErrorCallback.onError(this, code, e);
		}
	}

	public abstract void close();

	public abstract int getState();
}
