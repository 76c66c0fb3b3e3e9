/*
 * Wraps an OpSin engine task that runs the "extract_company" processor over a text string and
 * reports the result map through PltCamService.CallBack. preCreateTask registers a text model
 * config and starts the task kept in mTask. process(String) wraps input in TextData for that task,
 * and reCreateTask, isValidated and onDestroy rebuild it or release it. Each override defers to
 * the surgeonFlag hook when the hook claims the call.
 */
package com.alibaba.wireless.divine_imagesearch.service

import android.graphics.Bitmap
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.opsin.core.OpSinEngine
import com.taobao.opsin.core.config.OpSinConfig
import com.taobao.opsin.core.model.TextData

class RegularFilterService : PltCamService {
    /**
     * Set by preCreateTask and cleared by onDestroy; process does nothing while it is null.
     */
    private var mTask: OpSinEngine.OpSinTask? = null
    /**
     * Used as model key and processor name, and matched against each result's processor name.
     */
    private val taskName = "extract_company"

    override fun preCreateTask() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        val modelConfig = OpSinConfig.Config()
        modelConfig.dataType = "text"
        modelConfig.modelParam = ""
        modelConfig.modelKey = taskName
        // The engine config gets the text entry only when the whole chain is non-null.
        if (OpSinEngine.getInstance() != null && OpSinEngine.getInstance()
                .getConfig() != null && OpSinEngine.getInstance()
                .getConfig().opSinConfig != null &&
            OpSinEngine.getInstance().getConfig().opSinConfig.result != null
        ) {
            OpSinEngine.getInstance().getConfig().opSinConfig.result.add(modelConfig)
        }
        // The 10000 timeout is passed through as is, and the task is started before it is stored.
        mTask = OpSinEngine.getInstance().createTask(taskName, true)
            .addProcessor(taskName).setTimeOut(10000).start()
    }

    override fun process(content: String?, callback: PltCamService.CallBack) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "3",
                arrayOf<Any?>(this, content, callback)
            )
            return
        }
        val text = TextData()
        text.text = content
        // With no task, content is dropped and callback is not called.
        mTask?.executeTask(text) { data ->
            if (InstrumentAPI.support(surgeonFlag, "8")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "8",
                    arrayOf<Any>(this, callback, data)
                )
                return@executeTask
            }
            val result = data.opSinResult
            // A null result or a result from another processor both lead to a rebuilt task plus
            // onProcessFailed. Only a matching name with a non-null map reaches onProcessSuccess.
            if (taskName == result?.processorName) {
                if (result?.result != null) {
                    val map = result.result
                    callback.onProcessSuccess(map)
                } else {
                    callback.onProcessFailed()
                }
            } else {
                reCreateTask()
                callback.onProcessFailed()
            }
        }
    }

    /**
     * Bitmaps are not handled here, and without the hook the caller never hears back.
     */
    override fun process(bitmap: Bitmap?, callback: PltCamService.CallBack) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any?>(this, bitmap, callback)
            )
            return
        }
    }

    override fun reCreateTask() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        // Releases the old task so that preCreateTask can store a fresh one.
        mTask?.destroy()
        preCreateTask()
    }

    override fun isAvailable(): Boolean {
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as Boolean
            }
            return mTask != null
        }
    override fun isValidated(): Boolean {
            if (InstrumentAPI.support(surgeonFlag, "6")) {
                return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as Boolean
            }
            return try {
                // When mTask is null, casting null to a non-null Class throws, and the catch
                // returns false.
                val taskClass: Class<*> = mTask?.javaClass as Class<*>
                val filed = taskClass.getDeclaredField("processors")
                if (filed != null) {
                    filed.isAccessible = true
                }
                val processor: LinkedHashMap<*, *> =
                    filed?.get(mTask) as LinkedHashMap<*, *>
                // An empty map triggers a rebuild, yet the return below still reads the old empty
                // map, so that call gives false.
                if (processor.isEmpty()!!) {
                    reCreateTask()
                }
                !processor.isEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            return
        }
        // Nulling the field afterwards makes isAvailable false.
        mTask?.let { it.destroy() }
        mTask = null
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
