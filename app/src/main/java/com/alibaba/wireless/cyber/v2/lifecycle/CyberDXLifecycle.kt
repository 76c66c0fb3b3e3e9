/*
 * Fans engine-wide DX events (engine built, widget, event handler, parser and ability
 * registration, template downloads and pre-downloads, pre-render timing) out to a name-keyed set
 * of observers, and itself implements ICyberDXLifecycle so it can stand where a single observer is
 * expected. Each member first asks InstrumentAPI.support whether surgeonFlag handles its dispatch
 * id. If it does, the call is forwarded as an array with this first and then the arguments in
 * order, and the local body is skipped. Otherwise the event goes unchanged to every registered
 * observer. A logging observer and a global performance monitor are registered when the object is
 * first initialized.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.common.DXDownloadState
import com.alibaba.wireless.cyber.v2.common.LogDXLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.performance.DXGlobalPerformanceMonitor
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode

/**
 * 引擎级别的生命周期
 */

object CyberDXLifecycle : ICyberDXLifecycle {

    /**
     * Keyed by observer.name, so registering a second observer under a name already present
     * replaces the first. HashMap iteration order is unspecified, so observers are not called in
     * registration order. Registering or unregistering from inside a callback while a loop below
     * is iterating throws ConcurrentModificationException.
     */
    private val observers: HashMap<String, ICyberDXLifecycle> = HashMap()

    /**
     * Must stay below the observers declaration, because object initializers run top to bottom and
     * registering earlier would reach a map that is not yet assigned. The dispatch ids are const
     * and inlined, so it does not matter that they are declared further down.
     */
    init {
        registerObserver(LogDXLifecycle())
        registerObserver(DXGlobalPerformanceMonitor())
    }

    /**
     * The put replaces by name. For example, if two observers both report the name "Log", only the
     * one registered later remains and receives events.
     */
    fun registerObserver(observer: ICyberDXLifecycle) {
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
     * Removes whatever is stored under observer.name, even a different instance that shares the
     * name. An unregistered name leaves the map unchanged.
     */
    fun unregisterObserver(observer: ICyberDXLifecycle) {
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
     * The else binds directly to the for loop, so with no observers the event is dropped silently.
     * The patch path receives this, biz, subBiz and id in that order.
     */
    override fun onEngineBuilt(biz: String, subBiz: String?, id: Long) {
        if (InstrumentAPI.support(surgeonFlag, onEngineBuiltDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onEngineBuiltDispatchId,
                arrayOf(this, biz, subBiz, id)
            )
        } else for (item in observers) {
            item.value.onEngineBuilt(biz, subBiz, id)
        }
    }

    /**
     * The four onRegister overloads differ only in the registered object's type. Each has its own
     * dispatch id (5 to 8), so a patch can take over one kind of registration without touching the
     * others.
     */
    override fun onRegister(biz: String, subBiz: String?, id: Long, dxWidgetNodeBuilder: IDXBuilderWidgetNode) {
        if (InstrumentAPI.support(surgeonFlag, onRegisterWidgetNodeDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onRegisterWidgetNodeDispatchId,
                arrayOf(this, biz, subBiz, id, dxWidgetNodeBuilder)
            )
        } else for (item in observers) {
            item.value.onRegister(biz, subBiz, id, dxWidgetNodeBuilder)
        }
    }

    override fun onRegister(biz: String, subBiz: String?, id: Long, eventHandler: IDXEventHandler) {
        if (InstrumentAPI.support(surgeonFlag, onRegisterEventHandlerDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onRegisterEventHandlerDispatchId,
                arrayOf(this, biz, subBiz, id, eventHandler)
            )
        } else for (item in observers) {
            item.value.onRegister(biz, subBiz, id, eventHandler)
        }
    }

    override fun onRegister(biz: String, subBiz: String?, id: Long, DXDataParser: IDXDataParser) {
        if (InstrumentAPI.support(surgeonFlag, onRegisterDataParserDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onRegisterDataParserDispatchId,
                arrayOf(this, biz, subBiz, id, DXDataParser)
            )
        } else for (item in observers) {
            item.value.onRegister(biz, subBiz, id, DXDataParser)
        }
    }

    override fun onRegister(biz: String, subBiz: String?, id: Long, baseAbility: AKIBuilderAbility<Any>) {
        if (InstrumentAPI.support(surgeonFlag, onRegisterAbilityDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onRegisterAbilityDispatchId,
                arrayOf(this, biz, subBiz, id, baseAbility)
            )
        } else for (item in observers) {
            item.value.onRegister(biz, subBiz, id, baseAbility)
        }
    }

    /**
     * The same ArrayList instance is handed to every observer in turn, so if one observer changes
     * it, the observers notified after it see the change.
     */
    override fun onDownloadTemplateStarted(templates: ArrayList<DXTemplateItem>) {
        if (InstrumentAPI.support(surgeonFlag, onDownloadTemplateStartedDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onDownloadTemplateStartedDispatchId,
                arrayOf(this, templates)
            )
        } else for (item in observers) {
            item.value.onDownloadTemplateStarted(templates)
        }
    }

    /**
     * Success and failure both carry a DXDownloadState, and each is forwarded untouched so that
     * every observer reads the same reason.
     */
    override fun onDownloadTemplateSucceed(
        template: DXTemplateItem,
        reason: DXDownloadState
    ) {
        if (InstrumentAPI.support(surgeonFlag, onDownloadTemplateSucceedDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onDownloadTemplateSucceedDispatchId,
                arrayOf(this, template, reason)
            )
        } else for (itemLocal in observers) {
            itemLocal.value.onDownloadTemplateSucceed(template, reason)
        }
    }

    override fun onDownloadTemplateFailed(
        template: DXTemplateItem,
        reason: DXDownloadState
    ) {
        if (InstrumentAPI.support(surgeonFlag, onDownloadTemplateFailedDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onDownloadTemplateFailedDispatchId,
                arrayOf(this, template, reason)
            )
        } else for (itemLocal in observers) {
            itemLocal.value.onDownloadTemplateFailed(template, reason)
        }
    }

    /**
     * Returns the fixed "CyberDXLifecycle" unless patched. The patched result goes through an as
     * String cast, so a null or non-String return throws.
     */
    override
    val name: String
        get() = if (InstrumentAPI.support(surgeonFlag, getNameDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                getNameDispatchId,
                arrayOf(this)
            ) as String
        } else "CyberDXLifecycle"

    override fun onPreDownloadTemplateChanged(subBiz: String?) {
        if (InstrumentAPI.support(surgeonFlag, onPreDownloadTemplateChangedDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onPreDownloadTemplateChangedDispatchId,
                arrayOf(this, subBiz)
            )
        } else for (item in observers) {
            item.value.onPreDownloadTemplateChanged(subBiz)
        }
    }

    /**
     * Pre-download templates arrive as a Set of Template, not as the DXTemplateItem list used by
     * onDownloadTemplateStarted.
     */
    override fun onPreDownloadTemplateStarted(
        templates: Set<Template>
    ) {
        if (InstrumentAPI.support(surgeonFlag, onPreDownloadTemplateStartedDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onPreDownloadTemplateStartedDispatchId,
                arrayOf(this, templates)
            )
        } else for (item in observers) {
            item.value.onPreDownloadTemplateStarted(templates)
        }
    }

    /**
     * The duration is a Long and is passed through as is, with no unit conversion.
     */
    override fun onPreRenderTemplateFinished(template: DXTemplateItem, duration: Long) {
        if (InstrumentAPI.support(surgeonFlag, onPreRenderTemplateFinishedDispatchId)) {
            surgeonFlag!!.`surgeon$dispatch`(
                onPreRenderTemplateFinishedDispatchId,
                arrayOf(this, template, duration)
            )
        } else for (itemLocal in observers) {
            itemLocal.value.onPreRenderTemplateFinished(template, duration)
        }
    }

    // Hot-patch hook: when a patch is installed, calls are routed through it
    private var surgeonFlag: ISurgeon? = null
    


    /**
     * Each id ties one member to the patch hook, and the ids run 1 to 14 without repeats. If two
     * members shared an id, a patch claiming it would intercept both. Renumbering an id would
     * route an installed patch to a different member.
     */
    private const val registerObserverDispatchId = "1"

    private const val unregisterObserverDispatchId = "2"

    private const val getNameDispatchId = "3"

    private const val onEngineBuiltDispatchId = "4"

    private const val onRegisterWidgetNodeDispatchId = "5"

    private const val onRegisterEventHandlerDispatchId = "6"

    private const val onRegisterDataParserDispatchId = "7"

    private const val onRegisterAbilityDispatchId = "8"

    private const val onPreDownloadTemplateChangedDispatchId = "9"

    private const val onPreDownloadTemplateStartedDispatchId = "10"

    private const val onDownloadTemplateStartedDispatchId = "11"

    private const val onDownloadTemplateSucceedDispatchId = "12"

    private const val onDownloadTemplateFailedDispatchId = "13"

    private const val onPreRenderTemplateFinishedDispatchId = "14"
}
