/*
 * Runs event tasks one at a time in two lanes, normal and high, each with its own scheduler and
 * queue. putTask and putHighTask pass the task to that lane's scheduler, which appends it to the
 * lane's list and then drains the list. Each task is started with a callback that counts down the
 * lane's latch. The drain waits on that latch for up to two seconds before it polls the next task.
 * stop sets a flag that ends the drain loop once the current task is done, and it clears both
 * queues.
 */
package com.taobao.message.datasdk.calucatorcenter;

import com.taobao.message.datasdk.schedule.ScheduleFactory;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.MessageLog;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EventExecutor {

    private LinkedList<IEventTask> linkedList = new LinkedList<>();

    private LinkedList<IEventTask> highLinkedList = new LinkedList<>();

    private Scheduler mHighEventExecutor = ScheduleFactory.getSdkHighEventExecutor();

    private Scheduler mNormalExecutor = ScheduleFactory.getSdkDefaultEventExecutor();

    /**
     * One latch per lane, keyed "high" or "default". executeEvent reads the current latch for the
     * key on each pass. It installs a fresh one-count latch before the next task in the lane runs.
     */
    private Map<String, CountDownLatch> countDownLatchMap = new ConcurrentHashMap<>();

    private boolean isFinish = false;

    /**
     * Both lanes start with a latch of count one, so the first task of each lane blocks the drain
     * until onFinish is called or two seconds pass.
     */
    public EventExecutor() {
        CountDownLatch mCountDownLatch = new CountDownLatch(1);
        countDownLatchMap.put("high", new CountDownLatch(1));
        countDownLatchMap.put("default", mCountDownLatch);
    }

    public void putTask(final IEventTask eventTask) {
        mNormalExecutor.run(new BaseRunnable() {
            @Override
            public void execute() {
                linkedList.add(eventTask);
                executeEvent(linkedList, "default");
            }
        });
    }

    public void putHighTask(final IEventTask eventTask) {
        mHighEventExecutor.run(new BaseRunnable() {
            @Override
            public void execute() {
                highLinkedList.add(eventTask);
                executeEvent(highLinkedList, "high");
            }
        });
    }

    /**
     * Polls the head of the lane, runs it, blocks on the latch, then polls again. The loop ends
     * when the list is empty or after stop has set isFinish. Tasks queued while a drain runs are
     * picked up by that same loop.
     */
    private void executeEvent(LinkedList<IEventTask> linkedList, String key) {
        IEventTask task = linkedList.pollFirst();
        while (task != null && !isFinish) {
            final CountDownLatch countDownLatch = countDownLatchMap.get(key);
            MessageLog.e("EventExecutor", " start run " + task.name());
            final IEventTask tempTask = task;
            task.run(new ITaskCallBack() {
                @Override
                public void onFinish() {
                    countDownLatch.countDown();
                    MessageLog.e("EventExecutor", " end run " + tempTask.name());
                }
            });

            try {
                // The wait has a two-second limit. A task that never calls onFinish therefore
                // holds its lane for at most two seconds before the next task starts.
                countDownLatch.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MessageLog.e("EventExecutor", "start take");
            task = linkedList.pollFirst();
            MessageLog.e("EventExecutor", " end take " + task);
            // A latch that has reached zero stays at zero, and await on it would return at once.
            // So each further task gets a new latch with count one.
            if (task != null) {
                CountDownLatch mCountDownLatch = new CountDownLatch(1);
                countDownLatchMap.put(key, mCountDownLatch);
            }
        }
    }

    public void stop() {
        isFinish = true;
        clear();
    }

    public void clear() {
        linkedList.clear();
        highLinkedList.clear();
    }
}
