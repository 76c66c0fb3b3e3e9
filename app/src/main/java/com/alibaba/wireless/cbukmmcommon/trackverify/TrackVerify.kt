/*
 * Sends tracking events and verification-task commands, through one shared instance, to a task
 * manager that is built lazily with four verifiers. The event methods onEventDispatch, onClick,
 * onExpose and onPage do nothing until setEnable(true) is called. The task, query and listener
 * methods only need initialization, and the first call of any of them triggers it. onEventDispatch
 * builds a TrackPoint with merged parsed args and passes both the raw and parsed forms to the
 * manager.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify

import co.touchlab.stately.concurrency.AtomicBoolean

import app.spm2.P4pTrackVerifier
import app.spm2.PageTrackVerifier
import app.spm2.PushTrackVerifier
import app.spm2.ShareTrackVerifier
import app.track.verify.TrackPoint
import app.track4.TrackVerifyTaskImpl
import app.track4.VerifyTaskManager
import com.alibaba.wireless.cbukmmcommon.trackverify.listener.ITrackVerifyListener
import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.ITrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.task.ITrackTaskManager
import track.verify.TrackVerifyDispatcher

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * 埋点验证工具
 */
class TrackVerify {

    companion object {
        /**
         * The single instance is created eagerly when the companion loads, and getInstance always
         * returns that same object.
         */
        private val trackVerifyReference = AtomicReference(TrackVerify())

        fun getInstance(): TrackVerify = trackVerifyReference.get()
    }

    private val sInit = AtomicBoolean(false)
    private val sEnable = AtomicBoolean(false)
    private var sTrackTaskManager: ITrackTaskManager? = null

    /**
     * Only the first call builds the manager and registers the verifiers. Later calls just report
     * the flag, so every public entry point can call it cheaply.
     */
    private fun init(): Boolean {
        if (!sInit.value) {
            sTrackTaskManager = VerifyTaskManager(0)
            sTrackTaskManager?.addTask(PageTrackVerifier(0))
            sTrackTaskManager?.addTask(P4pTrackVerifier(0))
            sTrackTaskManager?.addTask(ShareTrackVerifier(0))
            sTrackTaskManager?.addTask(PushTrackVerifier(0))
            sInit.value = true
        }

        return sInit.value
    }

    fun setEnable(enable: Boolean = true) {
        this.sEnable.value = enable
    }


    fun isEnable(): Boolean {
        return this.sEnable.value
    }

    // total entrance!
    @Throws(IOException::class)
    fun onEventDispatch(
        timestamp: Long,
        pageName: String?,
        eventId: String?,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        args: Map<String, Any?>?
    ) {
        // The enable flag is checked before init(), so event calls made while disabled never build
        // the manager.
        if (!sEnable.value || !init()) {
            return
        }
        var spmStr: String = ""
        // If both keys are present, "spm" wins over "spm-cnt". With neither key, or with null
        // args, the empty string is parsed.
        if (args != null) {
            if (args.containsKey("spm")) {
                spmStr = args["spm"].toString()
            } else if (args.containsKey("spm-cnt")) {
                spmStr = args["spm-cnt"].toString()
            }
        }
        val parsedSpm = ITrackPoint.parseSpm(spmStr)

        val actualTrackPoint = ActualTrackPoint(
            pageName,
            eventId,
            arg1,
            arg2,
            arg3,
            args,
            timestamp = timestamp
        )
        // Parse the args, then merge in the parsed spm.
        actualTrackPoint.parseArgs()

        // Parsed spm entries overwrite any args entries with the same key.
        actualTrackPoint.parsedArgs.putAll(parsedSpm)
        val trackPoint = TrackPoint(pageName, eventId, arg1, arg2, arg3, actualTrackPoint.argsHashCode, timestamp)
        // Entries with null values are skipped when copying into the TrackPoint, so its parsedArgs
        // holds only non-null values.
        actualTrackPoint.parsedArgs.forEach { (key, value) -> if (value != null) trackPoint.parsedArgs[key] = value }

        sTrackTaskManager?.onEventDispatch(
            timestamp,
            pageName,
            eventId,
            arg1,
            arg2,
            arg3,
            args,
            parsedSpm,
            trackPoint
        )
    }

    fun onClick(timestamp: Long, spm: String, id: String?) {
        if (!sEnable.value || !init()) {
            return
        }
        sTrackTaskManager?.onClick(timestamp, ITrackPoint.parseSpm(spm), id)
    }

    fun onExpose(timestamp: Long, spm: String, id: String?) {
        if (!sEnable.value || !init()) {
            return
        }
        sTrackTaskManager?.onExpose(timestamp, ITrackPoint.parseSpm(spm), id)
    }

    fun onPage(timestamp: Long, spm: String, pageName: String) {
        if (!sEnable.value || !init()) {
            return
        }
        sTrackTaskManager?.onPage(timestamp, ITrackPoint.parseSpm(spm), pageName)
    }

    fun onPageStart(pageName: String) {

    }

    fun onPageFinish(pageName: String) {

    }

    /**
     * Task commands skip the enable check, so tasks can be fetched, added, started or uploaded
     * while event verification is off.
     */
    fun fetchTask(taskId: String) {
        if (!init()) {
            return
        }
        sTrackTaskManager?.fetchTask(taskId)
    }

    fun receiveTask(taskJson: String) {
        if (!init()) {
            return
        }
        sTrackTaskManager?.addTask(taskJson)
    }

    fun getTask(taskId: String): TrackVerifyTaskImpl? {
        return if (init()) {
            sTrackTaskManager?.getTask(taskId)
        } else {
            null
        }
    }

    fun getTaskJson(taskId: String): String {
        val str = if (init()) {
            sTrackTaskManager?.getTask(taskId)
        } else {
            null
        }
        // If no task is found, this returns the literal text "null", not an empty string.
        return str?.toString() ?: "null"
    }

    fun getTasks(): List<TrackVerifyTaskImpl>? {
        return if (init()) {
            sTrackTaskManager?.getTasks()
        } else {
            null
        }
    }

    fun getTasksJson(): String {
        val str = if (init()) {
            sTrackTaskManager?.getTasksString()
        } else {
            null
        }
        // Unlike getTaskJson, the fallback here is an empty string.
        return str ?: ""
    }

    fun startTask(timestamp: Long, taskId: String) {
        if (!init()) {
            return
        }
        sTrackTaskManager?.onTaskStart(timestamp, taskId)
    }

    fun finishTask(timestamp: Long, taskId: String) {
        if (!init()) {
            return
        }
        sTrackTaskManager?.onTaskFinish(timestamp, taskId)
    }

    fun uploadTask(taskId: String) {
        if (!init()) {
            return
        }
        sTrackTaskManager?.uploadTask(taskId)
    }

    fun registerListener(listener: ITrackVerifyListener) {
        if (!init()) {
            return
        }
        // Listeners are held by the shared TrackVerifyDispatcher object, not by this instance.
        TrackVerifyDispatcher.instance.listeners.add(listener)
    }

    fun unregisterListener(listener: ITrackVerifyListener) {
        if (!init()) {
            return
        }
        TrackVerifyDispatcher.instance.listeners.remove(listener)
    }
}
