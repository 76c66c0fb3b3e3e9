/*
 * Registers the detail page's DX widget builders, ability builders, event handlers and one data
 * parser with the shared dxRenderer under the app's DX namespace, pairing each with a fixed 64-bit
 * id. registerDxComponents is the entry point and runs the four groups only on its first call,
 * through the registered flag. The group functions are public and do not check the flag, so
 * calling one directly registers its entries again.
 */
package app.detail3

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.detail_ng.components.circulation.DXAMOfferDetailCirculationViewWidgetNode
import com.alibaba.wireless.detail_ng.components.countdown.DXAMOfferDetailCountDownViewWidgetNode
import com.alibaba.wireless.detail_ng.components.countdown.DXAMOfferDetailNewCountDownViewWidgetNode
import com.alibaba.wireless.detail_ng.components.dxvideo.DXCBUODVideoViewWidgetNode
import com.alibaba.wireless.detail_ng.components.navbar.DXCBUODSearchBarWidgetNode
import com.alibaba.wireless.detail_ng.event.dxevent.DXOdCommomLightOffClickImageEventHandler
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_native_desc_click_imageEventHandler
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_native_desc_long_click_imageEventHandler
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_open_discount_popEventHandler
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_open_sku_eventEventHandler
import com.alibaba.wireless.detail_ng.event.dxevent.DXOd_share_clickEventHandler
import com.alibaba.wireless.detail_ng.view.icondialog.DXCBUODPriceFrameLayoutWidgetNode
import app.ability.CacheAbility.CacheAbilityBuilder
import app.ability.HideBottomFloatAbility.HideBottomFloatAbilityBuilder
import app.ability.PostComponentEventAbility.PostComponentEventAbilityBuilder
import app.ability.PostDetailEventAbility.PostDetailEventAbilityBuilder
import app.ability.UrlJumpAbility.UrlJumpAbilityBuilder
import com.alibaba.wireless.detail_ng.event.dataparser.DXDataParserODGetStatusBarHeight

object DetailDxRegistry {

    /**
     * Set before any registration runs, so a call that fails partway is not retried by later calls
     * to registerDxComponents.
     */
    private var registered = false

    fun registerDxComponents() {
        if (registered) {
            return
        }
        registered = true

        // Widgets go first, then abilities, then event handlers, and the parser last. Each group
        // is a run of independent register calls.
        registerDxWidgets()
        registerDxAbilities()
        registerDxDxevents()
        registerComponents()
    }

    /**
     * Despite its name, this registers only the DXDataParserODGetStatusBarHeight parser.
     * AppHolder.instance.dxNamespace is read at each call, so every entry lands in whatever
     * namespace it holds when registration runs.
     */
    fun registerComponents() {
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            2766065286643413689L,
            DXDataParserODGetStatusBarHeight())
    }

    /**
     * Registers six widget node builders, each a new Builder instance paired with its own id in
     * the namespace.
     */
    fun registerDxWidgets() {
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -701332810196236025,
            DXAMOfferDetailCirculationViewWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -3178492045851918835,
            DXCBUODVideoViewWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -1678120765453275306,
            DXAMOfferDetailNewCountDownViewWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -5198430280522388183,
            DXAMOfferDetailCountDownViewWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            1044152192220622054L,
            DXCBUODSearchBarWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -1733130019063237410L,
            DXCBUODPriceFrameLayoutWidgetNode.Builder())
    }

    /**
     * Registers five ability builders through the same renderer register call used for widgets and
     * event handlers.
     */
    fun registerDxAbilities() {
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            4511966838310724996,
            UrlJumpAbilityBuilder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -1497547388414138136,
            CacheAbilityBuilder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -1393148583615896347,
            HideBottomFloatAbilityBuilder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            2895310086141305303,
            PostDetailEventAbilityBuilder())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -3384569483765498165,
            PostComponentEventAbilityBuilder())
    }


    /**
     * Registers six event handlers. Each handler object is created once here and handed to the
     * renderer.
     */
    fun registerDxDxevents() {
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -7883299870771909010,
            DXOd_open_discount_popEventHandler())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -7262468918000505448,
            DXOd_native_desc_click_imageEventHandler())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -4252551949889523151,
            DXOdCommomLightOffClickImageEventHandler())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            4294067366308224940,
            DXOd_native_desc_long_click_imageEventHandler())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            470068287850265528,
            DXOd_share_clickEventHandler())
        ComponentRenderer.dxRenderer.register(AppHolder.instance.dxNamespace,
            -6028887072921989336,
            DXOd_open_sku_eventEventHandler())
    }

}
