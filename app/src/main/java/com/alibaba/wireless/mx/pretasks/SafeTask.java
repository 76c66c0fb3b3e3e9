/*
 * Wraps one task so its run time is logged and any Throwable is printed instead of escaping. The
 * background runnable can then still check the queue and continue the chain.
 */
package com.alibaba.wireless.mx.pretasks;

import com.alibaba.wireless.utils.ResLogger;

public class SafeTask implements IMTask{
	
	private final IMTask mTask;

	public SafeTask(IMTask task){
		this.mTask = task;
	}
	
	public String taskName() {
		return mTask.taskName();
	}

	public void run() {
		try{
			long time = System.currentTimeMillis();
			mTask.run();
			ResLogger.v("Task : " + taskName() + " 耗时 : " + (System.currentTimeMillis() - time));
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

}
