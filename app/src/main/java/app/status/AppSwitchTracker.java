/*
 * Tracks how long the app stays in the background, as one shared instance created on first
 * getInstance call under the class lock. Only the background and foreground switches do any work;
 * each activity callback is empty. A background switch records the time, and the next foreground
 * switch compares against it and then resets it.
 */
package app.status;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.taobao.android.d;
import com.taobao.android.velsaro.e;

public final class AppSwitchTracker implements com.taobao.android.velsaro.status.VelsaRoAppStatusMultiProcessCallbacks
{
	public static AppSwitchTracker instance;

	/**
	 * Milliseconds from SystemClock.elapsedRealtime at the last background switch; 0 means no
	 * background switch has been recorded since the last return to the foreground.
	 */
	public long lastBackgroundTime;

	public AppSwitchTracker()
	{
		super();
		lastBackgroundTime = 0L;
	}

	public static synchronized AppSwitchTracker getInstance()
	{
		if (instance == null)
		{
			instance = new AppSwitchTracker();
		}
		return instance;
	}

	@Override
	public final void onActivityCreated(int i, int pid, Activity activity, Bundle bundle)
	{
	}

	@Override
	public final void onActivityDestroyed(int i, int pid, Activity activity)
	{
	}

	@Override
	public final void onActivityPaused(int i, int pid, Activity activity)
	{
	}

	@Override
	public final void onActivityResumed(int i, int pid, Activity activity)
	{
	}

	@Override
	public final void onActivitySaveInstanceState(int i, int pid, Activity activity, Bundle bundle)
	{
	}

	@Override
	public final void onActivityStarted(int i, int pid, Activity activity)
	{
	}

	@Override
	public final void onActivityStopped(int i, int pid, Activity activity)
	{
	}

	@Override
	public final void onSwitchBackground()
	{
		// elapsedRealtime keeps counting during device sleep, so the gap measured on return
		// includes time spent asleep.
		lastBackgroundTime = SystemClock.elapsedRealtime();
		e.c(com.taobao.android.velsaro.b_2.b, com.taobao.android.velsaro.b_2.a);
	}

	@Override
	public final void onSwitchForeground()
	{
		// back after more than ten minutes in the background
		if (0L != lastBackgroundTime && SystemClock.elapsedRealtime() - lastBackgroundTime > 600000L)
		{
			// Example: background at 1,000,000 ms and foreground at 1,700,000 ms gives 700,000 >
			// 600,000, so d.c is replaced.
			d.c = util.strings.FileNameUtil.appendTimestamp(new StringBuilder(), "");
		}
		e.b(com.taobao.android.velsaro.b_2.b, com.taobao.android.velsaro.b_2.a);
		// Reset so that a foreground switch with no background switch before it skips the
		// elapsed-time check.
		lastBackgroundTime = 0L;
	}
}
