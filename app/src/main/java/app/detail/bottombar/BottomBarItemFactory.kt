/*
 * Maps a bottom-bar entry's type and key to a new item bound to the detail page state. An exact
 * "icon" type selects from five icon items, and any other type selects from the larger action and
 * button table. A key outside the chosen table, including a null key, yields null, so callers must
 * handle a missing item. The same key can give different classes by type: "safePhone" is
 * ContactSellerItem as an icon but PhoneCallComponent otherwise.
 */
package app.detail.bottombar

import app.bottombar.QuickOrderButton
import bottombar.BottomBarItem2
import app.consign2.ConsignBarButton
import app.detail4.DetailPageState
import app.remind.AddCartAction
import app.remind.ChatItem
import app.remind.CustomDesignAction
import app.remind.DspFormDialogComponent
import app.remind.DxOrderAction
import app.remind.HpnyRemindItem
import app.remind.IconActionItem
import app.remind.LinkAction
import app.remind.LinkButtonComponent
import app.remind.LinkOrOrderAction
import app.remind.LoginRedirectAction
import app.remind.LoginRedirectLinkAction
import app.remind.NoOpAction
import app.remind.OfferUrlAction
import app.remind.PhoneCallAction
import app.remind.PhoneCallComponent
import app.remind.RemindItem2
import app.remind.TrackAction
import app.remind.WangwangComponent
import app.remind.WishlistAction
import bottombar.item.CartBottomBarItem
import bottombar.item.ContactSellerItem
import bottombar.item.IconClickHandler
import bottombar.item.OperateItem
import bottombar.item.ShopIconAction
import detail.action.BottomBarOrderAction

object BottomBarItemFactory {
    /**
     * Lets Java callers call BottomBarItemFactory.create(...) directly instead of going through
     * INSTANCE.
     */
    @JvmStatic
    fun create(detailContext: DetailPageState, type: String, key: String?): BottomBarItem2? {
        // The match is exact and case-sensitive, so "Icon" or an empty type falls through to the
        // action table.
        return if ("icon" == type) {
            when (key) {
                "cart" -> CartBottomBarItem(detailContext)
                "safePhone" -> ContactSellerItem(detailContext)
                "favor" -> OperateItem(detailContext)
                "wangwang" -> IconClickHandler(detailContext)
                "shop" -> ShopIconAction(detailContext)
                else -> null
            }
        } else {
            // Some keys share a class: "consign" and "consign_df" both give ConsignBarButton, and
            // "negotiate" and "negotiate_notify" both give ChatItem. Here "wangwang" gives
            // IconActionItem, not the icon table's IconClickHandler.
            when (key) {
                "phone_call" -> PhoneCallAction(detailContext)
                "customOrder" -> CustomDesignAction(detailContext)
                "distribute" -> OfferUrlAction(detailContext)
                "bePLUS" -> LinkAction(detailContext)
                "politeInquiry" -> WangwangComponent(detailContext)
                "addCart" -> AddCartAction(detailContext)
                "safePhone" -> PhoneCallComponent(detailContext)
                "negotiate" -> ChatItem(detailContext)
                "proofing" -> LoginRedirectLinkAction(detailContext)
                "remind" -> RemindItem2(detailContext)
                "remind_hpny" -> HpnyRemindItem(detailContext)
                "noOperate" -> NoOpAction(detailContext)
                "addDistributeList" -> WishlistAction(detailContext)
                "consign_df" -> ConsignBarButton(detailContext)
                "consign" -> ConsignBarButton(detailContext)
                "mixerbatc" -> TrackAction(detailContext)
                "wangwang" -> IconActionItem(detailContext)
                "wtGetMinPrice" -> DspFormDialogComponent(detailContext)
                "negotiate_notify" -> ChatItem(detailContext)
                "jumpLink" -> LinkButtonComponent(detailContext)
                "quickOrder" -> QuickOrderButton(detailContext)
                "collect" -> BottomBarOrderAction(detailContext)
                "order" -> LinkOrOrderAction(detailContext)
                "processOrder" -> LoginRedirectAction(detailContext)
                "dxOrder" -> DxOrderAction(detailContext)
                else -> null
            }
        }
    }
}
