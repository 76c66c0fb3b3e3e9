package com.tmall.android.dai.internal.compute;

import android.util.Pair;

import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.DAIStatusCode;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Keeps the registered models and the queue of waiting compute tasks per priority; the worker
 * threads of ComputeThreadMgr take the tasks from here. A task runs only for a registered model
 * that has a computer; otherwise its callback gets the error at once.
 */
public class ComputeServiceImpl implements DAIComputeService {

    private final Map<String, DAIModel> models = new ConcurrentHashMap<>();
    private final Map<String, Computer> computers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<TaskPriority, PriorityBlockingQueue<ComputeTask>> waitingTasks = new ConcurrentHashMap<>();

    /** A model that a trigger of some type starts, with the data of that trigger. */
    public static class ModelTriggerEntityInner {
        public String name;
        public Object data;

        public ModelTriggerEntityInner(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    @Override
    public void registerModel(DAIModel model) {
        if (model != null && model.getName() != null) {
            models.put(model.getName(), model);
        }
    }

    @Override
    public void unregisterModel(String modelName) {
        if (modelName != null) {
            models.remove(modelName);
            computers.remove(modelName);
        }
    }

    @Override
    public Collection<DAIModel> getRegisteredModels() {
        return models.values();
    }

    @Override
    public DAIModel getRegisteredModel(String modelName) {
        return modelName == null ? null : models.get(modelName);
    }

    @Override
    public void addComputeTask(String modelName, Map<String, Object> data, TaskPriority priority, DAICallback callback) {
        addComputeTaskWithTriId(modelName, data, priority, callback, null);
    }

    /** As addComputeTask, with the task tagged by the trigger that queued it. */
    @Override
    public void addComputeTaskWithTriId(String modelName, Map<String, Object> data, TaskPriority priority, DAICallback callback, String triId) {
        DAIModel model = getRegisteredModel(modelName);
        if (model == null) {
            notifyCallbackError(false, callback, new DAIError(DAIStatusCode.MODEL_NOT_EXISTS, "Model " + modelName + " not exists."));
            return;
        }
        if (getModelComputer(modelName) == null) {
            notifyCallbackError(false, callback, new DAIError(DAIStatusCode.COMPUTE_DISABLED, "No computer for model " + modelName + "."));
            return;
        }
        if (priority == null) {
            priority = model.getRuningPriority() != null ? model.getRuningPriority() : TaskPriority.NORMAL;
        }
        ComputeTask task = new ComputeTask();
        task.modelName = modelName;
        task.inputData = data;
        task.callback = callback;
        task.triId = triId;
        task.queueTime = System.currentTimeMillis();
        queueOf(priority).add(task);
        ComputeThreadMgr.getInstance().notifyTaskAdded(priority);
    }

    private PriorityBlockingQueue<ComputeTask> queueOf(TaskPriority priority) {
        PriorityBlockingQueue<ComputeTask> queue = waitingTasks.get(priority);
        if (queue == null) {
            waitingTasks.putIfAbsent(priority, new PriorityBlockingQueue<ComputeTask>());
            queue = waitingTasks.get(priority);
        }
        return queue;
    }

    /** The oldest waiting task of this priority, set as the thread's current task, with its computer. */
    @Override
    public Pair<ComputeTask, Computer> peekTask(TaskPriority priority, long currentTime, ComputeThread computeThread) {
        PriorityBlockingQueue<ComputeTask> queue = waitingTasks.get(priority);
        while (queue != null) {
            ComputeTask task = queue.poll();
            if (task == null) {
                return null;
            }
            Computer computer = getModelComputer(task.modelName);
            if (computer == null) {
                notifyCallbackError(task.async, task.callback, new DAIError(DAIStatusCode.COMPUTE_DISABLED, "No computer for model " + task.modelName + "."));
                continue;
            }
            if (computeThread != null) {
                computeThread.setCrrrentTask(task);
            }
            return new Pair<>(task, computer);
        }
        return null;
    }

    @Override
    public Computer getModelComputer(String model) {
        return model == null ? null : computers.get(model);
    }

    @Override
    public void removeTask(ComputeTask task) {
        for (PriorityBlockingQueue<ComputeTask> queue : waitingTasks.values()) {
            queue.remove(task);
        }
    }

    @Override
    public void notifyCallbackSuccess(boolean needRetry, DAICallback daiCallback, Map output) {
        if (daiCallback != null) {
            daiCallback.onSuccess(new Object[]{output});
        }
    }

    @Override
    public void notifyCallbackError(boolean b, DAICallback daiCallback, DAIError error) {
        if (daiCallback != null) {
            daiCallback.onError(error);
        }
    }

    /** The registered models that have a trigger of this type. */
    @Override
    public Set<DAIModel> getTriggerModels(DAIModelTriggerType dataUpdate) {
        Set<DAIModel> result = new HashSet<>();
        for (DAIModel model : models.values()) {
            if (model.getTriggers() == null) {
                continue;
            }
            for (DAIModelTrigger trigger : model.getTriggers()) {
                if (trigger.getType() == dataUpdate) {
                    result.add(model);
                    break;
                }
            }
        }
        return result;
    }

    /** Each trigger of this type of the registered models, as the model's name with the trigger's data. */
    public Set<ModelTriggerEntityInner> getTriggerModelEntities(DAIModelTriggerType type) {
        Set<ModelTriggerEntityInner> result = new HashSet<>();
        for (DAIModel model : models.values()) {
            if (model.getTriggers() == null) {
                continue;
            }
            for (DAIModelTrigger trigger : model.getTriggers()) {
                if (trigger.getType() == type) {
                    result.add(new ModelTriggerEntityInner(model.getName(), trigger.getData()));
                }
            }
        }
        return result;
    }

    @Override
    public ConcurrentHashMap<TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks() {
        return waitingTasks;
    }
}
