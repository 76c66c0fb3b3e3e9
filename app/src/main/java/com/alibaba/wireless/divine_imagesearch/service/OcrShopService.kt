/*
 * Wraps an OpSin engine task that runs the "ocr_image_search" processor on a bitmap and sends the
 * result map back through PltCamService.CallBack. preCreateTask registers an image model config
 * with the engine and keeps the started task in mTask. process(Bitmap) feeds images to that task,
 * while reCreateTask, isValidated and onDestroy rebuild it or tear it down. Each overridden method
 * first asks the instrumentation hook in surgeonFlag; when the hook takes the call, the local body
 * is skipped. preCreateTask has to run before process does anything.
 */
package com.alibaba.wireless.divine_imagesearch.service

import android.graphics.Bitmap
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.opsin.core.OpSinEngine
import com.taobao.opsin.core.config.OpSinConfig
import com.taobao.opsin.core.model.ImageData

class OcrShopService : PltCamService {
    /**
     * Null until preCreateTask runs, and null again after onDestroy; isAvailable reports exactly
     * this.
     */
    private var mTask: OpSinEngine.OpSinTask? = null
    /**
     * Serves as the model key and the processor name, and is compared with each result's processor
     * name to check where the answer came from.
     */
    private val taskName = "ocr_image_search"

    override fun preCreateTask() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        val modelConfig = OpSinConfig.Config()
        modelConfig.dataType = "image"
        modelConfig.modelParam = ""
        modelConfig.modelKey = taskName
        // The image config is added to the engine's result list only when every link of this chain
        // is non-null; the task below is created either way.
        if (OpSinEngine.getInstance() != null &&
            OpSinEngine.getInstance().config != null &&
            OpSinEngine.getInstance().config.opSinConfig != null &&
            OpSinEngine.getInstance().config.opSinConfig.result != null
        ) {
            OpSinEngine.getInstance().config.opSinConfig.result
                .add(modelConfig)
        }
        // reCreateTask destroys the previous task before it calls this, so the new started task
        // simply replaces the field.
        mTask = OpSinEngine.getInstance().createTask(taskName, true)
            .addProcessor(taskName)
            .setTimeOut(10000)
            .start()
    }

    override fun process(bitmap: Bitmap?, callback: PltCamService.CallBack) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any?>(this, bitmap, callback)
            )
            return
        }
        val image = ImageData()
        image.bitmap = bitmap
        // When mTask is null the call is skipped and callback is never answered.
        mTask?.executeTask(image) { data ->
            if (InstrumentAPI.support(surgeonFlag, "8")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "8",
                    arrayOf<Any>(this, callback, data)
                )
                return@executeTask
            }
            val result = data.opSinResult
            // A missing result gives a null name, so it falls into the else branch together with a
            // foreign processor name: the task is rebuilt and the caller gets a failure.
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
     * Apart from the hook this body is empty, so text sent to this service gets no callback.
     */
    override fun process(content: String?, callback: PltCamService.CallBack) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "3",
                arrayOf<Any?>(this, content, callback)
            )
            return
        }
    }

    override fun reCreateTask() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }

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
            // The task's private processors map is read by reflection. If it is empty, the task is
            // rebuilt, but the return value still checks the old map, so that call answers false.
            // A null mTask or a missing field lands in the catch and also gives false.
            return try {
                val taskClass = mTask?.javaClass
                val filed = taskClass?.getDeclaredField("processors")
                if (filed != null) {
                    filed.isAccessible = true
                }
                val processor: LinkedHashMap<*, *> =
                    filed?.get(mTask) as LinkedHashMap<*, *>
                if (processor.isEmpty()) {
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
        // Clearing the field makes isAvailable false until preCreateTask runs again.
        mTask?.destroy()
        mTask = null
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
