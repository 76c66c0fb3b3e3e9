/*
 * Singleton that runs image send tasks on a fixed pool of two threads, so at most two sends run at
 * once and later tasks wait in the queue. Each submitted task stays in mTaskList until its success
 * or failure callback removes it.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendImageManager {
	private ExecutorService mPool;
	private ArrayList<SendImageTask> mTaskList;
	
	private static SendImageManager INSTANCE=new SendImageManager();

	private SendImageManager(){
		mPool=Executors.newFixedThreadPool(2);
		mTaskList=new ArrayList<SendImageTask>();
	}
	
	public static SendImageManager getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Installs its own callback on the task, replacing any callback set earlier, and then submits
	 * the task. The task leaves the list only through onFinishSucess or onFinishFail.
	 */
	public void sendTask(SendImageTask task){
		
		addToList(task);
		task.setTaskRuningCallBack(new TaskRuningCallBack() {
			
			@Override
			public void onRunning(SendImageTask task) {
				
			}
			
			@Override
			public void onFinishSucess(SendImageTask task) {
				removeFromeList(task);
			}
			
			@Override
			public void onFinishFail(SendImageTask task) {
				removeFromeList(task);
			}
		});
		mPool.submit(task);
	}
	
	
	
	
	
	/**
	 * Synchronized because removal runs from the task's completion callbacks, which may arrive on
	 * a different thread from the one that calls sendTask.
	 */
	private synchronized void addToList(SendImageTask task){
		mTaskList.add(task);
	}
	
	private synchronized void removeFromeList(SendImageTask task){
		mTaskList.remove(task);
	}
	
	
	
	public interface TaskRuningCallBack{
		public void onRunning(SendImageTask task);
		public void onFinishSucess(SendImageTask task);
		public void onFinishFail(SendImageTask task);
	}
}
