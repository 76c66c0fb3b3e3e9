/*
 * Builds and fronts a recommendation feed. RecommendServiceFactory creates a CyberV2RecServiceCore
 * for a CyberContext and lifecycle owner. It registers the service classes chosen by the
 * component's scene, an optional debug overlay and a monitor service, then attaches views and
 * wraps the core in a RecommendCore. RecommendCore only forwards refresh, load-more, card
 * insertion and removal, smart refresh, view model lookup and clear to that core. Every method in
 * both the class and the factory first asks InstrumentAPI.support whether its surgeonFlag takes
 * its numeric key; if so, the call and its arguments go to surgeon$dispatch and the method's own
 * body is skipped.
 */
package com.alibaba.wireless.guess.cyberv2.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.guess.cyberv2.CyberV2GuessConfig
import com.alibaba.wireless.guess.cyberv2.constant.RecommendScene
import com.alibaba.wireless.guess.cyberv2.service.DebugOverlayService
import com.alibaba.wireless.guess.cyberv2.service.IRecService
import com.alibaba.wireless.guess.cyberv2.service.RecommendMonitorService

import de.greenrobot.event.EventBus

import kotlin.reflect.KClass

/**
 * The constructor is private, so instances come only from createCyberV2Recommend, which registers
 * services and attaches views on serviceCore before wrapping it.
 */
class RecommendCore private constructor(private val serviceCore: IRecServiceCore) {

    companion object {
        /**
         * Shared by all RecommendCore instances and checked against keys "1" to "9", one per
         * method.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Hands out the wrapped core for operations that this class does not forward.
     */
    fun getServiceCore(): IRecServiceCore {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag?.`surgeon$dispatch`("1", this) as IRecServiceCore
        }
        return serviceCore
    }

    fun getEventBus(): EventBus {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag?.`surgeon$dispatch`("2", this) as EventBus
        }
        // Returns the core's own bus, so subscribers registered through this getter and code
        // holding the core share one bus.
        return serviceCore.eventBus
    }

    /**
     * extraParam defaults to null and is passed on unchanged; any merging with base request
     * parameters happens in the core.
     */
    fun refresh(extraParam: Map<String, String>? = null) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag?.`surgeon$dispatch`("3", this, extraParam)
            return
        }

        serviceCore.refresh(extraParam)
    }

    fun loadMore(extraParam: Map<String, String>? = null) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag?.`surgeon$dispatch`("4", this, extraParam)
            return
        }

        serviceCore.loadMore(extraParam)
    }

    /**
     * pos and data go to the core as given, with no bounds or emptiness check here.
     */
    fun insertCard(pos:Int,data: List<JSONObject>) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag?.`surgeon$dispatch`("5", this, pos, data)
            return
        }

        serviceCore.insertCard(pos,data)
    }

    /**
     * pos is forwarded with the parameters, so the core knows which position the partial refresh
     * targets.
     */
    fun smartRefresh(pos: Int,extraParam: Map<String, String>? = null) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag?.`surgeon$dispatch`("6", this, pos, extraParam)
            return
        }

        serviceCore.smartRefresh(pos, extraParam)
    }

    fun removeCard(pos: Int) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag?.`surgeon$dispatch`("7", this, pos)
            return
        }

        serviceCore.removeCard(pos)
    }

    /**
     * The lookup is delegated to the core, so the result depends on the owner the core resolves
     * view models against.
     */
    fun <VM : ViewModel> getViewModel(viewModelClass: Class<VM>): VM {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return surgeonFlag?.`surgeon$dispatch`("8", this, viewModelClass) as VM
        }

        return serviceCore.getViewModel(viewModelClass)
    }

    fun clear() {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag?.`surgeon$dispatch`("9", this)
            return
        }

        serviceCore.clear()
    }


    /**
     * A singleton with its own surgeonFlag, separate from RecommendCore's, so its keys "1" to "3"
     * are checked independently of the class's keys.
     */
    object RecommendServiceFactory {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         *
         * @param lifecycleOwner 生命周期持有者
         * @param componentId 用于从 cyberV2 context 中解析出 recommend 基础参数
         * @return RecommendCore
         */
        fun createCyberV2Recommend(
            cyberContext: CyberContext,
            lifecycleOwner: LifecycleOwner,
            listId: String = "recommend",
            componentId: String = "v8_guess_prefer_tab"
        ): RecommendCore {

            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag?.`surgeon$dispatch`(
                    "1",
                    this,
                    cyberContext,
                    lifecycleOwner,
                    listId,
                    componentId
                ) as RecommendCore
            }

            val serviceCore = CyberV2RecServiceCore(
                cyberContext,
                lifecycleOwner,
                listId,
                componentId,
            )
            // Order of registration: scene services first, then the debug overlay, then
            // RecommendMonitorService last.
            loadServiceFromCyberV2Protocol(cyberContext, componentId).forEach {
                serviceCore.registerService(it)
            }
            // The overlay is added only when the build is debug and the recommend debug switch is
            // also on.
            if (Global.isDebug() && CyberV2GuessConfig.isRecommendDebug()) {
                // debug 浮层
                serviceCore.registerService(DebugOverlayService::class)
            }
            serviceCore.registerService(RecommendMonitorService::class)
            // attachViews runs only after every service is registered, so all of them are present
            // when views attach.
            serviceCore.attachViews()
            return RecommendCore(serviceCore)
        }

        /**
         * 加载对应的Service
         *
         * 根据组件 dataBinding 中 param.params.scene 的配置加载对应的接口
         * 如果没有就使用  default的接口
         */
        private fun loadServiceFromCyberV2Protocol(
            cyberContext: CyberContext,
            componentId: String
        ):List<KClass<out IRecService>>{

            if (InstrumentAPI.support(surgeonFlag, "2")) {
                return surgeonFlag?.`surgeon$dispatch`("2", this, cyberContext, componentId) as List<KClass<out IRecService>>

            }

            // Reads template.dataBinding.param.params.scene from the component; a missing
            // protocol, component, template, dataBinding or nested object leaves scene null.
            var scene:String? = null
            cyberContext.protocol?.getComponent(componentId)?.apply {
                scene = this.template?.dataBinding?.getJSONObject("param")
                    ?.getJSONObject("params")?.getString("scene")
            }
            // A null scene is passed on as an empty string, so both cases go through the same
            // comparison in loadService.
            return   scene?.let {
                loadService(it)
            }?: loadService("")
        }

        private fun loadService(scene: String): List<KClass<out IRecService>> {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                return surgeonFlag?.`surgeon$dispatch`("3", this, scene) as List<KClass<out IRecService>>

            }
            // An exact string match against HOME_GUESS.sceneName selects its service list; any
            // other scene, for example "abc", gets RecommendScene.DEFAULT's list.
            return if (scene == RecommendScene.HOME_GUESS.sceneName) {
                RecommendScene.HOME_GUESS.serviceList
            } else {
                RecommendScene.DEFAULT.serviceList
            }
        }
    }

}
