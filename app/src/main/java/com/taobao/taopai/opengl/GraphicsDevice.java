/*
 * Runs a graphics driver on a fixed set of worker threads, with one HandlerThread and one
 * DefaultCommandQueue for each graphics queue the driver reports, all created in the constructor.
 * Queue 0 initializes the driver first and publishes a GraphicsDeviceDescription. Each other queue
 * blocks on that primary task before initializing its own index. The device is reference counted
 * from one: acquire and release adjust the count, and reaching zero posts a driver release to
 * every queue and quits their threads. Callers can block in getDescriptionWithTimeout until the
 * primary thread publishes the description.
 */
package com.taobao.taopai.opengl;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.tixel.api.function.Consumer;

import java.io.Closeable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class GraphicsDevice implements Closeable {
	/**
	 * Starts at 1 so the creator holds the first reference; a value of zero or below means the
	 * device is released.
	 */
	private final AtomicInteger refCount = new AtomicInteger(1);
	private final Driver driver;
	private final DefaultCommandQueue commandQueues[];
	private final HandlerThread threads[];
	/**
	 * Invoked at most once, from the primary queue's thread, then cleared.
	 */
	private Consumer<GraphicsDevice> initializedCallback;
	private GraphicsDeviceDescription description;
	/**
	 * Set in the finally block of primary initialization, so waiters wake even when initialization
	 * threw.
	 */
	private boolean primaryInitFinished;

	GraphicsDevice(Driver driver, Object config, Consumer<GraphicsDevice> initializedCallback) {
		this.driver = driver;
		this.initializedCallback = initializedCallback;
		// Thread and queue arrays have the same length; a queue count of 0 would make
		// commandQueues[0] throw below.
		this.threads = new HandlerThread[driver.getGraphicsQueueCount()];
		this.commandQueues = new DefaultCommandQueue[threads.length];
		final String prefix = driver.getInstanceName();

		// create threads
		for ( int i = 0 ; i < threads.length ; ++i ) {
			threads[i] = new HandlerThread(prefix + i);
			threads[i].start();
		}

		// create queues
		for ( int i = 0 ; i < commandQueues.length ; ++i ) {
			// getLooper blocks until the started thread has prepared its looper, so every queue
			// gets a live looper.
			Looper looper = threads[i].getLooper();
			commandQueues[i] = new DefaultCommandQueue(i, looper, this.driver, this);
		}

		// the primary queue initializes first; the other queues wait for its result
		final FutureTask<Object> primaryConfigFuture = new FutureTask<>(() -> doInitializePrimary(config));
		// The primary task is enqueued before any other queue's task so their get() calls have
		// something to wait on.
		commandQueues[0].enqueue(primaryConfigFuture);
		for ( int i = 1 ; i < commandQueues.length ; ++i ) {
			DefaultCommandQueue queue = commandQueues[i];
			queue.enqueue(new FutureTask<>(() -> doInitialize(queue, primaryConfigFuture)));
		}
	}

	public boolean isReleased() {
		return this.refCount.get() <= 0;
	}

	public void acquire() throws IllegalStateException {
		// A released device has count 0, so incrementing yields 1 and is rejected and undone; a
		// live count of 2 becomes 3 and succeeds.
		if ( this.refCount.incrementAndGet() <= 1 ) {
			this.refCount.decrementAndGet();
			throw new IllegalStateException("attempting to acquire a dead instance");
		}
	}

	public void release() throws IllegalStateException {
		final int count = refCount.decrementAndGet();
		// Only the step to exactly 0 tears down, so an extra release drops below 0 and throws
		// rather than running doRelease twice.
		if ( 0 == count ) {
			doRelease();
		} else if ( count < 0 ) {
			throw new IllegalStateException("unbalanced release: " + count);
		}
	}

	public int getCommandQueueCount() {
		return commandQueues.length;
	}

	public RenderOutput createWindowSurfaceRenderOutput(Object surface) {
		return this.driver.createWindowRenderOutput(surface);
	}

	public synchronized GraphicsDeviceDescription getDescription() {
		return description;
	}

	/**
	 * Waits until the primary queue publishes the description. The timeout applies to each wait,
	 * so the loop can run past it, and only an interrupt or a failed primary initialization ends
	 * it early with a possibly null result.
	 */
	public synchronized GraphicsDeviceDescription getDescriptionWithTimeout(int timeout) {
		// A timeout of 0 makes Object.wait block until notified.
		while ( description == null && !primaryInitFinished ) {
			try {
				wait(timeout);
			} catch ( InterruptedException ignore ) {
				break;
			}
		}
		return description;
	}

	public Driver getDriver() {
		return driver;
	}

	public DefaultCommandQueue getCommandQueue(int i) {
		return commandQueues[i];
	}

	private void doRelease() {
		// Slots are nulled so getCommandQueue returns null afterwards. Each close is posted before
		// quitSafely, which still handles messages already due, so the driver release runs on
		// every queue's thread.
		for ( int i = 0 ; i < commandQueues.length ; ++i ) {
			DefaultCommandQueue queue = commandQueues[i];
			commandQueues[i] = null;
			queue.handler.post(() -> doClose(queue));
		}
		for ( HandlerThread t : threads ) {
			t.quitSafely();
		}
	}

	public SurfaceTexture createSurfaceTexture(int texture, int width, int height, SurfaceTexture.OnFrameAvailableListener listener, DefaultCommandQueue queue) {
		SurfaceTexture self = new SurfaceTexture(texture);
		self.setDefaultBufferSize(width, height);

		// deliver frame callbacks on the queue's thread where the API allows it
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			self.setOnFrameAvailableListener(listener, queue.handler);
		} else {
			self.setOnFrameAvailableListener(listener);
		}

		return self;
	}

	private Object doInitializePrimary(Object winconfig) throws Exception {
		try {
			// Index 0 is the primary queue, whose thread runs this task.
			int handle = driver.initialize(0, winconfig);

			GraphicsDeviceDescription desc = new GraphicsDeviceDescription();
			desc.initialize(handle);
			synchronized ( this ) {
				description = desc;
				notifyAll();
			}
		} finally {
			synchronized ( this ) {
				primaryInitFinished = true;
				notifyAll();
			}

			// Runs even when initialization threw, so the callback may see getDescription() return
			// null.
			Consumer<GraphicsDevice> callback = this.initializedCallback;
			if ( null != callback ) {
				callback.accept(this);
				this.initializedCallback = null;
			}
		}

		return null;
	}

	private Void doInitialize(DefaultCommandQueue queue, final FutureTask<Object> primaryConfigFuture) throws Exception {
		// Blocks until the primary task ends; if it threw, get() throws ExecutionException and
		// this queue's driver initialize is skipped.
		Object winconfig = primaryConfigFuture.get();
		driver.initialize(queue.index, winconfig);
		return null;
	}

	private void doClose(DefaultCommandQueue queue) {
		// Called from a task posted to the queue's own handler, so each index is released on the
		// thread that initialized it.
		this.driver.release(queue.index);
	}

	@Override
	public void close() {
		release();
	}
}
