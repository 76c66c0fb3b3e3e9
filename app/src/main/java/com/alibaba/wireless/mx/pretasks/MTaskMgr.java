/*
 * Runs queued tasks one at a time when the thread that Handler_ posts to goes idle. start posts a
 * runnable that installs an idle handler, and the handler hands one task to a background pool.
 * Once that task finishes, a fresh idle handler is installed if tasks remain. Each task is wrapped
 * in SafeTask, and the chain halts while PluginMgr is disabled.
 */
package com.alibaba.wireless.mx.pretasks;

import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.utils.ResLogger;

import java.util.concurrent.LinkedBlockingQueue;

public class MTaskMgr {
	private static MTaskMgr mTaskMgr = new MTaskMgr();
	
	private LinkedBlockingQueue<IMTask> mTaskQueue = new LinkedBlockingQueue<IMTask>();
	
	class TaskHandler implements MessageQueue.IdleHandler{

		public boolean queueIdle() {
			try{
				if(PluginMgr.getInstance().isEnable() == false)return false;
				if(mTaskQueue.size() > 0){
					synchronized (MTaskMgr.class) {
						runTask();	
					}
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
			
			// Returning false removes this handler after a single call, so each idle pass submits
			// at most one task.
			return false;
		}
		
	}
	
	public static MTaskMgr getInstance(){
		return mTaskMgr;
	}
	
	public void addTask(IMTask task){
		mTaskQueue.add(new SafeTask(task));
	}
	
	public void start(){
		synchronized (MTaskMgr.class) {
			Handler_.getInstance().post(new Runnable() {
				
				public void run() {
					addIdleTask();
				}
			});						
		}
	}
	
	private void runTask(){
		AliThreadPool.runInBackground(new Runnable() {
			
			public void run() {	
				IMTask task = mTaskQueue.poll();
				if(task != null){
					long time = System.currentTimeMillis();
					task.run();
					ResLogger.d("task 执行耗时 : " + (System.currentTimeMillis() - time));
					// The handler is re-armed only after the task completes, keeping tasks
					// sequential. Tasks added after the queue drained wait for another start call.
					if(mTaskQueue.size() > 0){
							Handler_.getInstance().post(new Runnable() {
															
								public void run() {
									addIdleTask();
								}
							});			
						
					}
			
				}
			}
		});
	}
	
	private void addIdleTask(){
		Looper.myQueue().addIdleHandler(new TaskHandler());
	}
}
