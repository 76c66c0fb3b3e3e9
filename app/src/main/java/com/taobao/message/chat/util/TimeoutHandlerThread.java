/*
 * A HandlerThread that quits itself once no work has been posted for a set time. Each post or
 * postDelay pushes a tick into a PublishSubject, and an Rx timeout subscription on that subject
 * fails when no tick arrives within the alive time. The failure handler then re-arms the watch if
 * the inner Handler still has queued runnables, or otherwise ends the thread. The inner Handler is
 * built lazily from getLooper(), so posting relies on the thread having been started. Quitting
 * disposes the watch.
 */
package com.taobao.message.chat.util;

import android.os.Build;
import android.os.Handler;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

/**
 * 超时自动销毁的HandlerThread
 * 累积一段时间没有任务后，会自动销毁线程
 */
@Deprecated
public class TimeoutHandlerThread extends CMHandlerThread {
    /**
     * Both the floor and the default for the alive time: a positive request below it is raised, so
     * 5000 becomes 60000, while 90000 stays as given.
     */
    private static final long DEFAULT_ALIVE_TIME = 60000;

    private Handler mInnerHandler;
    private PublishSubject<Integer> mSubject;
    private Disposable mDisposable;
    private long mAliveTime;

    /**
     * True only when a positive alive time was given; posts feed the subject only in that case.
     */
    private boolean mAliveFlag;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public TimeoutHandlerThread(String name, long aliveTime) {
        super(name);
        mSubject = PublishSubject.create();
        // A zero or negative alive time sets up no watch, so the thread lives until it is quit
        // explicitly.
        if (aliveTime > 0) {
            if (aliveTime < DEFAULT_ALIVE_TIME) {
                mAliveTime = DEFAULT_ALIVE_TIME;
            } else {
                mAliveTime = aliveTime;
            }
            mAliveFlag = true;
            checkTimeout();
        }
    }

    /**
     * 检测是否超时
     */
    private void checkTimeout() {
        if(mAliveTime > 0) {
            // The timeout counts from subscription and from each later tick; tick values are
            // ignored, and only the error path acts.
            mDisposable = mSubject.timeout(mAliveTime, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.e("messageUILoad", "handler thread quit:");
                    // Runnables posted through a Handler carry what 0, so this finds tasks still
                    // queued, such as long delayed ones, and keeps the thread alive for them.
                    if (mInnerHandler != null && mInnerHandler.hasMessages(0)) {
                        MessageLog.e("messageUILoad", "handler thread quit hasMessages ");
                        // Re-subscribing replaces mDisposable, because the previous subscription
                        // has already terminated with the error.
                        checkTimeout();
                    } else {
                        end();
                    }

                }
            });
        }

    }

    /**
     * 检测handler
     */
    private void checkHandler() {
        if(mInnerHandler == null) {
            // getLooper() waits for a started thread's looper; any failure here is caught by the
            // posting methods, which then return false.
            mInnerHandler = new Handler(getLooper());
        }
    }

    /**
     * 发送任务
     */
    public boolean post(Runnable runnable) {
        if(mAliveFlag) {
            // Every post resets the idle countdown, even when the post itself then fails.
            mSubject.onNext(1);
        }
        try {
            checkHandler();
            return mInnerHandler.post(runnable);
        } catch (Exception e) {

        }
        return false;
    }

    public boolean postDelay(Runnable runnable, long delayMillis) {
        if(mAliveFlag) {
            mSubject.onNext(1);
        }
        try {
            checkHandler();
            return mInnerHandler.postDelayed(runnable, delayMillis);
        } catch (Exception e) {
            MessageLog.e("messageUILoad", "post delay fail:"+e.toString());
        }
        return false;
    }

    public boolean end() {
        MessageLog.e("messageUILoad", "end");
        // quitSafely, available from API 18, lets messages that are already due run before the
        // looper stops.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return quitSafely();
        } else {
            return quit();
        }
    }

    @Override
    public boolean quit() {
        // Disposing stops the timeout so it cannot call end() again on a thread that is already
        // quitting.
        if(mDisposable != null) {
            mDisposable.dispose();
        }
        return super.quit();
    }


    @Override
    public boolean quitSafely() {
        if(mDisposable != null) {
            mDisposable.dispose();
        }
        return super.quitSafely();
    }


}
