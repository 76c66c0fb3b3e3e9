/*
 * Fans out multi-process activity lifecycle events to a list of registered callbacks and derives
 * app-level foreground and background switches from them. Started and stopped events keep a count
 * of visible activities. When the count reaches zero, a background task is scheduled on
 * TaskExecutor2, and the next started event cancels it. Loops over the callback list run while
 * holding callbacksLock, and the pending task is cancelled while holding taskLock.
 */
package app.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;

import velsaro.TaskExecutor2;

import com.taobao.android.velsaro.status.VelsaRoAppStatusMultiProcessCallbacks;
import com.taobao.process.interaction.lifecycle.MultiProcessLifeCycleCallback;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

@TargetApi(14)
public final class ProcessLifecycleDispatcher implements MultiProcessLifeCycleCallback 
{
	/**
	 * Inner class so it can clear the outer isForeground before notifying each callback of the
	 * background switch.
	 */
	public final class BackgroundRunnable implements Runnable
	{
		@Override
		public final void run()
		{
			isForeground = false;
			synchronized (callbacksLock)
			{
				for (int i = 0; i < callbacks.size(); i++)
				{
					((VelsaRoAppStatusMultiProcessCallbacks)callbacks.get(i)).onSwitchBackground();
				}
				return;
			}
		}
	}

	public static final ProcessLifecycleDispatcher INSTANCE = new ProcessLifecycleDispatcher();

	/**
	 * Started minus stopped activity events; zero after a stop means no activity is visible.
	 */
	public int foregroundCount = 0;

	/**
	 * Holds VelsaRoAppStatusMultiProcessCallbacks instances. Every loop here reads it while
	 * holding callbacksLock.
	 */
	public final ArrayList callbacks = new ArrayList();

	public final Object callbacksLock = new Object();

	public ScheduledFuture<?> delayedTask = null;

	/**
	 * True from the first start until BackgroundRunnable runs; it limits onSwitchForeground to the
	 * transition out of the background.
	 */
	public boolean isForeground = false;

	public final Object taskLock = new Object();

	public ProcessLifecycleDispatcher()
	{
		super();
	}

	public final void cancelDelayedTask()
	{
		synchronized (taskLock)
		{
			Future runnable = delayedTask;
			if (runnable != null)
			{
				// Passing true interrupts the task if it is already running; cancelling a task
				// that has already finished has no effect, so a stale delayedTask is harmless
				// here.
				runnable.cancel(true);
			}
		}
	}

	@Override
	public final void onActivityCreated(int i, int pid, Activity activity, Bundle bundle)
	{
		synchronized (callbacksLock)
		{
			for (int j = 0; j < callbacks.size(); j++)
			{
				((VelsaRoAppStatusMultiProcessCallbacks)callbacks.get(j)).onActivityCreated(i, pid, activity, bundle);
			}
		}
	}

	@Override
	public final void onActivityDestroyed(int i, int pid, Activity activity)
	{
		synchronized (callbacksLock)
		{
			for (int j = 0; j < callbacks.size(); j++)
			{
				((VelsaRoAppStatusMultiProcessCallbacks)callbacks.get(j)).onActivityDestroyed(i, pid, activity);
			}
		}
	}

	@Override
	public final void onActivityPaused(int i, int pid, Activity activity)
	{
		synchronized (callbacksLock)
		{
			for (int j = 0; j < callbacks.size(); j++)
			{
				((VelsaRoAppStatusMultiProcessCallbacks)callbacks.get(j)).onActivityPaused(i, pid, activity);
			}
		}
	}

	@Override
	public final void onActivityResumed(int i, int pid, Activity activity)
	{
		synchronized (callbacksLock)
		{
			for (int j = 0; j < callbacks.size(); j++)
			{
				((VelsaRoAppStatusMultiProcessCallbacks)callbacks.get(j)).onActivityResumed(i, pid, activity);
			}
		}
	}

	@Override
	public final void onActivitySaveInstanceState(int i, int pid, Activity activity, Bundle bundle)
	{
		synchronized (callbacksLock)
		{
			for (int j = 0; j < callbacks.size(); j++)
			{
				((VelsaRoAppStatusMultiProcessCallbacks)callbacks.get(j)).onActivitySaveInstanceState(i, pid, activity, bundle);
			}
		}
	}

	@Override
	public final void onActivityStarted(int i, int pid, Activity activity)
	{
		// Cancelling first means a stop followed quickly by a start never reports a background
		// switch.
		cancelDelayedTask();
		foregroundCount++;
		// Example: start A (count 1, foreground reported), start B (2), stop A (1), stop B (0,
		// task scheduled), start C before it runs: task cancelled, count 1, isForeground still
		// true, so no second foreground report.
		if (!isForeground)
		{
			synchronized (callbacksLock)
			{
				for (int j = 0; j < callbacks.size(); j++)
				{
					((VelsaRoAppStatusMultiProcessCallbacks)callbacks.get(j)).onSwitchForeground();
				}
			}
		}
		isForeground = true;
	}

	@Override
	public final void onActivityStopped(int i, int pid, Activity activity)
	{
		int count = foregroundCount - 1;
		foregroundCount = count;
		// Only the stop that brings the count to zero schedules the background switch.
		if (count == 0)
		{
			cancelDelayedTask();
			TaskExecutor2 taskExecutor2 = TaskExecutor2.getInstance();
			BackgroundRunnable backgroundRunnable = new BackgroundRunnable();
			// Any earlier pending task was cancelled just above, so at most one background task is
			// kept in delayedTask.
			delayedTask = taskExecutor2.schedule2(backgroundRunnable);
		}
	}

	@Override
	public final void onProcessDestroyed(int i)
	{
	}
}
