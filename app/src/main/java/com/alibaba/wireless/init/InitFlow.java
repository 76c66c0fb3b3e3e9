/*
 * Groups InitJob instances into JobList buckets keyed by an integer level. When execute is called
 * with an action, it runs those buckets in ascending level order. Each action string keeps its own
 * InitStatus in statusMap, so a given action runs the flow at most once. The levels run either on
 * the calling thread or on a pool thread whose wait is bounded by timeout.
 */
package com.alibaba.wireless.init;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 初始化任务流程
 */
public class InitFlow extends InitJob{
	//InitFlow超时时间.
	protected int timeout = 5000;

	//每个不同的action下的初始化状态
	protected Map<String, InitStatus> statusMap ;
	//流程下包含的子任务
	protected Map<Integer, JobList> jobListMap;

	public InitFlow(){
		init();
	}
	
	public InitFlow(String name){
		super(name);

		init();
	}
	
	protected void init(){
		statusMap = new HashMap<String, InitStatus>();
		jobListMap = new TreeMap<Integer, JobList>();
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Milliseconds that executeFlow waits for all levels, 5000 by default; -1 runs the levels on
	 * the calling thread with no limit.
	 */
	public void setTimeout(int timeout){
		this.timeout = timeout;
	}
	
	/**
	 * Returns UNSTART for a null or empty action and for any action not yet seen, so execute
	 * treats those as not started.
	 */
	public InitStatus getStatus(String action){
		if(!TextUtils.isEmpty(action)){
			InitStatus status = statusMap.get(action);
			if(status != null){
				return status;
			}
		}
		
		return InitStatus.UNSTART;		
	}
	

	/**
	 * 添加初始化任务
	 * @param level 任务优先级
	 * @param name 任务名称
	 * @param job 不能为空
	 * @param isKeyJob 是否关键任务，关键任务的意思为flow执行完会一直等待直到所有关键任务执行完成才继续执行其它任务。
	 * @param priority 只对非关键任务生效，如果为true，flow会马上并发执行，否则并发池空闲时才执行。
	 * @param delay 该任务会延时指定时间才执行
	 */
	public void addInitJob(int level, String name, InitJob job, boolean isKeyJob, boolean priority, long delay){
		if(job == null){
			return;
		}
		if(TextUtils.isEmpty(name)){
			name = "Job" + job.toString();
		}

		//获取该level下的JobList
		JobList jobList = jobListMap.get(level);
		// Jobs added with the same level share one JobList; for example, adding levels 2, 1, 2
		// creates two lists, and the level-2 list holds both jobs.
		if(jobList == null){
			jobList = new JobList(level);
			jobListMap.put(level, jobList);
		}

		//将任务加入到JobList中
		jobList.addInitJob(new WrappedInitJob(name, job, isKeyJob, priority, delay));
	}
	
	/**
	 * 添加初始化任务，默认level=1, job是关键任务. 关键任务后续所有joblist等它执行完才开始执行。
	 * @param job
	 */
	public void addInitJob(InitJob job){
		addInitJob(1, job.name, job, true, true, 0);
	}

	/**
	 * 添加初始化任务，使用job自己的name. 默认该任务是关键任务。
	 * @param level
	 * @param job
	 */
	public void addInitJob(int level, InitJob job){
		addInitJob(level, job.name, job, true, true, 0);
	}
	
	/**
	 * 添加初始化任务，使用job自己的name.
	 * @param level
	 * @param job
	 * @param isKeyJob 是否关键任务
	 * @param priority 只能对非关键任务生效，优先级高的会优先并发执行。
	 */
	public void addInitJob(int level, InitJob job, boolean isKeyJob, boolean priority){
		addInitJob(level, job.name, job, isKeyJob, priority, 0);
	}
	
	/**
	 * 设置任务列表的超时时间
	 * @param level
	 * @param timeout
	 */
	public void setJobListTimeout(int level, int timeout){
		JobList jobList = jobListMap.get(level);
		if(jobList != null){
			jobList.setTimeout(timeout);
		}
	}

	/**
	 * 执行初始化任务流程
	 */
	@Override
	public synchronized void execute(final String action){
		//使用yasuo方案时直接标记为已初始化
		if(useYasuo){
			statusMap.put(action, InitStatus.INITED);
			return;
		}
		
		InitStatus status = getStatus(action);
		// Any state other than UNSTART (NONE, INITING or INITED) makes repeat calls return;
		// synchronized keeps two threads from both seeing UNSTART.
		if(status != InitStatus.UNSTART){
			return;
		}
		
		//判断是flow下的任务是否可以执行
		if(canHandleAction(action)){
			statusMap.put(action, InitStatus.INITING);
			//开始执行flow下的所有任务
			executeFlow(action);
			// INITED is stored once executeFlow returns, which can be after a timeout while jobs
			// are still running on the pool.
			statusMap.put(action, InitStatus.INITED);
		}else{
			// NONE also blocks later calls for this action, because getStatus no longer returns
			// UNSTART.
			statusMap.put(action, InitStatus.NONE);
		}
	}
	
	/**
	 * 执行任务流程
	 */
	protected void executeFlow(final String action){
		//jobListMap是以level为key的MAP，此处进行排序
		final List<Map.Entry<Integer, JobList>> jobListEntrys = new ArrayList<Map.Entry<Integer, JobList>>();//Flow下Joblist，按照level排序执行
		jobListEntrys.addAll(jobListMap.entrySet());

		// Sorts ascending by level, so levels 3, 1, 2 run as 1, 2, 3. Each startWork returns only
		// after its key jobs finish or time out, so lower levels gate higher ones.
		Collections.sort(jobListEntrys, new Comparator<Map.Entry<Integer, JobList>>(){
			@Override
			public int compare(Map.Entry<Integer, JobList> lhs, Map.Entry<Integer, JobList> rhs) {
				return lhs.getKey() - rhs.getKey();
			}
		});
		
		 long current = System.currentTimeMillis();

		//执行所有的JobList
		if(timeout == -1){
			for (Map.Entry<Integer, JobList> jobEntry : jobListEntrys) {
				JobList jobList = jobEntry.getValue();
				if(jobList != null)
					jobList.startWork(action);
			}
		}else{
			Future<Boolean> future= AliThreadPool.runNow(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					for (Map.Entry<Integer, JobList> jobEntry : jobListEntrys) {
						JobList jobList = jobEntry.getValue();
						if(jobList != null)
							jobList.startWork(action);
					}
					return true;
				}
			});
			
			try{
				// Waiting stops after timeout ms, but Future.get does not cancel the task, so the
				// remaining levels keep running in the pool. Any exception, including a failure
				// inside call, is only logged.
				future.get(timeout, TimeUnit.MILLISECONDS);
			}catch(Exception e){
				Log.d("INIT_SCHEDULR", "Warning: Timeout when executing flow: " + name + "!!!!!");
			}
		}

	}

	/**
	 * 跟action有关系，一般生明周期有多个入口,根据检查是否有该action，来判断生命周期是否可以执行该方法。
	 * @param action
	 */
	protected boolean canHandleAction(String action){
		// The default accepts every action; an override that returns false makes execute store
		// NONE and skip the flow.
		return true;
	}

}
