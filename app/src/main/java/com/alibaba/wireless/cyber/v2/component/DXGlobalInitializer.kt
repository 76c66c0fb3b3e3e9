/*
 * Collects PelriTo event handlers, data parsers and widget builders in three long-keyed sparse
 * arrays, seeds six defaults when the object is first used, and hands the arrays to the engine in
 * one configuration when build() runs. Callers chain addEventHandler, addParse, addWidget and
 * withWebImageInterface before build(), which passes the arrays and the image interface to the
 * config builder. build() then initializes the engine, loads the class and renderer registries,
 * registers a launch callback, registers a route interceptor and starts A2UI prewarming. Every
 * public method first checks the surgeon hook and, if it supports the method's id, forwards the
 * call there instead of running its own body.
 */
package com.alibaba.wireless.cyber.v2.component

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.a2ui.init.A2UIInitializer
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.dx.AliDXLanguageInterface
import com.alibaba.wireless.cyber.v2.dx.AliDXRichTextImageImpl
import com.alibaba.wireless.cyber.v2.dx.AlibabaDXConfigProxy
import com.alibaba.wireless.cyber.v2.dx.DXAutoSizeImpl
import com.alibaba.wireless.cyber.v2.dx.event.DXCyberActionEventHandler
import com.alibaba.wireless.cyber.v2.dx.exp.DXDataParserCurrentRegion
import com.alibaba.wireless.cyber.v2.dx.muise.DXMuiseManager
import com.alibaba.wireless.cyber.v2.dx.widget.DXTextViewXWidgetNode
import com.alibaba.wireless.cyber.v2.preview.CyberInterceptor
import com.alibaba.wireless.cybertron.expression.DXDataParserIsLanguage
import com.alibaba.wireless.cybertron.log.CustomDXDebugLog
import com.alibaba.wireless.cybertron.pelrito.expression.DXDataParser1688ScreenInfo
import com.alibaba.wireless.init.interactive.InteractiveCallback
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.roc.debug.DataBoardManager
import com.alibaba.wireless.roc.debug.DinamicSettings
import com.alibaba.wireless.roc.pelrito.monitor.DinamicAppMonitorImp
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.dinamicx.DXGlobalInitConfig
import com.taobao.android.dinamicx.PelriToEngine
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.model.DXLongSparseArray
import com.taobao.android.dinamicx.template.download.HttpDownloader
import com.taobao.android.dinamicx.widget.DXMegaPriceViewWidgetNode
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode
import com.taobao.android.dinamicx.widget.IDXWebImageInterface

import ability.core.ClassRegistry
import launch.InteractiveLaunchRegistry
import logging.GlobalFlags

/**
 * Holds the global PelriTo registries and passes them to the engine in build(). The add and with
 * methods return this, so calls can be chained before build().
 */
object DXGlobalInitializer {
    //Variable part
    private val globalEventHandlers = DXLongSparseArray<IDXEventHandler>()
    /**
     * Widget builders by long key; a later put with the same key, such as one from addWidget,
     * takes the slot of the earlier builder, default entries included.
     */
    private val globalWidgets = DXLongSparseArray<IDXBuilderWidgetNode>()
    private val globalParser = DXLongSparseArray<IDXDataParser>()
    /**
     * Stays null until withWebImageInterface is called; build() passes whatever is set, null
     * included, to the config builder.
     */
    private var dxWebImageInterface: IDXWebImageInterface? = null

    //Init part
    init {
        // Default entries are put in when the object initializes, so they exist before any add
        // call and can be replaced by one that uses the same key.
        globalParser.put(6569133036067615441L, DXDataParser1688ScreenInfo())
        globalParser.put(-63944323374154486L, DXDataParserIsLanguage())
        globalEventHandlers.put(-8065650057544042114L, DXCyberActionEventHandler())
        globalParser.put(631210670801474932L, DXDataParserCurrentRegion())
        globalWidgets.put(4596193001629213089L, DXTextViewXWidgetNode.Builder())
        globalWidgets.put(3136096069336334357L, DXMegaPriceViewWidgetNode.Builder())
    }

    //Methods
    fun addEventHandler(key: Long, eventHandler: IDXEventHandler): DXGlobalInitializer {
        // The hook is read once into a local so the support check and the dispatch use the same
        // reference; when id "2" is supported the hook's result is cast and returned and the map
        // is left as it was.
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, key, eventHandler)) as DXGlobalInitializer
        }
        globalEventHandlers.put(key, eventHandler)
        return this
    }

    /**
     * Same hook pattern with id "4"; otherwise the parser is stored under key and this is returned
     * for chaining.
     */
    fun addParse(key: Long, parser: IDXDataParser): DXGlobalInitializer {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, key, parser)) as DXGlobalInitializer
        }
        globalParser.put(key, parser)
        return this
    }

    /**
     * Same hook pattern with id "3"; otherwise the builder is stored under key.
     */
    fun addWidget(key: Long, widget: IDXBuilderWidgetNode): DXGlobalInitializer {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, key, widget)) as DXGlobalInitializer
        }
        globalWidgets.put(key, widget)
        return this
    }

    /**
     * Hook id "1"; passing null clears an interface set by an earlier call.
     */
    fun withWebImageInterface(dxWebImageInterface: IDXWebImageInterface?): DXGlobalInitializer {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, dxWebImageInterface)) as DXGlobalInitializer
        }
        this.dxWebImageInterface = dxWebImageInterface
        return this
    }

    /**
     * Hook id "5" replaces the whole body; otherwise the config is assembled from the collected
     * registries and fixed implementations before the engine is initialized, then the later
     * registrations run in the order written.
     */
    fun build() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        val globalInitConfigBuilder = DXGlobalInitConfig.Builder()
        globalInitConfigBuilder.withWebImageInterface(dxWebImageInterface)
        globalInitConfigBuilder.widthDXConfigInterface(AlibabaDXConfigProxy())
        globalInitConfigBuilder.withAppMonitor(DinamicAppMonitorImp())
        globalInitConfigBuilder.withRemoteDebugLog(CustomDXDebugLog())
        // Only debuggable builds read the saved switches, each false when its preference file or
        // key is missing; other builds force debug off and leave DinamicSettings and
        // DataBoardManager untouched.
        if (GlobalFlags.isDebuggable()) {
            val enable: Boolean = AppUtil.getApplication().getSharedPreferences("isDinamicToolOpen", Context.MODE_PRIVATE).getBoolean("isDinamicToolOpen", false)
            globalInitConfigBuilder.withDebug(enable)
            DinamicSettings.isDinamicToolOpen = enable
            val enableDataBoard: Boolean = AppUtil.getApplication().getSharedPreferences("isDataBoardOpen", Context.MODE_PRIVATE).getBoolean("isDataBoardOpen", false)
            DataBoardManager.isDataBoardOpen = enableDataBoard
        } else {
            globalInitConfigBuilder.withDebug(false)
        }
        globalInitConfigBuilder.withDxDownloader(HttpDownloader())
        globalInitConfigBuilder.withDxEventHandlerMap(globalEventHandlers)
        globalInitConfigBuilder.withDxDataParserMap(globalParser)
        globalInitConfigBuilder.withDXJSEngineClass(DXMuiseManager::class.java)
        globalInitConfigBuilder.withRichTextImageInterface(AliDXRichTextImageImpl())
        // The orientation is fixed to portrait for all PelriTo rendering set up here.
        globalInitConfigBuilder.withScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
        globalInitConfigBuilder.withDxWidgetMap(globalWidgets)
        globalInitConfigBuilder.withIdxAutoSizeInterface(DXAutoSizeImpl())
        globalInitConfigBuilder.withLanguageInterface(AliDXLanguageInterface())
        // This comes after every with call, because the config passed here is built from what was
        // set on the builder up to this point.
        PelriToEngine.initialize(AppUtil.getApplication(), globalInitConfigBuilder.build())

        ClassRegistry.initialize()
        // 注册android特定的各种Render
        RendererRegistrarLoader.loadRegistrars()

        // Without the hook, only onLaunchInteractive does work, calling CyberConfigCenter.init();
        // the other two methods do nothing unless the hook supports their ids.
        val interactiveCallback: InteractiveCallback = object : InteractiveCallback {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun onLaunchInteractive() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                    return
                }
                // 交互一旦可用，cyber 引擎进行初始化
                CyberConfigCenter.init()
            }

            override fun onLaunchSKIInteractive() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this))
                }
            }

            override fun onLaunchCompleted() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
                }
            }
        }
        InteractiveLaunchRegistry.getInstance().addCallback(interactiveCallback)
        // 注册路由
        val cyberInterceptor = CyberInterceptor()
        // The interceptor is registered under the key it reports itself.
        Navn.from().registeInterceptor(cyberInterceptor.getKey(), cyberInterceptor)
        val context: Application = AppUtil.getApplication()
        A2UIInitializer.prewarmAsync(context)
    }

    /**
     * Checked at the start of every method here; each method dereferences it with !! only after
     * InstrumentAPI.support reports the id as supported.
     */
    @Transient
    private var surgeonFlag: ISurgeon? = null
}
