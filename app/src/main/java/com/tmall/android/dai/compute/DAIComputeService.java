/*
 * Declares the contract for the model computation service: models are registered and looked up by
 * name, compute tasks are added per TaskPriority into the waiting-task map, and a task is peeked
 * together with its Computer, removed, and reported through the success or error callback.
 */
package com.tmall.android.dai.compute;

import android.util.Pair;

import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.compute.ComputeTask;
import com.tmall.android.dai.internal.compute.ComputeThread;
import com.tmall.android.dai.internal.compute.Computer;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 模型计算服务，对外可控制模型的注册和注销，模型输入到计算器的注册，以及关联任务的移除
 */

public interface DAIComputeService {
	
	void registerModel(DAIModel model);
	
	void unregisterModel(String modelName);
	
	Collection<DAIModel> getRegisteredModels();
	
	DAIModel getRegisteredModel(String modelName);
	
	void addComputeTask(String modelName, Map<String, Object> data, TaskPriority priority,
			DAICallback callback);

	void addComputeTaskWithTriId(String modelName, Map<String, Object> data, TaskPriority priority,
			DAICallback callback, String triId);

	Pair<ComputeTask, Computer> peekTask(TaskPriority priority, long currentTime, ComputeThread computeThread);

	Computer getModelComputer(String model);

	void removeTask(ComputeTask task);

	void notifyCallbackSuccess(boolean needRetry, DAICallback daiCallback, Map output);

	void notifyCallbackError(boolean b, DAICallback daiCallback, DAIError error);

	Set<DAIModel> getTriggerModels(DAIModelTriggerType dataUpdate);

	/**
	 * One PriorityBlockingQueue of waiting tasks for each TaskPriority key.
	 */
	ConcurrentHashMap<TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks();

	/**
	 * Each level carries an int weight that orders the levels: HIGH 10 above NORMAL 8 above LOW 1.
	 */
	enum TaskPriority {
		HIGH(10),
		NORMAL(8),
		LOW(1);

		private final int value;

		TaskPriority(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
