/*
 * Runs recorder shutdown on one background HandlerThread. addTask queues a
 * com.duanqu.qupai.media.MediaRecorder to be stopped and released. registerCompletionMessage sends
 * a message after all earlier tasks, and release quits the thread and waits for it. Messages run
 * strictly in queue order.
 */
package com.duanqu.qupai.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.duanqu.qupai.media.MediaRecorder;
import com.duanqu.util.ThreadUtil;

public class RecordTaskManager {

    private static final int WHAT_QUIT = 1;
    private static final int WHAT_WAIT = 2;

    private static final Handler.Callback _Callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_WAIT: {
                    // Stop and release block only the queue thread, not the caller of addTask.
                    MediaRecorder rec = (MediaRecorder)msg.obj;

                    rec.stop(null);
                    rec.release();
                    break;
                }

                case WHAT_QUIT:
                    // Quit is queued behind earlier tasks, so they finish first.
                    msg.getTarget().getLooper().quit();
                    break;

                default:
                    throw new AssertionError("what: " + msg.what);
            }

            return true;
        }
    };

    private final HandlerThread _Thread;
    private final Handler _Handler;

    public RecordTaskManager() {
        _Thread = new HandlerThread("RecordTaskQueue");
        _Thread.start();

        _Handler = new Handler(_Thread.getLooper(), _Callback);
    }

    public void registerCompletionMessage(final Message msg) {
        _Handler.post(new Runnable() {

            @Override
            public void run() {
                // Sent from the queue thread once every task queued before it has run.
                msg.sendToTarget();
            }
        });
    }

    public void release() {
        _Handler.obtainMessage(WHAT_QUIT).sendToTarget();
        ThreadUtil.joinNoIntr(_Thread);
    }

    public void addTask(MediaRecorder recorder) {
        _Handler.obtainMessage(WHAT_WAIT, recorder).sendToTarget();
    }
}
