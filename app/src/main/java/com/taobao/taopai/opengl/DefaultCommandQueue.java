/*
 * Serializes graphics work onto one Looper thread through a Handler, where posted runnables,
 * callables and messages run in order. setCurrentSurface and commit pass this queue's index to the
 * Driver. Both throw CalledFromWrongThreadException unless called on that thread. A draw is
 * therefore bracketed as setCurrentSurface, GL calls, then commit, all inside one queued task.
 */
package com.taobao.taopai.opengl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.util.ThreadCompat;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final
class DefaultCommandQueue implements Handler.Callback {

	private static final String TAG = "DefaultCommandQueue";

	final int index;

	final GraphicsDevice device;

	final Driver driver;

	final Handler handler;

	public DefaultCommandQueue(int index, Looper looper,
		Driver driver, GraphicsDevice device
	) {
		this.driver = driver;
		this.index = index;
		this.device = device;
		this.handler = new Handler(looper, this);
	}

	public Handler getHandler() {
		return this.handler;
	}

	public boolean setCurrentSurface(RenderOutput surface) throws CalledFromWrongThreadException {
		threadGuard();
		return driver.setCurrent(index, surface);
	}

	// enqueue
	public void enqueue(Runnable runnable) {

		handler.post(runnable);
	}

	public void enqueueOrRun(Runnable runnable) {
		// On the queue thread the work runs inline, before any tasks still waiting in the queue;
		// from other threads it is posted behind them.
		if (ThreadCompat.isCurrentThread(handler)) {
			runnable.run();
		} else {
			enqueue(runnable);
		}
	}

	public <T> FutureTask<T> enqueue(Callable<T> callable) {
		// The returned FutureTask yields the callable's result or exception through get once the
		// queue thread has run it.
		FutureTask<T> future = new FutureTask<>(callable);
		handler.post(future);
		return future;
	}

	public void postMessage(int what, Handler.Callback callback) {
		// The callback travels in msg.obj and is invoked by handleMessage on the queue thread.
		handler.obtainMessage(what, callback).sendToTarget();
	}

	public void postMessage(int what, int arg1, int arg2, Handler.Callback callback) {
		handler.obtainMessage(what, arg1, arg2, callback).sendToTarget();
	}

	public GraphicsDevice getDevice() {
		return device;
	}

	public boolean commit(RenderOutput output) throws CalledFromWrongThreadException {
		threadGuard();
		return driver.commit(index, output);
	}

	private void threadGuard() throws CalledFromWrongThreadException {
		if (!ThreadCompat.isCurrentThread(handler)) {
			throw new CalledFromWrongThreadException();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages whose obj is not a Handler.Callback are reported as handled and dropped.
		if (msg.obj instanceof Handler.Callback) {
			Handler.Callback callback = (Handler.Callback) msg.obj;
			return callback.handleMessage(msg);
		}

		return true;
	}

	public final boolean hasMessage(int what) {
		return handler.hasMessages(what);
	}

    public FenceSync createFenceSync() {
        // Only ES3 fence sync is supported. Other devices get UnsupportedOperationException, so
        // check the device description first if a fallback is needed.
        if (!this.device.getDescription().hasFenceSyncES3()) {
            throw new UnsupportedOperationException("fence sync not supported");
        }
        return new FenceSyncES3(this);
    }

    public void enqueueAndReleaseFenceSync(FenceSync sync) {
        sync.enqueueTo(this);
        // close is called right after enqueueTo, so this method takes over the caller's fence.
        sync.close();
    }
}
