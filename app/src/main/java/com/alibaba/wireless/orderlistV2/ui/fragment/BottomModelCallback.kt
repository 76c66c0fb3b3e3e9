/*
 * Runs when the mix-batch panel closes: it sets clt_ifErrorHidden to false in the bottom model's
 * fields, then reassigns the data and hands the model to the page context to refresh it.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.semiFloat.BaseFragmentCallBack

class BottomModelCallback(private val fragment: BaseShopCartTabFragment) : BaseFragmentCallBack {

    override fun onMixBatchClosed() {
        val ultron = fragment.dataModel.ultronLiveData.value
        ultron?.bottomModel?.let { bottomModel ->
            val data = bottomModel.data ?: return
            val fields = data["fields"] as? JSONObject ?: return
            fields.put("clt_ifErrorHidden", false)
            bottomModel.data = JSONObject(data)
            fragment.cyberPageContext?.updateItemModel(bottomModel)
        }
    }
}
