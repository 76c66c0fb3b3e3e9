/*
 * Base for a unit of startup work: start runs execute once and moves status from UNSTART through
 * INITING to INITED around it. When inMainThread is set and start is called off the main thread,
 * the work is posted through Handler_ instead. Subclasses supply execute and may hook onPreExecute
 * and onPostExecute.
 */
package com.alibaba.wireless.init;

import android.os.Looper;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * 初始化任务
 * 任务会在onStart中执行execute, 可以根据要求，要求在主线程执行
 */
public abstract class InitJob {
	protected static final boolean useYasuo=SwitchBootstrap.getInstance().useYasuoBootstrap(AppUtil.getApplication());
    protected String name = "Main Flow";	
	protected volatile InitStatus status = InitStatus.UNSTART;	
	protected boolean inMainThread = false;
	
	public InitJob(){}
	
	/**
	 * 该任务是否在主线程执行
	 * @param name
	 * @param inMainThread
	 */
	public InitJob(String name, boolean inMainThread){
		this(name);
		this.inMainThread = inMainThread;
	}

	/**
	 * 该任务默认不要求在主线程执行
	 * @param name
	 */
	public InitJob(String name){
		// Only this constructor and the two-argument one register the job with InitScheduler; the
		// no-argument constructor does not.
		this.name = name;
		//将任务交于调度器来执行
		InitScheduler.getInstance().registerInitJob(this);
	}

	/**
	 *  开始执行初始化，将该方法交于平台来调度
	 * @param action
	 */
	public void start(final String action) {
		if(useYasuo){
			status = InitStatus.INITED;
			return;
		}
		
		if(status == InitStatus.INITED)
			return;
		
		if(inMainThread){
			//当前不是主线程，切回到主线程去执行，主要用来解决在子线程中要执行UI操作
			if(Thread.currentThread() != Looper.getMainLooper().getThread()){
				Handler_.getInstance().post(new Runnable() {					
					@Override
					public void run() {
						onStart(action);
					}
				});
				return;
			}
		}
		
		onStart(action);
	}

	
	/**
	 * 同步执行任务并更新任务状态
	 * @param action
	 */
	private void onStart(String action){
		synchronized (this) {
			// Rechecked under the lock so that two concurrent start calls run execute only once.
			if(status == InitStatus.INITED)
				return;
			
			onPreExecute();
			
			//正在执行
			status = InitStatus.INITING;
			
			try{
				execute(action);
			}catch(Exception e){
				Log.e("INIT_SCHEDULR", "initJob:" + name + "fail exception:" + e);
			}
			
			// Set even when execute threw, so a failed job is not run again.
			status = InitStatus.INITED;

			onPostExecute();
		}
	}
	
	public InitStatus getInitStatus() {
		if(useYasuo)
			return InitStatus.INITED;
		
		return status;
	}

	public abstract void execute(String action);
	
	/**
	 * 执行后回调
	 */
	protected void onPostExecute() {
	}

	/**
	 * 执行前回调
	 */
	protected void onPreExecute() {
	}

}
