/*
 * Starts the inherited startup task lists: each high-priority task is handed to
 * AliThreadPool.runNow on its own. Normal tasks are split into batches, and each batch runs in
 * order on one background task.
 */
package com.alibaba.wireless.common.init;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.init.Initer;
import com.alibaba.wireless.init.IniterManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 初始化调度器
 */
public class AppIniterManager extends IniterManager {

	private static int GROUP_COUNT = 5; // 分组执行

    public static void initInThread() {
        int count = 0;
        int groupCount = 0;
        int nor_size = norInitList.size();
        // With 12 tasks, c_size is 2, giving six batches. With fewer than 5 tasks, c_size is 0, so
        // all tasks form one batch that is flushed when count reaches nor_size.
        int c_size = nor_size / GROUP_COUNT;
        for (final Initer initer : highInitList) {
            initer.setRunning(true);
            AliThreadPool.runNow(initer);
        }

        final List<Initer> runInitGroup = new LinkedList<Initer>();
        final List<Initer> initList = norInitList;

        for (final Initer initer : initList) {
            count++;
            initer.setRunning(true);
            runInitGroup.add(initer);
            ++groupCount;
            if (groupCount == c_size || count == nor_size) { // 批量执行
                // A copy is needed because runInitGroup is cleared below before the background
                // task reads it.
                final List<Initer> runGroup = new LinkedList<Initer>(runInitGroup);
                AliThreadPool.runInBackground(new Runnable() { // 在新线程中执行
                            @Override
                            public void run() {
                                for (Initer item : runGroup) {
                                    item.run(); // 依次执行
                                }
                            }
                        });
                groupCount = 0;
                runInitGroup.clear();
            }
        }
    }
	
}
