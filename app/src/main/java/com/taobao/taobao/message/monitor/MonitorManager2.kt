/*
 * Turns three kinds of monitoring reports (error, full-link with its drag ranges, and daiLink)
 * into records and hands each kind to its own LogProcessor. init must run first: it builds the
 * shared MonitorConfig from the host application, creates the processors, sets initialized, and
 * then replays every report that was queued before that point. Each report method checks
 * initialized. If it is false, the param waits in a PlaybackQueue. Otherwise the method builds a
 * record from the param, the shared config and the host state, lets a sampler set its isColored
 * flag, and records it. Full-link reports also look up related links to fill in a time delay and
 * to spread coloring.
 */
package com.taobao.taobao.message.monitor

import android.util.Log
import com.taobao.message.kit.provider.DaiMonitorParam
import com.taobao.message.kit.provider.FullLinkDragParam
import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.message.kit.threadpool.Coordinator
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.launcher.init.MessageMonitorApplicationImpl
import com.taobao.taobao.message.monitor.core.LogProcessor
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.store.FullLinkLogRecorder
import com.taobao.taobao.message.monitor.store.LruLogStore
import com.taobao.taobao.message.monitor.store.MessageLogRecorder
import com.taobao.taobao.message.monitor.store.MonitorLogStore
import com.taobao.taobao.message.monitor.store.SqliteLogStore
import com.taobao.taobao.message.monitor.store.StubLogStore
import com.taobao.taobao.message.monitor.upload.DaiMoniterLogUpload
import com.taobao.taobao.message.monitor.upload.FullLinkLogUpload
import com.taobao.taobao.message.monitor.upload.MonitorLogUpload
import com.taobao.taobao.message.monitor.model.FullLinkDragParam as DragRecord
import app.monitor3.MonitorLog as ErrorRecord
import app.monitor3.FullLinkLog as FullLinkRecord
import com.taobao.taobao.message.monitor.color.DaiMonitorColorCenter as DaiLinkSampler
import com.taobao.taobao.message.monitor.color.MonitorErrorColorCenter as ErrorSampler
import com.taobao.taobao.message.monitor.color.FullLinkColorCenter as FullLinkSampler
import com.taobao.taobao.message.monitor.export.FullLinkManager as ThreadSubscriber
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object MonitorManager2 {

    /**
     * Set once by init and read by every report method, so reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var monitorConfig: MonitorConfig
    val errorSampler = ErrorSampler()
    val fullLinkSampler = FullLinkSampler()
    val daiLinkSampler = DaiLinkSampler()
    val timeDelayHelper = TimeDelayHelper()
    val relatedLinkFinder = RelatedLinkFinder()

    /**
     * Queried on each error and daiLink report for its login, network, mtop, accs and foreground
     * state at the moment of the report.
     */
    lateinit var hostApplication: IMonitorApplication

    lateinit var monitorErrorProcessor: LogProcessor<ErrorRecord, IDragParam>

    lateinit var fullLinkProcessor: LogProcessor<FullLinkRecord, DragRecord>

    lateinit var daiLinkProcessor: LogProcessor<ErrorRecord, IDragParam>

    /**
     * Params reported before init wait here, with one queue for each report method, until init
     * replays them.
     */
    val monitorErrorPlayback = PlaybackQueue<MonitorErrorParam>()

    val fullLinkPlayback = PlaybackQueue<FullLinkParam>()

    val fullLinkDragPlayback = PlaybackQueue<FullLinkDragParam>()

    val daiLinkPlayback = PlaybackQueue<DaiMonitorParam>()

    /**
     * Every report method checks this gate. It becomes true only after the config and processors
     * exist, so a report that sees true can use them.
     */
    val initialized = AtomicBoolean(false)

    /**
     * Used as the userId for any param whose own userId is null.
     */
    lateinit var currentUserId: String

    @JvmStatic
    fun init(application: MessageMonitorApplicationImpl, userId: String) {
        MessageLog.e("MonitorManager", "begin init-$userId")
        // Assigned before the initialized check, so a repeated init still switches the fallback
        // userId but keeps the first config and processors.
        currentUserId = userId
        if (!initialized.get()) {
            Coordinator.addThreadSubscriber(ThreadSubscriber)
            monitorConfig = MonitorConfig(
                application.sdkVersion(),
                application.deviceId(),
                application.appKey(),
                application.appVersion(),
                application.osVersion(),
                application.deviceVersion()
            )
            hostApplication = application
            // Each kind of report gets its own name, store, recorder and uploader, and these are
            // the only parts that differ between the three processors.
            monitorErrorProcessor = LogProcessor("monitorError", MonitorLogStore(), LruLogStore(), MonitorLogUpload())
            fullLinkProcessor =
                LogProcessor("fullLink", SqliteLogStore(), FullLinkLogRecorder(), FullLinkLogUpload())
            daiLinkProcessor = LogProcessor("daiLink", StubLogStore(), MessageLogRecorder(), DaiMoniterLogUpload())
            // Set before the replays below so that replayed params pass the initialized check and
            // are recorded rather than queued again.
            initialized.set(true)
            // Queues replay in the order error, full-link, drag, daiLink, and within each queue
            // params replay in the order they were added.
            monitorErrorPlayback.playBack(::reportMonitorError)
            fullLinkPlayback.playBack(::reportFullLink)
            fullLinkDragPlayback.playBack(::reportFullLinkDrag)
            daiLinkPlayback.playBack(::reportDaiLink)
        } else {
            MessageLog.e("MonitorManager", "has inited")
        }
    }

    @JvmStatic
    fun reportMonitorError(monitorErrorParam: MonitorErrorParam) {
        if (!initialized.get()) {
            MessageLog.e("MonitorManager", "monitorError has not init")
            monitorErrorPlayback.pendingParams.add(monitorErrorParam)
            return
        }
        MonitorManager.log("MonitorManager", "monitorError($monitorErrorParam)")
        // errorCode and errorMsg always go in, and traceId goes in only when non-null. extInfo
        // entries are merged last, so an extInfo key named errorCode overwrites the param's own
        // value.
        val value: HashMap<String, Any> = hashMapOf("errorCode" to monitorErrorParam.errorCode, "errorMsg" to monitorErrorParam.errorMsg)
        if (monitorErrorParam.traceId != null) {
            value["traceId"] = monitorErrorParam.traceId
        }
        monitorErrorParam.extInfo?.let { value.putAll(it) }
        // Each record gets a fresh random UUID as its id.
        val errorRecord = ErrorRecord(
            UUID.randomUUID().toString(),
            monitorErrorParam.timeStamp,
            monitorErrorParam.userId ?: currentUserId,
            monitorErrorParam.module,
            monitorErrorParam.point,
            value,
            monitorConfig.deviceId,
            monitorConfig.appKey,
            monitorConfig.appVersion,
            monitorConfig.sdkVersion,
            monitorConfig.osVersion,
            monitorConfig.deviceVersion,
            hostApplication.login(),
            hostApplication.network(),
            // environment code reported with the record
            when (Env.getType()) {
                // Env.getType() 0 is sent as 2, 1 is sent as 1, and any other type is sent as 0.
                0 -> 2
                1 -> 1
                else -> 0
            },
            hostApplication.mtop(),
            hostApplication.accs(),
            hostApplication.foreground()
        )
        // A null traceId reaches the sampler as an empty string.
        val traceId = monitorErrorParam.traceId ?: ""
        errorRecord.isColored = errorSampler.isColored(traceId, errorRecord)
        monitorErrorProcessor.recordLogs(arrayListOf(errorRecord))
        // Local recording happens in addition to recordLogs, and only when either debug flag is
        // set.
        if (Env.isDebug() || Env.isMessageModuleDebug()) {
            monitorErrorProcessor.recordForLocal(arrayListOf(errorRecord))
        }
    }

    @JvmStatic
    fun reportFullLink(fullLinkParam: FullLinkParam) {
        // Any throwable raised while building or recording is caught and logged, so a full-link
        // report never throws to its caller. The error and daiLink reports have no such guard.
        try {
            if (!initialized.get()) {
                MessageLog.e("MonitorManager", "fullLink has not init")
                fullLinkPlayback.pendingParams.add(fullLinkParam)
                return
            }
            // Here only Env.isDebug logs the param, while the error and daiLink reports log
            // through MonitorManager.log.
            if (Env.isDebug()) {
                MessageLog.e("MonitorManager", "fullLink($fullLinkParam)")
            }
            // direction defaults to 0 and sdkVersion to the configured one when the param leaves
            // them null. The last argument starts the record uncolored before sampling.
            val fullLinkRecord = FullLinkRecord(
                UUID.randomUUID().toString(),
                fullLinkParam.typeId,
                fullLinkParam.userId ?: currentUserId,
                fullLinkParam.traceId,
                fullLinkParam.serverId,
                fullLinkParam.traceType,
                fullLinkParam.subTraceType,
                fullLinkParam.stepId,
                fullLinkParam.parentStepId,
                fullLinkParam.code,
                fullLinkParam.direction ?: 0,
                fullLinkParam.sdkVersion ?: monitorConfig.sdkVersion,
                monitorConfig.deviceId,
                monitorConfig.appKey,
                monitorConfig.appVersion,
                fullLinkParam.timeStamp,
                fullLinkParam.ext,
                fullLinkParam.tileExt,
                false
            )
            fullLinkRecord.isColored = fullLinkSampler.isColored(fullLinkRecord)
            // Related links are fetched once and used both for the delay and for the color
            // propagation below.
            val relatedLinks = relatedLinkFinder.findRelatedLinks(fullLinkRecord)
            // The delay is filled in before persistence, so the stored record carries timeDelay
            // whenever a parent step is found among the related links.
            timeDelayHelper.fillTimeDelay(fullLinkRecord, relatedLinks)
            // a colored link also colors its related links that were not colored yet
            if (fullLinkRecord.isColored && relatedLinks.any { !it.isColored }) {
                // For example, with three related links of which one is uncolored, only that one
                // is flipped and passed to compensateColorReport.
                val unColoredLinks = relatedLinks.filter { !it.isColored }
                unColoredLinks.forEach {
                    it.isColored = true
                }
                MessageLog.i("MonitorManager", "compensateColorReport")
                fullLinkProcessor.compensateColorReport(unColoredLinks)
            }
            // Persistence and local recording are chosen separately by the param, while sampling,
            // the delay and color propagation run in every case.
            if (fullLinkParam.needPersistence) {
                fullLinkProcessor.recordLogs(arrayListOf(fullLinkRecord))
            }
            if (fullLinkParam.needLocalMonitor && (Env.isMessageModuleDebug() || Env.isDebug())) {
                fullLinkProcessor.recordForLocal(arrayListOf(fullLinkRecord))
            }
        } catch (e: Throwable) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    @JvmStatic
    fun reportFullLinkDrag(dragParam: FullLinkDragParam) {
        if (!initialized.get()) {
            MessageLog.e("MonitorManager", "fullLinkDrag has not init")
            fullLinkDragPlayback.pendingParams.add(dragParam)
            return
        }
        // A drag needs a userId. Without one the param is queued for replay and no record is made.
        // Like the other reports, calls made before init are queued for replay.
        dragParam.userId?.let {
            // it is the non-null userId, and the rest of the record is copied from the param's own
            // fields.
            val dragRecord =
                DragRecord(dragParam.typeId, dragParam.traceType, it, dragParam.startTime, dragParam.endTime, dragParam.notifyId)
            fullLinkProcessor.recordDrag(dragRecord)
        } ?: let {
            MessageLog.e("MonitorManager", "fullLinkDrag param invalid, param = $dragParam")
            MonitorManager2.fullLinkDragPlayback.pendingParams.add(dragParam)
            return@reportFullLinkDrag
        }
    }

    @JvmStatic
    fun reportDaiLink(daiMonitorParam: DaiMonitorParam) {
        if (!initialized.get()) {
            MessageLog.e("MonitorManager", "daiLink has not init")
            daiLinkPlayback.pendingParams.add(daiMonitorParam)
            return
        }
        // Mirrors reportMonitorError field for field. Only the logging tag text, the sampler and
        // the processor differ.
        MonitorManager.log("MonitorManager", "daiLink($daiMonitorParam)")

        val value: HashMap<String, Any> = hashMapOf("errorCode" to daiMonitorParam.errorCode, "errorMsg" to daiMonitorParam.errorMsg)
        if (daiMonitorParam.traceId != null) {
            value["traceId"] = daiMonitorParam.traceId
        }
        daiMonitorParam.extInfo?.let { value.putAll(it) }
        val errorRecord = ErrorRecord(
            UUID.randomUUID().toString(),
            daiMonitorParam.timeStamp,
            daiMonitorParam.userId ?: currentUserId,
            daiMonitorParam.module,
            daiMonitorParam.point,
            value,
            monitorConfig.deviceId,
            monitorConfig.appKey,
            monitorConfig.appVersion,
            monitorConfig.sdkVersion,
            monitorConfig.osVersion,
            monitorConfig.deviceVersion,
            hostApplication.login(),
            hostApplication.network(),
            // environment code reported with the record
            when (Env.getType()) {
                0 -> 2
                1 -> 1
                else -> 0
            },
            hostApplication.mtop(),
            hostApplication.accs(),
            hostApplication.foreground()
        )
        // Unlike errorSampler, daiLinkSampler receives only the record and no traceId.
        errorRecord.isColored = daiLinkSampler.isColored(errorRecord)
        daiLinkProcessor.recordLogs(arrayListOf(errorRecord))
        if (Env.isDebug() || Env.isMessageModuleDebug()) {
            daiLinkProcessor.recordForLocal(arrayListOf(errorRecord))
        }
    }
}
