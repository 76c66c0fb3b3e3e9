/*
 * Runs a task repeatedly on the main thread once per interval until stopped. start stores the task
 * and interval and schedules the first run one interval later. Each run posts itself again while
 * the started flag is set, and stop clears both the flag and any pending post.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import android.os.Handler
import android.os.Looper

class RecordTimer {

    private val mMainHandler = Handler(Looper.getMainLooper())

    private val mRepeatTask = RepeatTask()

    private var mIsStarted = false

    private var mInterval: Long = 0

    fun start(task: Runnable, interval: Long) {
        mIsStarted = true
        mInterval = interval
        mRepeatTask.setTask(task)
        // Clearing the pending post first means calling start twice still leaves only one
        // repeating chain.
        mMainHandler.removeCallbacks(mRepeatTask)
        mMainHandler.postDelayed(mRepeatTask, mInterval)
    }

    fun stop() {
        mIsStarted = false
        mMainHandler.removeCallbacks(mRepeatTask)
    }

    private inner class RepeatTask : Runnable {

        private var mTask: Runnable? = null

        fun setTask(task: Runnable){
            mTask = task
        }

        override fun run() {
            mMainHandler.removeCallbacks(mRepeatTask)
            if (!mIsStarted) {
                return
            }
            // Never null here, because only start posts this runnable and it sets the task first.
            mTask!!.run()
            mMainHandler.postDelayed(mRepeatTask, mInterval)
        }

    }

}
