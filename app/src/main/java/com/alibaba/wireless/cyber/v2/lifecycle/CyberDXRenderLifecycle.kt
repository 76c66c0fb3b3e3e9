/*
 * Per-context relay for DX template rendering, forwarding before and after events for pre-create
 * and render to observers keyed by name. Each call is first offered to the surgeonFlag hook under
 * its own dispatch id, and that hook is shared by the whole class. Every instance starts with a
 * logging observer and a performance monitor built from the same CyberContext. Observers live in a
 * ConcurrentHashMap, so registering or unregistering while an event is being delivered does not
 * throw, although the running loop may or may not see the change.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.common.LogCyberLifecycle
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.performance.DXPerformanceMonitor
import com.taobao.android.dinamicx.DXError
import com.taobao.android.dinamicx.DXPerformInfo
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import java.util.concurrent.ConcurrentHashMap

class CyberDXRenderLifecycle(
    private val cyberContext: CyberContext
) : ICyberDXRenderLifecycle {
    /**
     * Keyed by observer.name, so an observer whose name matches one already present replaces it.
     */
    private val observers: ConcurrentHashMap<String, ICyberDXRenderLifecycle> = ConcurrentHashMap();

    /**
     * These ids are ordinary instance vals, not const, so they must stay above init.
     * registerObserver reads registerObserverDispatchId during init, and a val declared below it
     * would still be null at that point.
     */
    private val registerObserverDispatchId = "1"

    private val unregisterObserverDispatchId = "2"

    private val getNameDispatchId = "3"

    private val beforePreCreateDispatchId =
        "4"

    private val afterPreCreateDispatchId =
        "5"

    private val beforeRenderTemplateDispatchId =
        "6"

    private val afterRenderTemplateDispatchId =
        "7"

    /**
     * Both default observers receive the same cyberContext as this instance, so their logs and
     * metrics belong to one context.
     */
    init {
        registerObserver(LogCyberLifecycle(cyberContext))
        registerObserver(DXPerformanceMonitor(cyberContext))
    }

    override fun beforePreCreate(item: DXTemplateItem?) {
        if (InstrumentAPI.support(
                    surgeonFlag,
                    beforePreCreateDispatchId
                )
        ) {
            surgeonFlag!!.`surgeon$dispatch`(
                beforePreCreateDispatchId,
                arrayOf(this, item)
            )
        } else {
            for (lifecycle in observers) {
                lifecycle.value.beforePreCreate(item)
            }
        }
    }

    /**
     * Every argument, nullable error and perform info included, is passed through untouched. Here
     * duration is an Int, while CyberDXLifecycle reports pre-render time as a Long.
     */
    override fun afterPreCreate(
        item: DXTemplateItem?,
        renderState: ViewResultState,
        e: DXError?,
        performInfo: DXPerformInfo?,
        userInfo: Map<String, String>?,
        duration: Int
    ) {
        if (InstrumentAPI.support(
                    surgeonFlag,
                    afterPreCreateDispatchId
                )
        ) {
            surgeonFlag!!.`surgeon$dispatch`(
                afterPreCreateDispatchId,
                arrayOf(this, item, renderState, e, performInfo, userInfo, duration)
            )
        } else {
            for (lifecycle in observers) {
                lifecycle.value.afterPreCreate(
                    item,
                    renderState,
                    e,
                    performInfo,
                    userInfo,
                    duration
                )
            }
        }
    }

    override fun beforeRenderTemplate(item: DXTemplateItem?) {
        if (InstrumentAPI.support(
                    surgeonFlag,
                    beforeRenderTemplateDispatchId
                )
        ) {
            surgeonFlag!!.`surgeon$dispatch`(
                beforeRenderTemplateDispatchId,
                arrayOf(this, item)
            )
        } else {
            for (lifecycle in observers) {
                lifecycle.value.beforeRenderTemplate(item)
            }
        }
    }

    /**
     * Unlike afterPreCreate, no ViewResultState is reported, so observers infer the outcome from e
     * being null or not.
     */
    override fun afterRenderTemplate(
        item: DXTemplateItem?,
        e: DXError?,
        performInfo: DXPerformInfo?,
        userInfo: Map<String, String>?,
        duration: Int
    ) {
        if (InstrumentAPI.support(
                    surgeonFlag,
                    afterRenderTemplateDispatchId
                )
        ) {
            surgeonFlag!!.`surgeon$dispatch`(
                afterRenderTemplateDispatchId,
                arrayOf(this, item, e, performInfo, userInfo, duration)
            )
        } else {
            for (lifecycle in observers) {
                lifecycle.value.afterRenderTemplate(
                    item,
                    e,
                    performInfo,
                    userInfo,
                    duration
                )
            }
        }
    }

    /**
     * Returns the fixed "CyberDXRenderLifecycle" unless patched, in which case the dispatched
     * result is cast to String and throws if it is anything else.
     */
    override val name: String
        get() {
            if (InstrumentAPI.support(surgeonFlag, getNameDispatchId)) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    getNameDispatchId,
                    arrayOf<Any>(this)
                ) as String
            }
            return "CyberDXRenderLifecycle"
        }

    fun registerObserver(observer: ICyberDXRenderLifecycle) {
        if (InstrumentAPI.support(surgeonFlag, registerObserverDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                registerObserverDispatchId,
                arrayOf(this, observer)
            )
        } else {
            observers.put(observer.name, observer)
        }
    }

    /**
     * Removal is by name, so any observer stored under that name is dropped, whichever instance it
     * is.
     */
    fun unregisterObserver(observer: ICyberDXRenderLifecycle) {
        if (InstrumentAPI.support(surgeonFlag, unregisterObserverDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                unregisterObserverDispatchId,
                arrayOf(this, observer)
            )
        } else {
            observers.remove(observer.name)
        }
    }

    /**
     * Lives in the companion, so one installed patch applies to every instance. Each dispatched
     * call still passes its own instance as the first array element, so the patch can tell
     * instances apart.
     */
    companion object {
        // Hot-patch hook: when a patch is installed, calls are routed through it
        private var surgeonFlag: ISurgeon? = null
    }

}
