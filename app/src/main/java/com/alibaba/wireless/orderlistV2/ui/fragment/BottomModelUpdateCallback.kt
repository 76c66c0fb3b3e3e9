/*
 * When the mixed-batch panel closes, sets the bottom component's fields.clt_ifErrorHidden to false
 * and pushes that model back to the page context for redraw; a missing ultron value, bottom model,
 * data or fields object ends the call silently.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.semiFloat.BaseFragmentCallBack
import com.alibaba.wireless.orderlistV2.query as getValueByDpath

internal class BottomModelUpdateCallback(
    private val fragment: BaseShopCartTabFragment,
) : BaseFragmentCallBack {

    override fun onMixBatchClosed() {
        val ultronData = fragment.dataModel.ultronLiveData.value ?: return
        val bottomModel = ultronData.bottomModel ?: return
        val data = bottomModel.data ?: return
        val fieldsData = data.getValueByDpath<JSONObject>("fields") ?: return
        fieldsData["clt_ifErrorHidden"] = false
        // Data is reassigned as a new JSONObject built from the edited map before updateItemModel
        // runs.
        bottomModel.data = JSONObject(data)
        fragment.cyberPageContext?.updateItemModel(bottomModel)
    }
}
