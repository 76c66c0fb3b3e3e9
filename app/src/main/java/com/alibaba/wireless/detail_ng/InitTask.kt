/*
 * Registers the offer-detail page's custom widget builders, event-chain abilities, event handlers
 * and one data parser with the shared ComponentRenderer.dxRenderer, all under
 * Constant.OFFER_DETAIL_BIZ. init runs the five register steps in a fixed order and is guarded by
 * isInit, so the registrations happen at most once unless isInit is reset. Each method first
 * offers the call to the surgeon hook by its key and returns if the hook takes it.
 */
package com.alibaba.wireless.detail_ng

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.detail_ng.components.circulation.DXAMOfferDetailCirculationViewWidgetNode
import com.alibaba.wireless.detail_ng.components.countdown.DXAMOfferDetailCountDownViewWidgetNode
import com.alibaba.wireless.detail_ng.components.countdown.DXAMOfferDetailNewCountDownViewWidgetNode
import com.alibaba.wireless.detail_ng.components.navbar.DXCBUODSearchBarWidgetNode
import com.alibaba.wireless.detail_ng.event.dataparser.DXDataParserODGetStatusBarHeight
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_open_discount_popEventHandler
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_open_sku_eventEventHandler
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_share_clickEventHandler
import com.alibaba.wireless.detail_ng.event.eventchain.OdCacheComponentDataAbility
import com.alibaba.wireless.detail_ng.event.eventchain.OdCloseBottomFloatViewAbility
import com.alibaba.wireless.detail_ng.event.eventchain.OdOpenPopupAbility
import com.alibaba.wireless.detail_ng.view.icondialog.DXCBUODPriceFrameLayoutWidgetNode

/**
 * 初始化模块
 */
object InitTask {

    // 热修复分发入口，由 Surgeon 框架按名称注入
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Public and mutable, so outside code can read it or reset it to allow a second registration
     * pass.
     */
    var isInit = false

    fun init() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        if (isInit) {
            return
        }
        // The flag is set before any registration runs, so a later call returns early even if an
        // earlier pass threw partway through.
        isInit = true
        registerNativeComponent() // 注册一些视图桥接的组件
        registerDXComponent() // 注册所有的dx组件
        registerEventChain() // 注册所有事件链
        registerDXEvent() // 注册dx事件
        registerDataParser() // 注册dx数据解析器
    }

    /**
     * 注册所有原生的组件
     */
    private fun registerNativeComponent() {
        // Only the hook check runs here; with no hook installed, calling this has no effect.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
    }

    /**
     * 注册所有的DX组件
     */
    private fun registerDXComponent() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        // Each call uses the named viewIdentifier and dxWidgetNodeBuilder arguments to map a long
        // view key to a widget-node builder. Changing a key changes which identifier the builder
        // is registered under.
        ComponentRenderer.dxRenderer.register(
            Constant.OFFER_DETAIL_BIZ,
            viewIdentifier = -701332810196236025L,
            dxWidgetNodeBuilder = DXAMOfferDetailCirculationViewWidgetNode.Builder()
        )
        ComponentRenderer.dxRenderer.register(
            Constant.OFFER_DETAIL_BIZ,
            viewIdentifier = -1678120765453275306L,
            dxWidgetNodeBuilder = DXAMOfferDetailNewCountDownViewWidgetNode.Builder()
        )
        ComponentRenderer.dxRenderer.register(
            Constant.OFFER_DETAIL_BIZ,
            viewIdentifier = -5198430280522388183L,
            dxWidgetNodeBuilder = DXAMOfferDetailCountDownViewWidgetNode.Builder()
        )
        // cbuODSearchBar
        ComponentRenderer.dxRenderer.register(
            Constant.OFFER_DETAIL_BIZ,
            viewIdentifier = 1044152192220622054L,
            dxWidgetNodeBuilder = DXCBUODSearchBarWidgetNode.Builder()
        )
        ComponentRenderer.dxRenderer.register(
            Constant.OFFER_DETAIL_BIZ,
            viewIdentifier = -1733130019063237410L,
            dxWidgetNodeBuilder = DXCBUODPriceFrameLayoutWidgetNode.Builder()
        )
    }

    /**
     * 注册所有事件链
     */
    private fun registerEventChain() {
        // Event-chain abilities use the atomicEventKey and baseAbility named arguments, which
        // select a different register overload from the widget registrations above.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this))
            return
        }
        // 打开全局弹窗
        ComponentRenderer.dxRenderer.register(Constant.OFFER_DETAIL_BIZ, atomicEventKey = 4511966838310724996L, baseAbility = OdOpenPopupAbility.Builder())

        // 缓存组件信息（需要后台更新的组件信息）
        ComponentRenderer.dxRenderer.register(Constant.OFFER_DETAIL_BIZ, atomicEventKey = -1497547388414138136L, baseAbility = OdCacheComponentDataAbility.Builder())

        // 关闭底部浮层
        ComponentRenderer.dxRenderer.register(Constant.OFFER_DETAIL_BIZ, atomicEventKey = -1393148583615896347L, baseAbility = OdCloseBottomFloatViewAbility.Builder())
    }

    /**
     * 注册所有dx事件
     */
    private fun registerDXEvent() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        // Event handlers are registered as instances keyed by eventIdentifier. Widgets and
        // abilities are registered as Builder objects instead.
        ComponentRenderer.dxRenderer.register(Constant.OFFER_DETAIL_BIZ, eventIdentifier = -7883299870771909010L, eventHandler = DXOd_open_discount_popEventHandler())
        ComponentRenderer.dxRenderer.register(Constant.OFFER_DETAIL_BIZ, eventIdentifier = 470068287850265528L, eventHandler = DXOd_share_clickEventHandler())
        ComponentRenderer.dxRenderer.register(Constant.OFFER_DETAIL_BIZ, eventIdentifier = -6028887072921989336L, eventHandler = DXOd_open_sku_eventEventHandler())

    }

    /**
     * 注册所有dx数据解析器
     */
    private fun registerDataParser() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        // The parser is registered as one instance under parserIdentifier, within the same
        // business scope as the other registrations.
        ComponentRenderer.dxRenderer.register(Constant.OFFER_DETAIL_BIZ, parserIdentifier = 2766065286643413689L, dxDataParser = DXDataParserODGetStatusBarHeight())
    }

}
