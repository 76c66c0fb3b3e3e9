/*
 * Holds one lazily built scheduled thread pool with three core threads and forwards every call
 * straight to it. All callers, one-off or periodic, share those threads. A long task therefore
 * delays the others.
 */
package com.ut.mini.module;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UTMCScheduleMgr {
	
	private static UTMCScheduleMgr s_instance = null;
	
	private ScheduledExecutorService mScheduledES = null;
	
	private UTMCScheduleMgr()
	{
		mScheduledES = Executors.newScheduledThreadPool(3, new ThreadFactory() {
			// The counter starts at 1, so threads are named "UTScheduleMgr #1", "#2" and so on.
			private final AtomicInteger mCount = new AtomicInteger(1);
            
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "UTScheduleMgr #"+mCount.getAndIncrement());
            }
        });
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one pool.
	 */
	public static synchronized UTMCScheduleMgr getInstance()
	{
		if(s_instance == null){
			s_instance = new UTMCScheduleMgr();
		}
		
		return s_instance;
	}
	
	public Future<?> submit(Callable<?> callable){
		return mScheduledES.submit(callable);
	}
	
	public Future<?> submit(Runnable aTask){
		return mScheduledES.submit(aTask);
	}
	
	/**
	 * Periods are measured between start times. A run that overruns delays the next run rather
	 * than overlapping it.
	 */
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable aCommand, long aInitialDelay, long aPeriod, TimeUnit aUnit){
		return mScheduledES.scheduleAtFixedRate(aCommand, aInitialDelay, aPeriod, aUnit);
	}
	
	/**
	 * Here aPeriod is the gap from the end of one run to the start of the next.
	 */
	public ScheduledFuture<?> scheduleWithFixedDelay(Runnable aCommand, long aInitialDelay, long aPeriod, TimeUnit aUnit){
		return mScheduledES.scheduleWithFixedDelay(aCommand, aInitialDelay, aPeriod, aUnit);
	}
	
	public ScheduledFuture<?> schedule(Runnable aCommand, long aDelay, TimeUnit aUnit){
		return mScheduledES.schedule(aCommand, aDelay, aUnit);
	}
	
	public ScheduledFuture<?> schedule(java.util.concurrent.Callable<?> aCallable, long aDelay, TimeUnit aUnit){
		return mScheduledES.schedule(aCallable, aDelay, aUnit);
	}
	
	/**
	 * With a scheduled pool, execute queues the task with zero delay, and any exception it throws
	 * is held internally rather than reported.
	 */
	public void execute(Runnable aRunnable){
		mScheduledES.execute(aRunnable);
	}
}
