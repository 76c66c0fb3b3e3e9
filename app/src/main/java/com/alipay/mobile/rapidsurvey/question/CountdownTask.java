/*
 * Runs a one-shot inactivity timer on a java.util.Timer thread and reports its expiry through a
 * CountdownCallback. start() starts the inherited task and then the timer. Going to the background
 * cancels the timer; coming back stops the task if the timer already fired, or restarts the timer
 * when the callback's onForeground returns true. The duration comes from the callback, or from
 * Questionnaire's stayHomeDuration when no callback is set.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 前台无操作计时任务
 * 1、计时到达后回调onTimeout
 * 2、后台时停止计时，回前台时按回调结果重新计时
 */
public class CountdownTask extends FgBgTask {

    private static final String    TAG            = "[Questionnaire]CountdownTask";

    private Timer                  mNoopTimer; // 无操作计时器

    private CountdownCallback      mCountdownCallback;

    /**
     * 计时是否已到达，在计时线程中写入，volatile保证可见性
     */
    private volatile boolean mIsOperationTrigger = false;

    /**
     * 设置回调
     */
    public void setCountdownCallback(CountdownCallback callback) {
        mCountdownCallback = callback;
    }

    @Override
    public void start() {
        super.start();
        // 开启任务
        startTimer();
    }

    @Override
    public void stop() {
        super.stop();
        stopTimer();

    }

    /**
     * 如果处于后台则停止计时
     */
    @Override
    protected void onBackground() {
        stopTimer();
    }

    /**
     * 计时已到达则停止任务
     * 否则由回调判断是否重新计时
     */
    @Override
    protected void onForeground() {
        // Nothing in this class resets the flag, so after the first timeout every later foreground
        // just stops the task.
        if (mIsOperationTrigger) {
            stop();
        } else {
            // 监听前台
            if (mCountdownCallback != null && mCountdownCallback.onForeground()) {
                startTimer();
            }
        }

    }

    /**
     * timer计时，到点执行处理
     */
    public synchronized void startTimer() {
        // Cancelling first keeps at most one timer per task. The task body runs on the timer
        // thread, so onTimeout is called off the main thread, after stop() has cancelled this same
        // timer.
        stopTimer();
        LogUtil.info(TAG, "开始无操作计时");
        mNoopTimer = new Timer("Questionnaire.PageStay");
        mNoopTimer.schedule(new TimerTask() {
            public void run() {
                LogUtil.info(TAG, "无操作时间达到");
                mIsOperationTrigger = true;//计时到达，停止监听
                stop();
                if (mCountdownCallback != null) {
                    mCountdownCallback.onTimeout();
                }
            }
        }, getDuration());
    }

    /**
     * 停止计时
     */
    public synchronized void stopTimer() {
        if (mNoopTimer != null) {
            LogUtil.info(TAG, "停止无操作计时");
            mNoopTimer.cancel();
            mNoopTimer = null;
        }
    }

    private long getDuration() {
        return mCountdownCallback == null
                ? Questionnaire.getInstance().stayHomeDuration : mCountdownCallback.getDuration();
    }

    /**
     * 倒计时回调接口
     */
    public interface CountdownCallback {
        long getDuration();// 计时时长

        boolean onForeground();// 处于前台是的回调

        void onTimeout();// 计时到达时的回调
    }
}
