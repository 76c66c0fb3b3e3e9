/*
 * Keeps the running ComputeNodes for one task list, keyed by task id, and walks the list. goToNext
 * finishes a node, marks it finished in the ListDataManager and starts the first next task it
 * returns. destroy finishes every node and empties the map, and doAction replays each node's
 * stored last event.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.wireless.compute.runtime.netdata.ListData;
import com.alibaba.wireless.compute.runtime.netdata.ListDataManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SingleRunTimeManager {
    private Map<String, ComputeNode> allRunntime = Collections
            .synchronizedMap(new HashMap());

    private ListDataManager dataManager;
    /**
     * The last event held here; doAction and destroy clear it, but the nodes read their event from
     * RunTimeManager.
     */
    private EventItem mLastEventItem;

    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
    }

    public EventItem getLastEventItem() {
        return mLastEventItem;
    }

    public void setLastEventItem(EventItem item) {
        mLastEventItem = item;
    }

    public SingleRunTimeManager(ListDataManager manager) {
        dataManager = manager;
    }

    private void startNode(ListData.TaskDefineBean bean) {
        Log.i("ComputeNode", "startnode " + bean.getId());
        dataManager.setStartNode(bean);
        // Built as a non-first node, so on script init it replays a stored event instead of
        // sending an enter message.
        ComputeNode node = new ComputeNode(bean, false);
        putRunTime(bean.getId(), node);
    }

    public void destroy() {
        // Holding the synchronized map's lock keeps other map calls out while its entries are
        // iterated.
        synchronized (allRunntime) {
            Set<Map.Entry<String, ComputeNode>> allEntry = allRunntime.entrySet();
            for (Map.Entry<String, ComputeNode> entity:allEntry){
                entity.getValue().finishCurrent();
            }
            allRunntime.clear();
        }
        mLastEventItem = null;
    }

    private void finishNode(ListData.TaskDefineBean bean) {
        ComputeNode currentNode = allRunntime.get(bean.getId());
        currentNode.finishCurrent();
        allRunntime.remove(bean.getId());
        dataManager.setFinishNode(bean);

    }

    /**
     * Returns true when there is no next task; otherwise starts only the first returned task and
     * returns false.
     */
    public boolean goToNext(ComputeNode currentNode) {
        ListData.TaskDefineBean bean = currentNode.getBean();
        finishNode(bean);
        List<ListData.TaskDefineBean> beans = dataManager.getNextNode(bean);

        if (CollectionUtil.isEmpty(beans)) {
            return true;
        }
        startNode(beans.get(0));
        return false;
    }

    public void doAction() {

        Set<Map.Entry<String, ComputeNode>> allEntry = allRunntime.entrySet();
        for (Map.Entry<String, ComputeNode> entity:allEntry){
            entity.getValue().sendLastMessage();
        }
        setLastEventItem(null);
    }

    /**
     * A node whose id already exists replaces the earlier one without finishing it.
     */
    public synchronized void putRunTime(String key, ComputeNode runTime) {

        allRunntime.put(key, runTime);
    }


    public synchronized ComputeNode getRunTime(String id) {
        if (!allRunntime.containsKey(id)) {
            return null;
        }
        return allRunntime.get(id);
    }
}
