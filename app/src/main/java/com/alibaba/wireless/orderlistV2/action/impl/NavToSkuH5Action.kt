/*
 * Runs the navToSkuH5 action, which decides from the action data whether to open a SKU selector
 * page. The action data is turned back into a JSON object and its values are read in reverse key
 * order; the first value read, the one under the last key, is the action type. Type 1 builds a URL
 * from MODIFY_SKU_URL and the item's ids, starts a prefetch of the offer's selector model, and
 * navigates. Other types do not navigate, and types other than 0 show a toast. Every path returns
 * FAILED_RESULT.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.alibaba.wireless.zenlarex.prefetch.CommonPrefetchUtil
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference
import java.net.URLEncoder

class NavToSkuH5Action : AbstractShopCartAction() {
    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // A null or empty URL ends the action before the action data is read.
        var url = OrderMainFragment.MODIFY_SKU_URL
        if (TextUtils.isEmpty(url)) {
            return AbstractShopCartAction.FAILED_RESULT;
        }
        // Round-tripping through a JSON string gives a new JSONObject; actionData must be a
        // fastjson JSON value, or the cast throws.
        val jsonObject =
            JSONObject.parseObject((actionData as JSON).toJSONString())
        val list1: MutableList<String> = ArrayList()
        val keySet = jsonObject.keys
        val ls: List<String> = keySet.toList()
        // Values go in from the last key to the first, so list1[0] holds the value of the key the
        // object lists last; an empty object leaves list1 empty, and the index below throws.
        var i = ls.size - 1
        while (i >= 0) {
            val value: String = jsonObject.getString(ls[i])
            list1.add(value)
            i--
        }
        val actionType = list1[0].toString()
        if ("0" == actionType) {
            return AbstractShopCartAction.FAILED_RESULT
        } else if ("1" == actionType) { //SKU选择器
            val fields = itemData?.getJSONObject("fields")

            // Tag and id are joined by an underscore, so tag "cart" and id "42" give cart_42; a
            // missing part shows up as the text null.
            val itemId = itemData?.getString("tag") + "_" + itemData?.getString("id")
            val offerId: String? = fields?.getString("offerId")
            val skuTitle: String? = fields?.getString("skuTitle")
            val skuId: String? = fields?.getString("skuId")
            val specId: String? = fields?.getString("specId")
            val time = System.currentTimeMillis()
            // The flag defaults to false when the parameter group or value is absent; it is only
            // passed on in the URL.
            val params = (Valve.get("AB_", "202409181522_278") as ParamGroup?)?.getValueAsBoolean("isPrefetchSku", false) ?: false

            // Parameters are added with a leading &, so MODIFY_SKU_URL should already have a query
            // part; only skuTitle is URL-encoded, and null values show up as the text null.
            url += "&event=modifySku&itemId=$itemId&offerId=$offerId&skuTitle=${URLEncoder.encode(skuTitle ?: "")}" +
                    "&skuId=$skuId&specId=$specId&startTime=$time&uuid=$offerId&isPrefetchSku=$params"
            // 预拉取SKU选择器数据
            val data = JSONObject()
            // The selector model request is keyed by offerId, which is also the uuid given here
            // and in the URL above.
            val request = JSONObject()
            request.put("useCase","1688detail")
            request.put("offerId",offerId)
            request.put("bizScene","unknown")
            request.put("urlParam","actionType=addCart&sk=addCart")
            data.put("params",request)
            data.put("v","1.0")
            data.put("api","mtop.1688.wosc.queryofferskuselectormodel")
            data.put("uuid",offerId)
            data.put("navTarget","weex2")


            // The prefetch starts before navigation, whatever isPrefetchSku is.
            CommonPrefetchUtil.prefetchData(data)

            Navn.from().to(Uri.parse(url))
            // Returns the failure result even after navigating.
            return AbstractShopCartAction.FAILED_RESULT
        } else if ("2" == actionType) {
            // Type 2 and any unmatched type show the same toast and then reach the final failure
            // return.
            Toast.makeText(context, "该商品暂不支持直接修改", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "该商品暂不支持直接修改", Toast.LENGTH_SHORT).show()
        }
        return AbstractShopCartAction.FAILED_RESULT
    }

    override fun name(): String {
        return "navToSkuH5"
    }
}
