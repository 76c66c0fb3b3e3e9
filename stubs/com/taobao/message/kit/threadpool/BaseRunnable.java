// Stand-in for the message SDK class com.taobao.message.kit.threadpool.BaseRunnable (outside code, not in the tree):
// a Runnable whose work is in execute().
package com.taobao.message.kit.threadpool;

public abstract class BaseRunnable implements Runnable {

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();
}
