// Stand-in for the APM SDK class LinuxTaskTracker: only the members that the app calls; it reads the CPU times of this process and its threads from /proc (null where /proc can't be read).
package com.taobao.monitor.performance.cpu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LinuxTaskTracker {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public LinuxTaskTracker(String value) {
        values.put("value", value);
    }

    public static long getJiffyHz() {
        Object v = STATIC_VALUES.get("jiffyHz");
        return v instanceof Long ? (Long) v : 0L;
    }

    /** The process's own times. */
    public TaskStat of() {
        return read(new File("/proc/self/stat"));
    }

    /** The times of one thread of this process. */
    public TaskStat of(long tid) {
        return read(new File("/proc/self/task/" + tid + "/stat"));
    }

    public List<TaskStat> ofAllThread() {
        List<TaskStat> stats = new ArrayList<>();
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks != null) {
            for (File task : tasks) {
                TaskStat stat = read(new File(task, "stat"));
                if (stat != null) {
                    stats.add(stat);
                }
            }
        }
        return stats;
    }

    /** Parses a stat line: "id (name) state ..." with utime, stime, cutime, cstime as fields 14 to 17. */
    private static TaskStat read(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            String line = new String(bytes, StandardCharsets.UTF_8).trim();
            int open = line.indexOf('(');
            int close = line.lastIndexOf(')');
            if (open < 0 || close < open) {
                return null;
            }
            String[] rest = line.substring(close + 1).trim().split("\\s+");
            TaskStat stat = new TaskStat();
            stat.id = Long.parseLong(line.substring(0, open).trim());
            stat.name = line.substring(open + 1, close);
            stat.stat = rest[0];
            stat.utime = Long.parseLong(rest[11]);
            stat.stime = Long.parseLong(rest[12]);
            stat.cutime = Long.parseLong(rest[13]);
            stat.cstime = Long.parseLong(rest[14]);
            stat.origin = bytes;
            stat.bufferSize = bytes.length;
            return stat;
        } catch (Exception unreadable) {
            return null;
        }
    }
}
