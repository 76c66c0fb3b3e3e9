// The HTTP DNS SDK's class com.zenrelin.httpdns.TaskThreadPool, which the in-tree copy of the SDK lacks (written beside the
// HttpDnsTools whose work it runs): runs the SDK's background work off the caller's thread, the cache file's reading and
// writing through HttpDnsTools.storageHandler and every lookup through HttpDnsTools.sendRequest.
package com.zenrelin.httpdns;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskThreadPool {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void addTaskToPool(final ThreadType type, Object arg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (type == ThreadType.HTTPDNSFILE_READ || type == ThreadType.HTTPDNSFILE_WRITE) {
                    HttpDnsTools.storageHandler(type);
                } else {
                    HttpDnsTools.sendRequest(type);
                }
            }
        });
    }
}
