// Stand-in for the APM SDK class com.taobao.monitor.performance.cpu.LinuxTaskTracker: reads the CPU times of this process and its threads from /proc (stat files) into TaskStat records.
package com.taobao.monitor.performance.cpu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LinuxTaskTracker {
    private final String packageName;

    public LinuxTaskTracker(String packageName) {
        this.packageName = packageName;
    }

    /** Clock ticks per second of the times in the stat files (USER_HZ); 100 when it can't be read. */
    public static long getJiffyHz() {
        try {
            long hz = android.system.Os.sysconf(android.system.OsConstants._SC_CLK_TCK);
            return hz > 0 ? hz : 100L;
        } catch (Throwable e) {
            return 100L;
        }
    }

    /** This process, from /proc/self/stat; null when it can't be read. */
    public TaskStat of() {
        return read(new File("/proc/self/stat"));
    }

    /** The thread (task) id of this process, from /proc/self/task/ID/stat; null when it has ended. */
    public TaskStat of(long taskId) {
        return read(new File("/proc/self/task/" + taskId + "/stat"));
    }

    /** Every thread of this process that could be read. */
    public List<TaskStat> ofAllThread() {
        List<TaskStat> stats = new ArrayList<>();
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks == null) {
            return stats;
        }
        for (File task : tasks) {
            TaskStat stat = read(new File(task, "stat"));
            if (stat != null) {
                stats.add(stat);
            }
        }
        return stats;
    }

    /**
     * Parses "id (name) state ... utime stime cutime cstime ...": the name may hold spaces, so the
     * fields after it are counted from the last ')'.
     */
    private static TaskStat read(File file) {
        byte[] buffer = new byte[1024];
        int length;
        try (FileInputStream in = new FileInputStream(file)) {
            length = in.read(buffer);
        } catch (IOException e) {
            return null;
        }
        if (length <= 0) {
            return null;
        }
        String text = new String(buffer, 0, length);
        int open = text.indexOf('(');
        int close = text.lastIndexOf(')');
        if (open < 0 || close < open) {
            return null;
        }
        String[] fields = text.substring(close + 1).trim().split("\\s+");
        if (fields.length < 15) {
            return null;
        }
        TaskStat stat = new TaskStat();
        try {
            stat.id = Long.parseLong(text.substring(0, open).trim());
            stat.name = text.substring(open + 1, close);
            stat.stat = fields[0];
            // fields[0] is field 3 of the stat file; utime..cstime are fields 14 to 17
            stat.utime = Long.parseLong(fields[11]);
            stat.stime = Long.parseLong(fields[12]);
            stat.cutime = Long.parseLong(fields[13]);
            stat.cstime = Long.parseLong(fields[14]);
        } catch (NumberFormatException e) {
            return null;
        }
        stat.origin = java.util.Arrays.copyOf(buffer, length);
        stat.bufferSize = length;
        return stat;
    }
}
