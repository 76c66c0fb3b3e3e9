/*
 * Runs the jobs of one level. Non-key jobs are handed to AliThreadPool without waiting. Key jobs
 * are run so that startWork returns only when they finish, or, when there are two or more of them,
 * when timeout ms pass.
 */
package com.alibaba.wireless.init;

import android.util.Log;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 任务列表
 * 会包含多个任务，同一个level下的任务优先级是一样
 *
 */
public class JobList {
	protected static final long DEFAULT_TIMEOUT = 3000;
	/**
	 * Milliseconds to wait for key jobs; it is used only when a level has more than one key job.
	 */
	protected long timeout = DEFAULT_TIMEOUT;
	protected int level;

	protected Vector<WrappedInitJob> jobList = new Vector<WrappedInitJob>();
	
	/**
	 * 构造函数
	 * @param level 任务优先级
	 */
	public JobList(int level){
		this.level = level;
	}
	
	public void setTimeout(int timeout){
		this.timeout = timeout;
	}
	
	/**
	 * 加入到Job列表中
	 * @param wrappedJob
	 */
	public void addInitJob(WrappedInitJob wrappedJob){
		jobList.add(wrappedJob);
	}
	
	/**
	 * 开始执行任务
	 * 1 会将需要立即执行的任务立马执行
	 * 2 会将执行的任务放到缓冲池中
	 * 3 如果有关键任务，会等待指定时间，直到该任务执行后才执行下一个任务
	 */
	public void startWork(String action){
		long current = System.currentTimeMillis();
		Vector<WrappedInitJob> keyJobList = new Vector<WrappedInitJob>();

		//遍历初始化列表，找到关键任务，关键任务启动多线程
		for(WrappedInitJob job : jobList){
			//关键任务先执行. 
			if(job.isKeyJob()){
				keyJobList.add(job);
			}else{
				//获取优先级
				if(job.priority){
					//需要立即执行
					AliThreadPool.runNow(new ParallelTask(job, action));
				} else {
					//缓冲池执行。
					AliThreadPool.runInBackground(new ParallelTask(job, action));
				}
			}
		}
		
		//对于关键任务，需要自己去执行
		if(keyJobList.size() == 1){
			// A single key job runs on the calling thread with no timeout, and its delay sleeps
			// that thread.
			new ParallelTask(keyJobList.firstElement(), null, action).run();
		}else if(keyJobList.size() > 1){
			//多个的话，启动多线程并且等待，有超时控制
			CountDownLatch latch = new CountDownLatch(keyJobList.size());
			// Each key job counts the latch down when done; with three key jobs, startWork waits
			// for three countDowns or for timeout.
			for(WrappedInitJob job : keyJobList){
				AliThreadPool.runNow(new ParallelTask(job, latch, action));
			}

			try{
				// await returns false on timeout, and that result is not checked; the catch
				// handles only interruption.
				latch.await(timeout, TimeUnit.MILLISECONDS);
			}catch(InterruptedException e){
				Log.d("INIT_SCHEDULR", "Warning: Timeout when executing job list: " + level + "!!!!!");
			}
		}

	}


	public class ParallelTask implements Runnable{
		private WrappedInitJob job;
		private CountDownLatch counter;
		private String action;
		
		/**
		 * 单个任务执行， 不需要等待结果，可以使用该方法
		 * @param job
		 * @param action
		 */
		public ParallelTask(WrappedInitJob job, String action){
			this.job = job;
			this.action = action;
		}
		
		/**
		 * 多个任务执行，需要等待结果，可以使用该方法会触发CountDownLatch, 实现等待功能
		 * @param job
		 * @param counter
		 * @param action
		 */
		public ParallelTask(WrappedInitJob job, CountDownLatch counter, String action){
			this.job = job;
			this.counter = counter;
			this.action = action;
		}
		@Override
		public void run() {

			// The delay is applied on whichever thread runs the task, before execute.
			if(job.getDelay() > 0){
				try {
					Thread.sleep(job.getDelay());
				} catch (InterruptedException e) {			
				}
			}

			long current = System.currentTimeMillis();

			// 执行InitJob
			try{
				// Exceptions are caught so the countDown below is still reached and the waiting
				// startWork is not held for the full timeout.
				job.execute(action);
			}catch(Exception e){
				Log.e("INIT_SCHEDULR", "Job list level:" + level + "action:" + action + "fail exception:" + e);
			}

			//取消等待，该任务结束
			if(counter != null){
				counter.countDown();
			}
		}

	}	
	
}
