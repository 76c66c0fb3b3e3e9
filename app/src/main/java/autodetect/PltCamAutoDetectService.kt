/*
 * Runs image detection for PltCamService callers through an OpSinEngine Session2 chosen by
 * modelKey. preCreateTask picks modelKey from the user id and adds a config to the engine's shared
 * list if needed. It then creates and registers a session, copies the matching config into it and
 * attaches a metric probe per config. process feeds a bitmap into the session, and dispatchResult
 * routes the answer back through a weak callback. A mismatched or orphaned result rebuilds the
 * session. isValidated inspects the session's private processors map by reflection and rebuilds it
 * when empty. Every method defers to surgeonFlag's dispatch when InstrumentAPI.support accepts its
 * key.
 */
package autodetect

import android.graphics.Bitmap
import android.taobao.zenlarex.extra.uc.e
import com.taobao.opsin.core.model.ImageData
import opsindata.ResultData
import com.taobao.opsin.core.model.TextData
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.scan.autodetect.service.PltCamService
import com.alibaba.wireless.user.UserInfoManager
import com.taobao.android.mnncv.MNNCV
import com.taobao.opsin.core.OpSinEngine
import com.taobao.opsin.core.config.OpSinConfig
import com.taobao.tao.log.TLog
import com.taobao.opsin.core.DataHandler
import com.alibaba.wireless.ut.DataTrack
import app.monitor.DeviceMonitor
import processor.ImageMetricProbe
import processor.TextMetricProbe
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class PltCamAutoDetectService : PltCamService  {
    /**
     * Rewritten by preCreateTask when a user id is present, and compared with each result's
     * processorName in dispatchResult.
     */
    var modelKey: String = "plt_cam_autodetect"

    /**
     * Null until preCreateTask and again after onDestroy; while null, process does nothing and
     * isAvailable returns false.
     */
    private var opSinTask: OpSinEngine.Session2? = null

    override fun isAvailable(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this)) as Boolean
        }
        return opSinTask != null
    }

    override fun isValidated(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this)) as Boolean
        }
        return try {
            // A null session yields a null field, and casting the null value to LinkedHashMap
            // throws, so the catch returns false; a missing field also ends there.
            val field = opSinTask?.let { OpSinEngine.Session2::class.java }?.getDeclaredField("processors")
            field?.isAccessible = true
            val processors = field?.get(opSinTask) as LinkedHashMap<*, *>
            // The rebuild replaces opSinTask, but the emptiness test below still reads the old
            // map, so this call returns false and only later calls see the new session.
            if (processors.isEmpty()) {
                reCreateTask()
            }
            !processors.isEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        // Shuts the session down before dropping it, so later process calls become no-ops.
        opSinTask?.shutdown()
        opSinTask = null
    }

    override fun preCreateTask() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
        val config = OpSinConfig.Config()
        config.dataType = "image"
        config.modelParam = ""


        val userKey = UserInfoManager.getInstance().userId
        userKey?.let{
            val hasUserKey = it.length > 0
            if (!hasUserKey) return@let
            // the last digit of the user id picks the model
            val mod = Character.getNumericValue(it.last()) % 2
            val randomGroup = mod == 0
            modelKey = if(randomGroup) {
                "plt_cam_autodetect"
            } else {
                "cbu_cam_autodetect"
            }


        }

        config.modelKey = modelKey
        try {
            // A config is appended to the shared engine list only when no entry has this modelKey.
            // The lookup below stops at the first entry whose modelKey matches.
            OpSinEngine.Holder.INSTANCE.config?.opSinConfig?.result?.let { list ->
                if (list.none { c -> c.modelKey == modelKey }) list.add(config)
            }

        } catch (e: NullPointerException) {
            TLog.logw("divine_scan", "AutoDetectService", "OpSinEngine.getInstance()?.config?.opSinConfig is null")
        }
        // Registering under modelKey replaces any earlier session stored in engine.sessions for
        // the same key.
        opSinTask = OpSinEngine.Holder.INSTANCE.let { engine ->
            engine.Session2(DataHandler(engine.context)).also { engine.sessions[modelKey] = it }
        }

        opSinTask?.let {
            // A tracking event is sent on every session creation, including each rebuild.
            val map = e.a("task_name", modelKey)
            map.put("Flag", "" + MNNCV.isAvailable())
            map.put("task_stage", "1")
            map.put("ErrorException", "")
            DataTrack.getInstance().customEvent("a", "MNNEnvAvailable", "", "", map)

            // Copies the first config in the session's own result list whose modelKey matches into
            // opSinConfigs.
            it.opSinConfig?.let{ config ->
                if (config.result?.isNotEmpty() == true) {
                    for (i in 0 until config.result!!.size) {
                        if (modelKey == config.result!![i].modelKey) {
                            it.opSinConfigs[modelKey] = config.result!![i]
                            break
                        }
                    }
                }
            }

            // Set before the loop because each probe receives this timeout when it is built.
            it.timeoutMs = 10000
            // Creates one probe per copied config. "text" configs get a TextMetricProbe added to
            // the task and to DeviceMonitor's probe list, which is created if absent. "image"
            // configs get an ImageMetricProbe through addProcessor, and other data types add
            // nothing.
            if (it.opSinConfigs.size != 0) {
                for ((key, value) in it.opSinConfigs) {
                    it.task?.let{ task ->
                        it.dataHandler?.let{ handler ->
                            if (value.dataType == "text") {
                                var probe: TextMetricProbe? = TextMetricProbe(handler, value, it.timeoutMs)
                                probe?.name = key
                                task.processors.add(probe!!)
                                DeviceMonitor.instance?.apply {
                                    if (this.probes == null) {
                                        this.probes = ArrayList()
                                    }
                                    this.probes?.add(probe!!)
                                }
                            }
                            if (value.dataType == "image") {
                                val probe = ImageMetricProbe(handler, value, it.timeoutMs)
                                probe.name = key
                                task.addProcessor(probe)
                            }
                        }
                    }
                }
            }
        }
    }
    override fun process(
        text: String?,
        callBack: PltCamService.CallBack
    ) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, text, callBack))
            return
        }
    }

    override fun process(bitmap: Bitmap?, callBack: PltCamService.CallBack) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, bitmap, callBack))
            return
        }
        val inputData = ImageData()
        inputData.bitmap = bitmap
        // The callback is held weakly so the pending result does not keep the handler alive. If no
        // session exists, the callback is never invoked.
        val weakCallBack = WeakReference(callBack)
        opSinTask?.let {
            val resultCallback = { result: ResultData ->
                dispatchResult(weakCallBack, this@PltCamAutoDetectService, result)
            }
            if ((inputData as Any) is TextData) {
                it.onTextAvailable(it, (inputData as Any) as TextData, resultCallback)
            }
            it.onImageDataAvailable(it, inputData, resultCallback)
        }
    }

    override fun reCreateTask() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        // preCreateTask assigns a fresh opSinTask and re-evaluates modelKey from the current user.
        opSinTask?.shutdown()
        preCreateTask()
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
        /**
         * Reports success only if the handler is still reachable and processorName equals the
         * current modelKey; a null result map then becomes onProcessFailed. Any other case
         * rebuilds the session first. For example, a result from plt_cam_autodetect after modelKey
         * became cbu_cam_autodetect triggers a rebuild and a failure callback.
         */
        fun dispatchResult(weakCallBack: WeakReference<PltCamService.CallBack>, service: PltCamAutoDetectService, result: ResultData) {
            if (InstrumentAPI.support(surgeonFlag, "8")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "8",
                    arrayOf(weakCallBack, service, result)
                )
                return
            }
            val opResult = result.result
            val callBack = weakCallBack.get()
            if (callBack != null && service.modelKey == opResult?.processorName) {
                val res = opResult?.result
                if (res != null) callBack.onProcessSuccess(res) else callBack.onProcessFailed()
            } else {
                service.reCreateTask()
                callBack?.onProcessFailed()
            }
        }
    }
}
