/*
 * Counts down once per period from initialCount to zero on a java.util.Timer and reports each
 * value to a TickListener. start() resets the count and reports it at once on the caller's thread,
 * then ticks on the timer thread. With initialCount 3 and the default one-second delay and period,
 * the listener sees 3, then 2, 1 and 0 about one, two and three seconds later, after which the
 * timer cancels itself.
 */
package detect.listener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 检测时间定时器
 * 
 */
public class DetectTimer {
	public int count;
	public int initialCount;
	public TickListener listener;
	public int initialDelay = 1000;
	public int period = 1000;
	/**
	 * 定时器
	 */
	public Timer timer;

	public DetectTimer(int initialCount) {
		this.initialCount = initialCount;
		this.count = initialCount;
	}
	
	public void resetCount()
	{
		this.count = this.initialCount;
	}
	
	public synchronized void start() {
		this.count = initialCount;
		final TickListener tickListener = this.listener;
		if (tickListener != null) {
			tickListener.onTick(count);
		}
		// Cancels any earlier timer so that two countdowns do not run side by side on this object.
		stop();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				final int current;
				synchronized (DetectTimer.this) {
					count--;
					if (count <= 0) {
						count = 0;
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
					current = count;
				}
				if (listener != null) {
					listener.onTick(current);
				}
			}
		}, initialDelay, period);
	}
	
	public synchronized void stop()
	{
		this.count = this.initialCount;
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
	public void setListener(TickListener listener) {
		this.listener = listener;
	}

	public interface TickListener {
		void onTick(int count);
	}

	public boolean isFinished() {
		return this.count == 0;
	}
}
