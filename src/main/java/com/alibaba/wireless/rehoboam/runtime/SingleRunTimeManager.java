/*
 * Tracks the workers of a task chain, keyed by task id, and moves the chain forward: goToNext
 * finishes the current task's worker and starts a worker for the task the data manager names next.
 * doAction has every JS worker send its last message and then clears the stored last event.
 * destroy finishes all workers and empties both the map and that event.
 */
package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;
import com.alibaba.wireless.rehoboam.runtime.worker.JSWorker;
import com.alibaba.wireless.rehoboam.runtime.worker.WorkerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SingleRunTimeManager {
    private EventItem mLastEventItem;
    private ListDataManager dataManager;
    /**
     * Maps a task id to its running worker; there is at most one worker per id, since a later put
     * replaces the earlier one.
     */
    private Map<Long, IWorker> allRunntime = Collections.synchronizedMap(new HashMap<>());

    public SingleRunTimeManager(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public EventItem getLastEventItem() {
        return mLastEventItem;
    }

    public void setLastEventItem(EventItem mLastEventItem) {
        this.mLastEventItem = mLastEventItem;
    }

    private void startNode(ListData.TaskDefineBean item) {
        Log.i("RHBComputeNode", "startnode " + item.getId());
        IWorker apiRun = WorkerFactory.createWorker(item, false);
        putRunTime(item.getId(), apiRun);
    }

    public void destroy() {
        // The iteration holds the synchronized map's own lock, so puts and removes made through
        // the map cannot interleave with the loop.
        synchronized (allRunntime) {
            for (Map.Entry<Long, IWorker> longApiRunEntry : allRunntime.entrySet()) {
                IWorker api = longApiRunEntry.getValue();
                api.finish();
            }
            allRunntime.clear();
        }
        mLastEventItem=null;
    }

    private void finishNode(ListData.TaskDefineBean item) {
        IWorker apiRun = allRunntime.get(item.getId());
        if (apiRun != null) {
            apiRun.finish();
            allRunntime.remove(item.getId());
        }
    }

    /**
     * Returns true when the chain is over. The current worker is finished and removed even then,
     * but no new worker is started.
     */
    public boolean goToNext(ListData.TaskDefineBean currentitem) {
        finishNode(currentitem);
        ListData.TaskDefineBean nextitem = dataManager.getNextNode(currentitem);
        if (nextitem != null) {
            startNode(nextitem);
            return false;
        }
        return true;
    }

    public void doAction() {

        for (Map.Entry<Long, IWorker> longApiRunEntry : allRunntime.entrySet()) {
            IWorker apiRun = longApiRunEntry.getValue();
            if (apiRun instanceof JSWorker) {
                JSWorker na = (JSWorker) apiRun;
                na.sendLastMessage();
            }
        }
        setLastEventItem(null);

    }

    public synchronized void putRunTime(long id, IWorker apiRun) {
        allRunntime.put(id, apiRun);
    }

    public synchronized IWorker getRunTime(long id) {
        if (allRunntime.containsKey(id)) {
            return allRunntime.get(id);
        }
        return null;
    }


}
