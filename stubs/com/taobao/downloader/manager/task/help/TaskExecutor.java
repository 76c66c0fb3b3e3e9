// Stand-in for the downloader SDK class com.taobao.downloader.manager.task.help.TaskExecutor.
package com.taobao.downloader.manager.task.help;

import com.taobao.downloader.util.Utils;

public class TaskExecutor {
    public void submit(Runnable runnable) {
        Utils.execute(runnable, true);
    }
}
