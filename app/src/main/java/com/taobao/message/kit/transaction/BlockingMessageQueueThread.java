/*
 * Thread subclass that owns a blocking queue of runnables with room for a single task.
 */
package com.taobao.message.kit.transaction;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BlockingMessageQueueThread extends Thread {
    private BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(1);

}
