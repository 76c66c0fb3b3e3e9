/*
 * Turns recommend service events into parameter maps and passes them to one EventLogger reporter,
 * together with a level string. Every entry point builds a fresh map. fillSceneParams adds scene
 * fields from the core's RecViewModel, and extra params are added next. resolveSubBiz chooses the
 * sub-business name. reportError uses level "error", reportWarn uses "warn", and the other entry
 * points use "info". The map is copied into a HashMap<String, Any> before logEvent.
 */
package monitor

import app.monitor4.EventLogger
import viewmodel.RecViewModel
import com.alibaba.wireless.guess.cyberv2.core.CyberV2RecServiceCore
import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore

/**
 * 推荐服务的错误与事件上报
 */
internal object CyberV2Monitor {

    /**
     * With three arguments this resolves to the extraParams overload with no extras, not the
     * sampled one.
     */
    fun reportErrorStatic(eventId: Int, core: IRecServiceCore? = null, msg: String) =
        reportError(eventId, core, msg)

    fun reportPrerenderOff() {
        val params = HashMap<String, String>()
        // A null core adds no scene fields, so the event has an empty map and the sub-business
        // "recommend".
        fillSceneParams(null, params)
        reporter.logEvent(20000, resolveSubBiz(null), "prerender off", "info", HashMap<String, Any>(params))
    }

    private val reporter = EventLogger.FACTORY.getCyberV2()

    private fun fillSceneParams(core: IRecServiceCore?, params: HashMap<String, String>) {
        // Returns without changing params if the core, its RecViewModel or protocolParam is null.
        val pp = core?.getViewModel(RecViewModel::class.java)?.protocolParam ?: return
        params["scene"] = pp.scene
        params["spmc"] = pp.spmc
        params["abBucket"] = pp.abBucket
        params["sceneName"] = pp.sceneName
    }

    private fun resolveSubBiz(core: IRecServiceCore? = null): String {
        // Any other core type, or null, falls back to "recommend".
        return if (core is CyberV2RecServiceCore) {
            core.cyberContext.subBiz
        } else {
            "recommend"
        }
    }

    fun reportError(eventId: Int, core: IRecServiceCore? = null, msg: String, extraParams: Map<String, String>? = null) {
        val params = HashMap<String, String>()
        fillSceneParams(core, params)
        // Extras go in after the scene fields, so an extra "scene" key replaces the one from the
        // view model.
        extraParams?.let { params.putAll(it) }
        reporter.logEvent(eventId, resolveSubBiz(core), msg, "error", HashMap<String, Any>(params))
    }

    /** An error reported for one call in sampleRate (a rate of 1 or less reports every call). */
    fun reportError(eventId: Int, core: IRecServiceCore? = null, msg: String, sampleRate: Int) {
        // With sampleRate 4, nextInt returns 0 to 3, so roughly one call in four is reported. A
        // sampled call never carries extra params.
        if (sampleRate <= 1 || java.util.concurrent.ThreadLocalRandom.current().nextInt(sampleRate) == 0) {
            reportError(eventId, core, msg)
        }
    }

    /**
     * Behaves exactly like log; both send at level "info".
     */
    fun report(eventId: Int, core: IRecServiceCore? = null, msg: String, extraParams: Map<String, String>? = null) {
        logAt("info", eventId, core, msg, extraParams)
    }

    fun log(eventId: Int, core: IRecServiceCore? = null, msg: String, extraParams: Map<String, String>? = null) {
        logAt("info", eventId, core, msg, extraParams)
    }

    fun reportWarn(eventId: Int, core: IRecServiceCore? = null, msg: String, extraParams: Map<String, String>? = null) {
        logAt("warn", eventId, core, msg, extraParams)
    }

    /** The view holder cache of the recommend list is switched off by config. */
    fun reportViewHolderCacheDisabled() {
        logAt("info", 20000, null, "view holder cache disabled", null)
    }

    /**
     * Shared by the info, warn and view holder paths; it matches reportError except that the level
     * is passed in.
     */
    private fun logAt(level: String, eventId: Int, core: IRecServiceCore?, msg: String, extraParams: Map<String, String>?) {
        val params = HashMap<String, String>()
        fillSceneParams(core, params)
        extraParams?.let { params.putAll(it) }
        reporter.logEvent(eventId, resolveSubBiz(core), msg, level, HashMap<String, Any>(params))
    }

}
