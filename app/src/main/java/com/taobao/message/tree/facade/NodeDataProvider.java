/*
 * Adapts the generic ListDataProvider to items that wrap a ContentNode. Each item's unique id is
 * its node id, order comes from SortHelper.NodeComparator, and work given to the scheduler runs at
 * once on the calling thread. Both initial data and updates go in as FetchTypeNew.
 */
package com.taobao.message.tree.facade;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.dataprovider.UniqueIdProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.tree.core.SortHelper;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.List;

public class NodeDataProvider<T extends NodeDataProvider.INeedContentNode> extends ListDataProvider<String, T>{


    public NodeDataProvider(String identifier) {
        // Only this enclosing class can create the nested providers, because their constructors
        // are private.
        super(new NodeUniqueIdProvider(), new SortHelper.NodeComparator(), identifier, new CurrentScheduler());
        mDataManager.reverse(true);
    }

    public void setInitData(List<T> initData) {
        // Reverse is set again before the initial batch, as the constructor does.
        mDataManager.reverse(true);
        mDataManager.addData(initData, FetchType.FetchTypeNew);
    }

    @Override
    public boolean updateData(List<T> dataList) {
        // Unlike setInitData, this goes through addData of ListDataProvider rather than calling
        // the data manager directly.
        return addData(dataList, FetchType.FetchTypeNew);
    }

    public static class NodeUniqueIdProvider<T extends NodeDataProvider.INeedContentNode> implements UniqueIdProvider<String, T> {

        private NodeUniqueIdProvider() {
        }

        @Override
        public String getUniqueId(T data) {
            // A null ContentNode on an item throws a NullPointerException here.
            return data.getContentNode().getNodeId();
        }
    }

    public static class CurrentScheduler implements Scheduler {

        private CurrentScheduler() {
        }

        @Override
        public void run(BaseRunnable runnable) {
            // Runs synchronously, so the work is done by the time run returns.
            runnable.run();
        }
    }
    public interface INeedContentNode {
        ContentNode getContentNode();
    }

}
