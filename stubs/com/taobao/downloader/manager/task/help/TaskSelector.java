// Stand-in for the downloader SDK class com.taobao.downloader.manager.task.help.TaskSelector: picks the
// tasks to run now (foreground tasks first).
package com.taobao.downloader.manager.task.help;

import com.taobao.downloader.manager.task.SingleTask;

import java.util.ArrayList;
import java.util.List;

public class TaskSelector {
    public List<SingleTask> select(List<SingleTask> tasks) {
        List<SingleTask> result = new ArrayList<SingleTask>();
        if (tasks == null) {
            return result;
        }
        for (SingleTask t : tasks) {
            if (t.foreground) {
                result.add(t);
            }
        }
        for (SingleTask t : tasks) {
            if (!t.foreground) {
                result.add(t);
            }
        }
        return result;
    }
}
