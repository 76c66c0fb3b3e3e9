/*
 * Measures elapsed nanoseconds between a start call and a stop call for each string key. Start
 * times are kept in a ThreadLocal map, so each thread has its own set of timers. A start and its
 * matching stop have to run on the same thread. Stopping removes the key, so that key can then be
 * timed again.
 */
package track;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class PerfTimer {
    public static final PerfTimer instance = new PerfTimer();
    /**
     * ThreadLocal.get creates this thread's empty map through initialValue on first use. A timer
     * started on one thread is invisible to other threads, so stopping it there returns 0.
     */
    public static final TimerStore timers=new TimerStore();

    private PerfTimer() {}

// 创建一个静态内部类TimerStore，并继承ThreadLocal类，将其类型参数设置为LinkedHashMap<String, Long>
    private static final class TimerStore extends ThreadLocal<LinkedHashMap<String, Long>> {
        @Override
        public LinkedHashMap<String, Long> initialValue() {
            return new LinkedHashMap<>();
        }
    }

    // 开始一个计时器，接受一个不可空的字符串taskKey作为参数
    public final void startTimer(@NotNull String taskKey) {
        // 获取计时器映射
        var timerMap = timers.get();
        // 如果map不为空且map以taskKey为键的值存在，则直接返回
        if (timerMap != null && timerMap.get(taskKey) != null) {
            // Starting a key that is already running keeps the first start time and does not
            // restart it.
            return;
        }
        // 记录当前系统时间（单位：纳秒）
        long currentTime = System.nanoTime();
        // 如果map不为空，则将taskKey与当前时间记录添加到map中
        if (timerMap != null)
            timerMap.put(taskKey, currentTime);
    }

    // 停止一个计时器，接受一个不可空的字符串taskKey作为参数，并返回计时器的持续时间
    public final long stopTimer(@NotNull String taskKey) {
        // The end time is read before the map lookup and removal, so that work is not counted in
        // the duration.
        long endTime = System.nanoTime();
        // 获取计时器映射
        var timerMap = timers.get();
        if (timerMap != null) {
            // 获取开始时间记录
            var startTime = timerMap.get(taskKey);
            // A key that was never started, or was already stopped, returns 0, which looks the
            // same as a zero duration. For example, a start at 1000 ns and a stop at 4000 ns
            // returns 3000.
            if (startTime != null) {
                // 计算计时器的持续时间
                long duration = endTime - startTime;
                // 清除该计时器
                timerMap.remove(taskKey);
                // 返回计时器的持续时间
                return duration;
            }
        }
        // 如果map为空或不存在指定的taskKey，则返回0
        return 0L;
    }
}
