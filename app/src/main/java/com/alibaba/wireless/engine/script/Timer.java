package com.alibaba.wireless.engine.script;

import java.util.PriorityQueue;

/**
 * Runs {@link TimerTask}s on one background thread, once after a delay or again and again with a
 * fixed delay between runs. pause holds every task back until resume; cancel ends the thread and
 * drops the tasks. A task that throws ends the timer, as with java.util.Timer.
 */
public class Timer {

    private final PriorityQueue<TimerTask> queue = new PriorityQueue<TimerTask>(11, (a, b) -> Long.compare(a.when, b.when));

    private boolean paused;

    private boolean cancelled;

    public Timer() {
        Thread thread = new Thread(this::loop, "JsiTimer");
        thread.setDaemon(true);
        thread.start();
    }

    public void schedule(TimerTask task, long delay) {
        scheduleImpl(task, delay, 0);
    }

    public void schedule(TimerTask task, long delay, long period) {
        if (period <= 0) {
            throw new IllegalArgumentException("period <= 0");
        }
        scheduleImpl(task, delay, period);
    }

    private synchronized void scheduleImpl(TimerTask task, long delay, long period) {
        if (delay < 0) {
            throw new IllegalArgumentException("delay < 0");
        }
        if (cancelled) {
            throw new IllegalStateException("Timer was cancelled");
        }
        synchronized (task.lock) {
            if (task.cancelled) {
                throw new IllegalStateException("TimerTask is cancelled");
            }
            if (task.isScheduled()) {
                throw new IllegalStateException("TimerTask is scheduled already");
            }
            task.when = System.currentTimeMillis() + delay;
            task.period = period;
            task.fixedRate = false;
        }
        queue.add(task);
        notifyAll();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public synchronized void cancel() {
        cancelled = true;
        queue.clear();
        notifyAll();
    }

    /**
     * Drops the cancelled tasks from the queue and tells how many were dropped.
     */
    public synchronized int purge() {
        int before = queue.size();
        queue.removeIf(task -> {
            synchronized (task.lock) {
                return task.cancelled;
            }
        });
        return before - queue.size();
    }

    private void loop() {
        while (true) {
            TimerTask task;
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                try {
                    if (paused || queue.isEmpty()) {
                        wait();
                        continue;
                    }
                    long waitTime = queue.peek().when - System.currentTimeMillis();
                    if (waitTime > 0) {
                        wait(waitTime);
                        continue;
                    }
                } catch (InterruptedException e) {
                    return;
                }
                task = queue.poll();
                synchronized (task.lock) {
                    if (task.cancelled) {
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    task.setScheduledTime(task.when);
                    if (task.period > 0) {
                        // fixed delay: the next run is one period after this one starts
                        task.when = now + task.period;
                    } else {
                        task.when = 0;
                    }
                }
                if (task.period > 0) {
                    queue.add(task);
                }
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                cancel();
                throw e;
            }
        }
    }
}
