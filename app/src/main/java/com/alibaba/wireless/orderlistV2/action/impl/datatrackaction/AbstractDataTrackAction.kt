/*
 * Cart actions built on this base only send tracking events. Subclasses call execute first so the
 * widget node reference is stored, then call viewClick or viewExpose. Those methods read the
 * purchase type from the node's page, build an spm-cnt value of the fixed prefix, purchase type,
 * component name and detail name, and pass it to DataTrack.
 */
package com.alibaba.wireless.orderlistV2.action.impl.datatrackaction

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.context.CyberPageContext
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.getContext
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.pelrito.widget.DXWidgetNode

import java.lang.ref.WeakReference

abstract class AbstractDataTrackAction : AbstractShopCartAction() {
    /**
     * Held weakly so this action does not keep the widget node alive. It is null until execute has
     * run, and while it is null getPurchaseType yields an empty string.
     */
    private var mWidgetNodeReference: WeakReference<DXWidgetNode>? = null

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        mWidgetNodeReference = widgetNodeReference
        return FAILED_RESULT
    }

    fun getPurchaseType(): String{
        val pageContext = mWidgetNodeReference?.getContext() as? CyberPageContext
        val pageContainer = pageContext?.getPageContainer()
        // Yields an empty string if the context is not a CyberPageContext, if the container is not
        // a BaseShopCartTabFragment, or if its purchaseType is null.
        return if (pageContainer is BaseShopCartTabFragment) pageContainer.purchaseType ?: "" else ""
    }

    fun viewClick(cName: String, dName: String){
        val purchaseType = getPurchaseType()
        if(purchaseType === null) {
            return
        }
        val spmCnt = "a262eq.8239384/${purchaseType}.${cName}.${dName}"
        val map = mutableMapOf<String, String>()
        map["spm-cnt"] = spmCnt
        DataTrack.getInstance().viewClick("", dName, map)
    }

    fun viewExpose(cName: String, dName: String){
        val purchaseType = getPurchaseType()
        if(purchaseType === null) {
            return
        }
        val spmCnt = "a262eq.8239384/${purchaseType}.${cName}.${dName}"
        val map = mutableMapOf<String, String>()
        map["spm-cnt"] = spmCnt
        DataTrack.getInstance().viewExpose("",dName,0, map)
    }
}
