/*
 * Records a click on the "more" entry of the similar-offer recommendations. execute first runs the
 * inherited AbstractDataTrackAction execute with all its arguments, then calls viewClick with a
 * fixed block and name, and returns the shared default state.
 */
package app.recommend

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.orderlistV2.action.impl.datatrackaction.AbstractDataTrackAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * 推荐同款卡片"查看更多"点击埋点。
 */
class SimilarMoreClickAction : AbstractDataTrackAction() {

    override fun name(): String = "similarMoreClick"

    override fun execute(
        spmC: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        data: JSONObject?,
        obj: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        super.execute(spmC, widgetNodeReference, data, obj, context)
        // Nothing here checks spmC or data, so the click call is made for any input.
        viewClick("1688_carts4_sku", "moreSimilar")
        return ShopCartActionPresets.defaultState
    }
}
