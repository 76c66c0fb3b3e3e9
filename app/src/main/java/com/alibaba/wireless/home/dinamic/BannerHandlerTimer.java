/*
 * Runs a task repeatedly on an Android Handler every interval milliseconds, with TimerStatus as
 * shared state. start runs the task at once and posts this object, and each run() runs the task
 * and queues the next tick at fixed multiples of the interval. pause, cancel and stop set a
 * non-running status and remove queued ticks. restart queues the first tick one interval later
 * without an immediate run.
 */
package com.alibaba.wireless.home.dinamic;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.wireless.util.Handler_;

public class BannerHandlerTimer implements Runnable {

	public static enum TimerStatus {
		Waiting(0, "待启动"), Running(1, "运行中"), Paused(-1, "暂停"), Stopped(-2, "停止");
		private int code;
		private String desc;

		TimerStatus(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}

		public int getCode() {
			return code;
		}

		public String getDesc() {
			return desc;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

	}

	private Handler handler;
	private long interval;
	private long lastNow;
	private Runnable task;
	private TimerStatus status;

	public BannerHandlerTimer(long interval, Runnable task, Handler handler) {
		super();
		// This fails at construction, so later calls can use both fields without null checks.
		if (handler == null || task == null) {
			throw new NullPointerException("handler or task must not be null");
		}
		this.interval = interval;
		this.task = task;
		this.handler = handler;
		status = TimerStatus.Waiting;
	}

	public BannerHandlerTimer(long interval, Runnable task) {
		this(interval, task, Handler_.getHandler());
	}

	public BannerHandlerTimer(Runnable run) {
		this(1000, run);
	}

	/**
	 * 暂停
	 */
	public void pause() {
		status = TimerStatus.Paused;
		handler.removeCallbacks(this);
	}

	/**
	 * 停止
	 */
	public void stop() {
		status = TimerStatus.Stopped;
		handler.removeCallbacks(this);
		// Unlike pause and cancel, this also drops any post of the task itself on this handler.
		handler.removeCallbacks(task);
	}

	/**
	 * 重新启动
	 */
	public void restart() {
		handler.removeCallbacks(this);
		status = TimerStatus.Running;
		lastNow = SystemClock.uptimeMillis();
		handler.postDelayed(this, interval);
	}

	/**
	 * 启动定时器
	 */
	public void start() {
		// This is a no-op while Running, so a second call does not start a second chain of ticks.
		if (status != TimerStatus.Running) {
			handler.removeCallbacks(this);
			status = TimerStatus.Running;
			lastNow = SystemClock.uptimeMillis();
			task.run();
			handler.postDelayed(this, interval);
		}
	}

	/**
	 * 取消定时器
	 */
	public void cancel() {
		status = TimerStatus.Stopped;
		handler.removeCallbacks(this);
	}

	@Override
	public final void run() {
		if (status == TimerStatus.Waiting || status == TimerStatus.Paused || status == TimerStatus.Stopped) {
			return;
		}
		task.run();
		long now = SystemClock.uptimeMillis();
		// shift the next tick by the drift between the expected and the actual run time
		long correct = interval - (now - lastNow);
		lastNow = now + correct;

		Message msg = Message.obtain(handler, this);
		handler.sendMessageAtTime(msg, now + interval + correct);

	}
}
