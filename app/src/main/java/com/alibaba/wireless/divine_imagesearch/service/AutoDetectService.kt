/*
 * Wraps an OpSin engine task for on-device image detection. preCreateTask registers a model config
 * and starts a task, and process feeds a bitmap to that task and reports the result through a
 * PltCamService.CallBack. The task name, chosen from the logged-in user id, ties the config, the
 * processor and the result check together, so a result from any other processor triggers
 * reCreateTask. isValidated inspects the task's processors and rebuilds the task when none are
 * present, and onDestroy releases it. Each method defers to surgeonFlag's dispatch when
 * InstrumentAPI supports its numbered id.
 */
package com.alibaba.wireless.divine_imagesearch.service

import android.graphics.Bitmap

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.common.isDebugOpen
import com.alibaba.wireless.user.LoginStorage
import com.taobao.opsin.core.OpSinEngine
import com.taobao.opsin.core.config.OpSinConfig
import com.taobao.opsin.core.config.OpSinResult
import com.taobao.opsin.core.model.IRawData
import com.taobao.opsin.core.model.ImageData

import java.lang.ref.WeakReference

class AutoDetectService : PltCamService {
    private var mTask: OpSinEngine.OpSinTask? = null
    /**
     * Recomputed on each preCreateTask. A null or empty user id keeps the previous value.
     */
    private var taskName = "plt_cam_autodetect"

    override fun preCreateTask() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "1")) {
            instrument!!.`surgeon$dispatch`("1", arrayOf(this))
        } else {
            val config = OpSinConfig.Config()
            config.dataType = "image"
            config.modelParam = ""
            var userId = LoginStorage.getInstance().userId
            if (null != userId && userId.length > 0) {
                // even last digit of the user id selects the plt model, otherwise the cbu model
                val lastChar = (userId.last())
                // Example: a trailing '7' selects cbu. A non-digit such as '-' gives -1, whose
                // remainder is -1 and not 0, so it also selects cbu, while the letter 'a' gives 10
                // and selects plt.
                val lastNum = Character.getNumericValue(lastChar)
                if (lastNum % 2 == 0) {
                    taskName = "plt_cam_autodetect"
                } else {
                    taskName = "cbu_cam_autodetect"
                }
            }
            config.modelKey = taskName

            val config1 = config
            // A NullPointerException while reading the engine config is swallowed and printed only
            // when isDebugOpen is true; task creation below still runs.
            try {
                val opSinConfig: OpSinConfig? = OpSinEngine.getInstance()?.getConfig()?.getOpSinConfig()
                val result = opSinConfig?.result
                // Added once per modelKey, so each reCreateTask does not grow the shared list.
                if (result != null && result.none { it.modelKey == taskName }) result.add(config1)
            } catch (e: NullPointerException) {
                if (isDebugOpen()) {
                    e.printStackTrace()
                }
            }

            // A null engine leaves mTask null, which makes isAvailable return false and process do
            // nothing.
            mTask = OpSinEngine.getInstance()?.createTask(taskName, true)
                ?.addProcessor(taskName)
                ?.setTimeOut(10000)
                ?.start()
        }
    }

    override fun isAvailable(): Boolean {
            val instrument = surgeonFlag
            return if (InstrumentAPI.support(instrument, "5")) {
                instrument!!.`surgeon$dispatch`("5", arrayOf(this)) as Boolean
            } else {
                mTask != null
            }
        }

    override fun isValidated(): Boolean {
            val instrument = surgeonFlag
            return if (InstrumentAPI.support(instrument, "6")) {
                instrument!!.`surgeon$dispatch`("6", arrayOf(this)) as Boolean
            } else {
                try {
                    // the task keeps its processors in a private field; an empty map means the task is unusable
                    val processors =
                        mTask?.javaClass?.getDeclaredField("processors")
                    processors?.isAccessible = true
                    val value: LinkedHashMap<*, *> =
                        processors?.get(mTask) as LinkedHashMap<*, *>
                    // An empty map rebuilds the task but still returns false for this call; only a
                    // later call sees the new task.
                    if (value.isEmpty()) {
                        reCreateTask()
                    }
                    return value.isNotEmpty()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                false
            }
        }

    override fun process(bitmap: Bitmap?, callback: PltCamService.CallBack) {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "2")) {
            instrument!!.`surgeon$dispatch`("2", arrayOf(this, bitmap, callback))
        } else {
            val data = ImageData()
            data.bitmap = bitmap
            // Held weakly so that a pending task does not keep the caller alive.
            val callbackRef = WeakReference(callback)
            // If mTask is null, nothing runs and the callback is never invoked.
            mTask?.executeTask(data as IRawData) { io ->
                val instrument2 = surgeonFlag
                if (InstrumentAPI.support(instrument2, "8")) {
                    instrument2!!.`surgeon$dispatch`("8", arrayOf(callbackRef, this, io))
                } else {
                    val result: OpSinResult? = io.opSinResult
                    val callback = callbackRef.get()
                    // A result is accepted only from the processor named by the current taskName.
                    // A mismatch or a collected callback rebuilds the task, and a null result map
                    // counts as failure.
                    if (callback != null && taskName == result?.processorName) {
                        if (result?.result != null) {
                            val resultObj: Map<String, Any?> = result.result
                            @Suppress("UNCHECKED_CAST")
                            callback?.onProcessSuccess(resultObj as Map<String, Any>)
                        } else {
                            callback!!.onProcessFailed()
                        }
                    } else {
                        reCreateTask()
                        callback?.onProcessFailed()
                    }
                }
            }
        }
    }

    /**
     * Apart from the dispatch, text input is ignored and the callback is never called.
     */
    override fun process(content: String?, callback: PltCamService.CallBack) {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "3")) {
            instrument!!.`surgeon$dispatch`("3", arrayOf(this, content, callback))
        } else {
            //nothing to do
        }
    }

    /**
     * Destroys the current task and then reruns preCreateTask, which derives taskName again from
     * the current login.
     */
    override fun reCreateTask() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "4")) {
            instrument!!.`surgeon$dispatch`("4", arrayOf(this))
        } else {
            if (mTask != null) {
                mTask!!.destroy()
            }
            preCreateTask()
        }
    }

    override fun onDestroy() {
        val instrument = surgeonFlag
        if (InstrumentAPI.support(instrument, "7")) {
            instrument!!.`surgeon$dispatch`("7", arrayOf(this))
        } else {
            // After this, isAvailable returns false until preCreateTask runs again.
            if (mTask != null) {
                mTask?.destroy()
            }
            mTask = null
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
