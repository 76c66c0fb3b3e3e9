// Stand-in for the APM SDK class ThreadHelper (com.taobao.monitor.terminator.collector, not in the tree): lists the threads of this process from /proc/self/task as ThreadInfo and writes them as text.
package com.taobao.monitor.terminator.collector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class ThreadHelper {

    public static List<ThreadInfo> getThreads() {
        List<ThreadInfo> threads = new ArrayList<>();
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks == null) {
            return threads;
        }
        for (File task : tasks) {
            int tid;
            try {
                tid = Integer.parseInt(task.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            String name = null;
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(task, "comm")))) {
                name = reader.readLine();
            } catch (Exception ignore) {
            }
            threads.add(new ThreadInfo(tid, name == null ? "" : name.trim()));
        }
        return threads;
    }

    /**
     * One thread a line, "tid name"; empty when the task list can't be read.
     */
    public static String getThreads2String() {
        StringBuilder builder = new StringBuilder();
        for (ThreadInfo info : getThreads()) {
            builder.append(info.getTid()).append(' ').append(info.getThreadName()).append('\n');
        }
        return builder.toString();
    }
}
