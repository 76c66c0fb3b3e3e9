package com.taobao.downloader.manager.task;

import android.text.TextUtils;

import com.taobao.downloader.manager.TaskManager;
import com.taobao.downloader.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskRanker {

    public TaskRanker(DataSource ds) {
        this.dataSource = ds;
        this.taskSorter = new TaskRanker.TaskSorter();
    }

    /**
     * Rebuilt by each rank call; callers read these after rank returns.
     */
    public List<SingleTask> todownList = new ArrayList();
    public List<SingleTask> successList = new ArrayList();
    public List<SingleTask> failList = new ArrayList();
    public List<SingleTaskContext> canceledList = new ArrayList();
    public List<SingleTaskContext> networkLimitList = new ArrayList();
    /**
     * Tasks the ranker skips entirely. reset does not clear this set, so it carries over between
     * rank calls.
     */
    public Set<SingleTask> holdTasks = new HashSet();

    private DataSource dataSource;
    private TaskSorter taskSorter;

    public void reset() {
        this.successList.clear();
        this.failList.clear();
        this.todownList.clear();
        this.canceledList.clear();
        this.networkLimitList.clear();
    }

    public void rank(TaskManager.NetworkStatus networkSt) {
        this.reset();
        final List toDownList = new ArrayList();
        final TaskManager.NetworkStatus networkStatus = networkSt;
        // Walks taskList with a null param, so params are read from the map here; the read lock is
        // held for the whole walk.
        this.dataSource.iterator(new DataSource.TaskHandler() {
            public void execute(SingleTask task, TaskParam taskParam) {
                if(TaskRanker.this.holdTasks.contains(task)) {
                    Log.debug("taskRanker", "task is hold , not need to run ..." + task.item);
                } else if(task.success && !TextUtils.isEmpty(task.storeFilePath)) {
                    TaskRanker.this.successList.add(task);
                } else if(!task.success && task.errorCode < 0) {
                    TaskRanker.this.failList.add(task);
                } else {
                    List taskParams = (List)TaskRanker.this.dataSource.taskMap.get(task);
                    if(taskParams == null) {
                        Log.warn("tm", "task map value is null");
                    } else {
                        TaskRanker.UnifiedTask singleTaskParam = null;
                        Iterator paramIterator = taskParams.iterator();

                        while(paramIterator.hasNext()) {
                            TaskParam param = (TaskParam)paramIterator.next();
                            // A cancelled request is collected for the caller and adds nothing to
                            // priority, network or foreground.
                            if(TaskRanker.this.isUserCancel(param)) {
                                Log.debug("tm", "remove task {}", new Object[]{param});
                                TaskRanker.this.canceledList.add(new SingleTaskContext(task, param));
                            } else if(1 != param.status) {
                                // Created lazily, so a task whose requests are all cancelled or
                                // status 1 is not scheduled.
                                if(singleTaskParam == null) {
                                    singleTaskParam = new TaskRanker.UnifiedTask();
                                    singleTaskParam.item = task;
                                }

                                // the highest-priority request decides order, network and param
                                if(singleTaskParam.priority < param.userParam.priority) {
                                    singleTaskParam.priority = param.userParam.priority;
                                    // order is the task's position in that request's input list.
                                    // indexOf gives -1 if the item is absent, which puts the task
                                    // first among equal priorities.
                                    singleTaskParam.order = param.inputItems.indexOf(task.item);
                                    singleTaskParam.network = param.userParam.network;
                                    task.param = param.userParam;
                                }

                                // OR-ed over the counted requests, so a single foreground request
                                // makes the task foreground; nothing here clears it.
                                task.foreground |= param.userParam.foreground;
                            }
                        }

                        if(singleTaskParam != null) {
                            if(TaskRanker.this.isNetworkAllow(singleTaskParam, networkStatus)) {
                                toDownList.add(singleTaskParam);
                            } else {
                                // Every param of the task is recorded here, cancelled and status 1
                                // ones included.
                                paramIterator = taskParams.iterator();

                                while(paramIterator.hasNext()) {
                                    TaskParam limitedParam = (TaskParam)paramIterator.next();
                                    TaskRanker.this.networkLimitList.add(new SingleTaskContext(task, limitedParam));
                                }
                            }
                        }
                    }

                }
            }
        });
        // Sorting runs after the read lock is released and touches only the local list.
        this.taskSorter.sort(toDownList);
        Iterator taskIterator = toDownList.iterator();

        while(taskIterator.hasNext()) {
            TaskRanker.UnifiedTask unifiedTask = (TaskRanker.UnifiedTask)taskIterator.next();
            this.todownList.add(unifiedTask.item);
        }

    }

    /**
     * Allowed only when some network is present and the task's mask contains every bit of the
     * current type. Example: mask 3 with netType 2 gives 3 & 2 = 2, allowed; mask 1 with netType 2
     * gives 0, refused.
     */
    private boolean isNetworkAllow(TaskRanker.UnifiedTask t, TaskManager.NetworkStatus networkStatus) {
        return networkStatus.netType != 0 && (t.network & networkStatus.netType) == networkStatus.netType;
    }

    private boolean isUserCancel(TaskParam t) {
        return 2 == t.status;
    }

    /**
     * Merge of one task's counted requests, used only for the network check and sorting. Because
     * the comparison is strict, on a priority tie the earlier request keeps its fields. Example:
     * priorities 0, 5, 5 give 5, taken from the second request.
     */
    public static class UnifiedTask {
        public SingleTask item;
        public int priority = -99;
        public int order;
        public int network;

        public UnifiedTask() {
        }
    }

    public static class TaskSorter {
        private TaskRanker.TaskSorter.PriComparator priComparator = new TaskRanker.TaskSorter.PriComparator();

        public TaskSorter() {
        }

        public void sort(List<TaskRanker.UnifiedTask> tasks) {
            Collections.sort(tasks, this.priComparator);
        }

        private static class PriComparator implements Comparator<TaskRanker.UnifiedTask> {
            private PriComparator() {
            }

            /**
             * Higher priority first, then lower order first. Example: priorities 5 and 3 give 3 -
             * 5 = -2, so the priority-5 task sorts ahead.
             */
            public int compare(TaskRanker.UnifiedTask t1, TaskRanker.UnifiedTask t2) {
                int result = t2.priority - t1.priority;
                if(result == 0) {
                    result = t1.order - t2.order;
                }

                return result;
            }
        }
    }
}
