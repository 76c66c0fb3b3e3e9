/*
 * Chooses which bottom-bar action object backs a slot, given the slot's UI type and option key.
 * getOption is the only entry point. It picks one of two lookup tables by whether uiType is
 * exactly "icon", then matches optionType. On every call it builds a fresh item around the shared
 * DetailContext, with no caching. Any key not in the chosen table, and a null optionType, yields
 * null, so callers must skip or handle that slot.
 */
package com.alibaba.wireless.detail_ng.components.bottombar

import com.alibaba.wireless.detail_ng.components.bottombar.item.AddCartOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.BePlusOperationItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.CustomOrderOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.DistributeListOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.DistributeOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.DxOrderOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.MixedOrderOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.NoOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.NormalOrderOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.PhoneCallOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.ProcessOrderOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.ProofingOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.RemindHpnyOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.RemindOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.VideoChatOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.WTODGetMinPriceOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.WTODPhoneCallOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.WTODWangWangOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.WangwangOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.IOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.cht.ChtCollectOrderOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.consign.ConsignOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.icons.CartIcon
import com.alibaba.wireless.detail_ng.components.bottombar.item.icons.FavorIcon
import com.alibaba.wireless.detail_ng.components.bottombar.item.icons.ShopIcon
import com.alibaba.wireless.detail_ng.components.bottombar.item.icons.WTODPhoneCallIcon
import com.alibaba.wireless.detail_ng.components.bottombar.item.icons.WWIcon
import com.alibaba.wireless.detail_ng.components.bottombar.item.quickorder.QuickOrderOperateItem
import com.alibaba.wireless.detail_ng.context.DetailContext

/**
 * A stateless singleton: every item it returns holds its own reference to the DetailContext it was
 * given.
 */
object BottomOptionProvider {

    @JvmStatic
    fun getOption(uiType: String, optionType: String?, detailContext: DetailContext): IOperateItem? = if ("icon" == uiType) {
        // Icon table: only five keys are known here, and every other optionType, null included,
        // gives null.
        when (optionType) {
            "wangwang" -> WWIcon(detailContext)
            "safePhone" -> WTODPhoneCallIcon(detailContext)
            "shop" -> ShopIcon(detailContext)
            "favor" -> FavorIcon(detailContext)
            "cart" -> CartIcon(detailContext)
            else -> null
        }
    } else {
        // Operation-item table, used for every uiType other than "icon". The same key can map to
        // different classes in the two tables: "wangwang" gives WWIcon above but
        // WangwangOperateItem here, and "safePhone" gives WTODPhoneCallIcon versus
        // WTODPhoneCallOperateItem. Some keys share a class. "consign" and "consign_df" both build
        // ConsignOperateItem, and "negotiate" and "negotiate_notify" both build
        // VideoChatOperateItem. Any difference between those keys must therefore come from the
        // data the item reads, not from this mapping.
        when (optionType) {
            "politeInquiry" -> WTODWangWangOperateItem(detailContext)
            "wangwang" -> WangwangOperateItem(detailContext)
            "negotiate" -> VideoChatOperateItem(detailContext)
            "safePhone" -> WTODPhoneCallOperateItem(detailContext)
            "consign" -> ConsignOperateItem(detailContext)
            "collect" -> ChtCollectOrderOperateItem(detailContext)
            "consign_df" -> ConsignOperateItem(detailContext)
            "phone_call" -> PhoneCallOperateItem(detailContext)
            "addDistributeList" -> DistributeListOperateItem(detailContext)
            "wtGetMinPrice" -> WTODGetMinPriceOperateItem(detailContext)
            "remind" -> RemindOperateItem(detailContext)
            "remind_hpny" -> RemindHpnyOperateItem(detailContext)
            "proofing" -> ProofingOperateItem(detailContext)
            "mixerbatc" -> MixedOrderOperateItem(detailContext)
            "customOrder" -> CustomOrderOperateItem(detailContext)
            "distribute" -> DistributeOperateItem(detailContext)
            "bePLUS" -> BePlusOperationItem(detailContext)
            "negotiate_notify" -> VideoChatOperateItem(detailContext)
            "addCart" -> AddCartOperateItem(detailContext)
            "quickOrder" -> QuickOrderOperateItem(detailContext)
            "processOrder" -> ProcessOrderOperateItem(detailContext)
            "dxOrder" -> DxOrderOperateItem(detailContext)
            "noOperate" -> NoOperateItem(detailContext)
            "order" -> NormalOrderOperateItem(detailContext)
            else -> null
        }
    }
}
