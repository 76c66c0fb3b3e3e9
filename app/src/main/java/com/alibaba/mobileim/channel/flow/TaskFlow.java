/*
 * Runs queued TaskProcessors one after another on a background thread and posts their descriptions
 * and results to the main thread. Each run iterates a copy of the list. The loop stops at a null
 * processor, a null or thrown result, a result with needBreak set, or a cancel. Only tasks added
 * with a callback produce messages, and progress is measured against how many tasks have
 * callbacks.
 */
package com.alibaba.mobileim.channel.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务发起者<br>
 * 任务是有顺序的,每个TaskProcessor都必须执行结束后才进行下一个TaskProcessor<br>
 *
 */
public class TaskFlow extends Thread {
	private static final int PRE_PROCESS=1;
	private static final int PROCESSED=2;
	private static final String TAG=TaskFlow.class.getSimpleName();
	/**
	 * A copy-on-write list, so addTask and clear from other threads do not disturb the copies that
	 * doExecute iterates.
	 */
	private List<TaskVO> tasks=new CopyOnWriteArrayList<TaskFlow.TaskVO>();
	private volatile boolean isCanceled;
	private volatile Thread worker;
	/**
	 * One static handler on the main looper serves every instance, so all TaskCallback methods run
	 * on the main thread.
	 */
	private static Handler  handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			CallbackObject callbackObject=(CallbackObject)msg.obj;
			// A value of 1 is PRE_PROCESS; any other what is handled as PROCESSED.
			if(what==1){
				TaskCallback taskCallback=callbackObject.callback;
				int position=callbackObject.position;
				String taskInfo=callbackObject.taskDesc;
				if(taskCallback!=null&&taskInfo!=null){
					taskCallback.processTaskInfo(taskInfo, position);
				}
				return;
			}
			ProcessResult processResult=callbackObject.result;
			int position=callbackObject.position;
			TaskCallback taskCallback=callbackObject.callback;
			int progress=callbackObject.progress;
			if(taskCallback!=null&&processResult!=null){
				taskCallback.callback(processResult, progress, position);
			}
		}
	};
	private TaskFlow(){};
	public int getTaskSize(){
		return tasks.size();
	}
	public static TaskFlow createInstance(){
		return new TaskFlow();
	}
	private int countTaskwithCallback(){
		int total=0;
		for(TaskVO taskVO:tasks){
			if(taskVO.callback!=null){
				total++;
			}
		}
		return total;
	}
	public void addTask(TaskProcessor processor,TaskCallback callback){
		tasks.add(new TaskVO(processor, callback));
	}
	private void doExecute(){
		// The flag is reset at the start, so a cancel made before the worker reaches this point
		// does not stop the loop.
		isCanceled=false;
		int processed=0;
		int totalTasks=countTaskwithCallback();
		// Tasks added after this copy is taken are not run in this pass.
		List<TaskVO> snapshot=new ArrayList<TaskVO>(tasks);
		int size=snapshot.size();
		for(int i=0;i<size&&!isCanceled;i++){
			TaskVO taskVO=snapshot.get(i);
			TaskProcessor processor=taskVO.processor;
			TaskCallback taskCallback=taskVO.callback;
			if(processor==null){
				break;
			}
			String taskInfo=processor.getTaskDesc();
			// A pre-process message is sent only when both the description is non-empty and a
			// callback exists.
			if(!TextUtils.isEmpty(taskInfo)&&taskCallback!=null){
				Message msg=new Message();
				msg.what=PRE_PROCESS;
				msg.obj=new CallbackObject(taskInfo,i,taskCallback);
				handler.sendMessage(msg);
			}
			ProcessResult result=null;
			try{
				result=processor.process();
			}catch(Exception e){
				WxLog.e(TAG,e.toString());
			}
			
			// A null result, including one caused by a caught exception, ends the flow with no
			// callback for that task.
			if(result==null){
				break;
			}
			if(taskCallback!=null){
				processed++;
				// With three tasks that have callbacks, the second one to finish gives (2*100)/3 =
				// 66, because of integer division.
				int progress=(processed*100)/totalTasks;
				Message msg=new Message();
				msg.what=PROCESSED;
				msg.obj=new CallbackObject(result, taskCallback, i, progress);
				handler.sendMessage(msg);
			}
			// needBreak stops the flow only after this task's result has been posted.
			if(result.needBreak){
				break;
			}
		}
	}
	/**
	 * Calling start on the TaskFlow itself leaves worker null, so cancel can then only set the
	 * flag.
	 */
	@Override
	public void run() {
		doExecute();
	}
	/**
	 * Wraps this in a new Thread and remembers it, so cancel interrupts the thread actually
	 * running.
	 */
	public void execute(){
	    Thread t=new Thread(this);
	    worker=t;
	    t.start();
	}
	/**任务取消<br>
	 * 如果clearCurrent为true，则不会执行剩下的TaskProcessor。否则，执行完当前的TaskProcessor后不会执行剩下的TaskProcessor
	 * @param clearCurrent
	 */
	public void cancel(boolean clearCurrent){
		if(clearCurrent){
			// doExecute iterates its own copy, so clearing here does not disturb it.
			tasks.clear();
		}
		// The flag is volatile, so the worker thread sees the change.
		isCanceled=true;
		Thread t=worker;
		// Interruption ends the current processor early only if that processor checks for it;
		// otherwise the flag stops the loop before the next task.
		if(t!=null&&!t.isInterrupted()){
			t.interrupt();
		}
	}
	public boolean isCaceled(){
		return isCanceled;
	}
	private static class TaskVO{
		private TaskVO(TaskProcessor processor,TaskCallback callback){
			this.processor=processor;
			this.callback=callback;
		}
		private TaskProcessor processor;
		private TaskCallback callback;
	}
	private static class CallbackObject{
		private String taskDesc;
		private ProcessResult result;
		private TaskCallback callback;
		/**
		 * Set to -1 by default, though both constructors overwrite it.
		 */
		private int position=-1;
		private int progress;
		private CallbackObject(ProcessResult result,TaskCallback callback,int position,int progress){
			this.result=result;
			this.callback=callback;
			this.progress=progress;
			this.position=position;
		}
		private CallbackObject(String taskDesc,int position,TaskCallback callback){
			this.taskDesc=taskDesc;
			this.callback=callback;
			this.position=position;
		}
	}
}
