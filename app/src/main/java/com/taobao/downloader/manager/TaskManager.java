/*
 * Coordinates download tasks between callers, a task store, a ranker and whatever downloader
 * observes this object. The add and modify calls run through Utils.execute, update the DataSource,
 * and then queue a rank-and-dispatch pass on the TaskExecutor. Each pass ranks tasks against the
 * current network status, then reports successes and failures to listeners and starts, cancels or
 * stops downloads. Downloads are driven only by Observable notifications that carry Action
 * objects. Results come back through StartTask.onResult, which can queue another pass, and
 * downingList is the state shared between passes and those callbacks.
 */
package com.taobao.downloader.manager;

import android.content.Context;

import com.taobao.downloader.manager.task.Action;
import com.taobao.downloader.manager.task.DataSource;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.SingleTaskContext;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.manager.task.TaskRanker;
import com.taobao.downloader.manager.task.help.TaskExecutor;
import com.taobao.downloader.manager.task.help.TaskSelector;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * task manager to manage all tasks
 */
public class TaskManager extends Observable implements NetworkManager.NetChangeListener {
    private DataSource dataSource;
    private NetworkManager networkManager;
    private TaskExecutor taskExecutor;
    private TaskSelector taskSelector;
    private TaskRanker taskRanker;

    /**
     * Tasks believed to be running; after each pass it is replaced by the selected start list, and
     * it shrinks when a task reports a result or is cancelled.
     */
    private List<SingleTask> downingList;

    public static class NetworkStatus{
        public int netType;
        public int bandWidth;

        /**
         * Maps bandwidth to a step: values up to 8 (including zero or negatives) give 1, 9 to 16
         * give 2, and anything above 16 gives 3, so 12 yields 2.
         */
        public int getBandWidthStep() {
            return bandWidth <= 8 ? 1 : (bandWidth > 8 && bandWidth <= 16) ? 2 : 3;
        }
    }

    public TaskManager(Context context){
        downingList = new ArrayList<SingleTask>();
        dataSource = new DataSource();
        taskExecutor = new TaskExecutor();
        taskSelector = new TaskSelector();
        taskRanker = new TaskRanker(dataSource);

        networkManager = NetworkManager.getInstance(context);
        // Registering this instance routes network changes to onChange, which clears held tasks
        // and reruns the pass.
        networkManager.setNetChangeListener(this);
    }

    public void addTask(final List<SingleTask> items, final TaskParam param) {
        Log.debug("api" ," invoke add task api {}", items);
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.addTask(items, param);
                // inputItems is filled only when the caller left it null; it copies each task's
                // item after the tasks are already stored.
                if (param.inputItems == null){
                    param.inputItems = new ArrayList<>();
                    for (SingleTask item:items){
                        param.inputItems.add(item.item);
                    }
                }
                handleTasks();
            }
        },true);
    }

    public void modifyTask(final int id, final ModifyParam param) {
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.modifyTask(id, param);
                handleTasks();
            }
        }, true);
    }

    public void modifyTask(final int id, final int taskOpt) {
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.modifyTask(id, taskOpt);
                handleTasks();
            }
        },true);
    }

    /**
     * 根据最新的数据变化，根据最新的网络状态，重新选择资源
     */
    private void handleTasks() {
        // Ranking must finish before dispatchTask, because dispatch reads only the lists the
        // ranker has just filled; the timing logs measure the sort and then the whole pass.
        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                taskRanker.rank(networkManager.getNetworkStatus());
                Log.debug("tm"," perf time sort list {}", System.currentTimeMillis() - now);
                dispatchTask();
                Log.debug("tm" , " perf time total {}", System.currentTimeMillis() - now);
            }
        });
    }

    private void dispatchTask() {

        if (!taskRanker.successList.isEmpty()) {
            // Every TaskParam attached to a successful task gets onResult, and then the task is
            // dropped from the data source as a whole.
            for (SingleTask task : taskRanker.successList){
                dataSource.iterator(task, new DataSource.TaskHandler() {
                    @Override
                    public void execute(SingleTask task, TaskParam taskParam) {
                        taskParam.listener.onResult(task);
                    }
                });
                dataSource.removeTask(task);
            }
        }

        if (!taskRanker.failList.isEmpty()) {
            final List<SingleTaskContext> toDelList = new ArrayList<SingleTaskContext>();
            // With callbackCondition 0 or 1, a failure is reported and queued for removal. With 2,
            // no callback is made and the task is held, unless its error is -17, in which case it
            // stays stored and silent. Any other value does nothing.
            for (final SingleTask task : taskRanker.failList) {
                  dataSource.iterator(task, new DataSource.TaskHandler() {
                    @Override
                    public void execute(final SingleTask task, TaskParam taskParam) {
                        if (taskParam.userParam.callbackCondition == 0) {
                            taskParam.listener.onResult(task);
                            toDelList.add(new SingleTaskContext(task, taskParam));
                        }else if (1 == taskParam.userParam.callbackCondition){
                            taskParam.listener.onResult(task);
                            toDelList.add(new SingleTaskContext(task, taskParam));
                        } else if (2 == taskParam.userParam.callbackCondition) {
                            // -17: failed because of network limit
                            if (task.errorCode != -17){
                                taskRanker.holdTasks.add(task);
                            }
                        }
                    }
                  });
            }
            // Removals run only after every iterator pass has finished, so entries are not deleted
            // from the data source while it is still walking them.
            for (SingleTaskContext toDel:toDelList){
                dataSource.removeTask(toDel.task, toDel.taskParam);
            }
        }

        // The order matters. stopDownload compares the previous downingList against the new
        // selection to find tasks to stop, so downingList is replaced only after that comparison.
        List<SingleTask> currentDownList = startDownload(taskRanker.todownList);
        cancelDownload(taskRanker.canceledList);
        stopDownload(currentDownList);
        downingList.clear();
        downingList.addAll(currentDownList);
    }

    /**
     * Sent to observers to start a task; the observer reports progress and the final result back
     * through these overrides.
     */
    private class StartTask extends Action.StartAction {
        public StartTask(SingleTask item) {
            task = item;
        }

        @Override
        public void onProgress(final long bytes) {
            dataSource.iterator(task, new DataSource.TaskHandler() {
                @Override
                public void execute(SingleTask task, TaskParam taskParams) {
                    taskParams.listener.onProgress(bytes);
                }
            });
        }

        @Override
        public void onResult(SingleTask task) {
            Log.debug("tm"," on dm result {} ", task);
            // A -17 (network limit) result is rewritten to error code 10 with an empty message,
            // and no new pass is queued. Any other result triggers handleTasks, so the next rank
            // can report it or start other work.
            downingList.remove(task);
            if (task.errorCode == -17) {
                task.errorCode = 10;
                task.errorMsg = "";
            } else {
                handleTasks();
            }
        }
    }

    private List<SingleTask> startDownload(List<SingleTask> list) {
        // The selector may return only part of the ranked list. Tasks already running get no new
        // StartTask, but every selected task's listeners receive onDownloadStateChange(url, true)
        // on each pass.
        List<SingleTask> currentDownList = taskSelector.select(list);
        for (SingleTask item : currentDownList) {
            if (!downingList.contains(item)) {
                setChanged();
                notifyObservers(new StartTask(item));

                Log.debug("tm"," {} task is to start", item.item);
            } else {
                Log.debug("tm", " {} task is already running, no need to start again", item.item);
            }

            dataSource.iterator(item, new DataSource.TaskHandler() {
                @Override
                public void execute(SingleTask task, TaskParam taskParam) {
                    taskParam.listener.onDownloadStateChange(task.item.url , true);
                }
            });
        }
        return currentDownList;
    }

    private void cancelDownload(List<SingleTaskContext> list) {
        for (SingleTaskContext item : list) {
            // Only running tasks need a CancelAction sent to observers. Every cancelled context is
            // still reported to its own listener and then removed for its TaskParam.
            if (downingList.contains(item.task)) {
                downingList.remove(item.task);
                //notify dm to cancel task which is already running;
                Action.CancelAction cancelAction = new Action.CancelAction();
                cancelAction.task = item.task;
                setChanged();
                notifyObservers(cancelAction);
                Log.debug("tm" ," {} task is already running, need to cancel it", item.task.item);
            } else {
                Log.debug("tm", " {} task is not running, need to callback it", item.task.item);
            }

            //callback to user with error code
            SingleTask task = new SingleTask();
            // The listener receives a new task that carries only the item, error code -16 and
            // success false, not the stored task object.
            task.errorCode = -16;
            task.success =  false;
            task.item = item.task.item;
            item.taskParam.listener.onResult(task);

            //delete task
            dataSource.removeTask(item.task, item.taskParam);
        }
    }

    private void stopDownload(List<SingleTask> currentDownList) {
        Set<TaskParam> askSet = new HashSet<TaskParam>();
        // A running network-limited task is stopped and its listener is told the state is false.
        // One that is not running is only recorded for a prompt when its user param asks for that.
        for (SingleTaskContext item : taskRanker.networkLimitList){
            if (downingList.contains(item.task)) {
                Action.StopAction stopAction = new Action.StopAction();
                stopAction.task = item.task;
                setChanged();
                notifyObservers(stopAction);

                item.taskParam.listener.onDownloadStateChange(item.task.item.url , false);

            } else if (item.taskParam.userParam.askIfNetLimit){
                // A set is used so that a TaskParam owning several limited tasks is asked only
                // once per pass.
                askSet.add(item.taskParam);
            }

            Log.debug("tm"," {} task is not allow running ...", item.task.item);
        }

        // Any task from the previous pass that was not selected again and has not succeeded is
        // stopped. For example, a task that the selector dropped because of its limit gets a
        // StopAction here.
        for (SingleTask runnning : downingList){
            if (!currentDownList.contains(runnning) && !runnning.success){
                Action.StopAction stopAction = new Action.StopAction();
                stopAction.task = runnning;
                setChanged();
                notifyObservers(stopAction);

                Log.debug("tm"," {} task is to stop...", runnning.item);
                Log.debug("tm"," {} currentDownList list is", currentDownList);
            }
        }

        Iterator<TaskParam> askIterator = askSet.iterator();
        for(;askIterator.hasNext();) {
            TaskParam listener = askIterator.next();
            Log.debug("tm"," to ask if can change network {}", listener);
            // Each listener is asked with the current network type; a true answer queues a fresh
            // pass so the changed parameters take effect.
            listener.listener.onNetworkLimit(networkManager.getNetworkStatus().netType , listener.userParam
            , new DownloadListener.NetworkLimitCallback() {
                @Override
                public void hasChangeParams(boolean result) {
                    if (result) {
                        Log.debug("tm"," ask result is {}", result);
                        handleTasks();
                    }
                }
            });
        }
    }

    @Override
    public void onChange(NetworkStatus status) {
        Log.debug("network", "receiver netstatus change event ");
        // Clearing held tasks lets failures parked under callbackCondition 2 be ranked again under
        // the new network status.
        taskRanker.holdTasks.clear();
        handleTasks();
    }
}
