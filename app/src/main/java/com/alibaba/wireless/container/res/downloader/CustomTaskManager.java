/*
 * Runs each batch of download tasks on a background thread with one downloader per task id, and
 * lets callers pause or cancel a running batch by that id. addTask builds the downloader from the
 * task's user parameters and records it in a map keyed by taskId. The thread then downloads the
 * items in list order and removes the map entry afterwards, so modifyTask only reaches batches
 * that are still running. Each method first hands the call to a surgeon dispatcher when it
 * supports that method's id.
 */
package com.alibaba.wireless.container.res.downloader;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.downloader.adapter.ThreadImpl;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CustomTaskManager implements TaskManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Written by the caller's thread and by the worker thread, hence concurrent; a repeated taskId
     * overwrites the earlier downloader.
     */
    private ConcurrentHashMap<Integer, IDownloader> downloaderMap = new ConcurrentHashMap<>();
    private ThreadImpl thread;

    public CustomTaskManager() {
        this.thread = new ThreadImpl();
    }


    @Override
    public void addTask(final List<SingleTask> items, final TaskParam param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, items, param});
            return;
        }
        final IDownloader downloader = new CustomDownloaderFactory().getDownloader(param.userParam);
        downloaderMap.put(param.taskId, downloader);
        thread.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Items are downloaded one after another on the same downloader, so pausing or
                // cancelling it affects the batch as a whole.
                for (SingleTask task : items) {
                    downloader.download(task, param.listener);
                }
                // Removing the entry only after the loop keeps the downloader reachable by
                // modifyTask for the whole batch.
                downloaderMap.remove(param.taskId);
            }
        }, false);
    }

    @Override
    public void modifyTask(int taskID, int modifyAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, taskID, modifyAction});
            return;
        }
        IDownloader downloader = downloaderMap.get(taskID);
        // Unknown or finished ids are ignored, and any action other than 1 or 2 does nothing.
        if (downloader != null) {
            // 1: pause, 2: cancel
            if (1 == modifyAction) {
                downloader.pause();
            } else if (2 == modifyAction) {
                downloader.cancel();
            }
        }
    }

    @Override
    public void modifyTask(int taskId, ModifyParam modifyParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, taskId, modifyParam});
            return;
        }
        // Only the status field of the ModifyParam is used, read with the same codes, 1 to pause
        // and 2 to cancel.
        modifyTask(taskId, modifyParam.status);
    }
}
