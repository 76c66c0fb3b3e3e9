package com.alibaba.wireless.buyerorder.webView

import android.view.View
import android.widget.PopupWindow

import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarSearchView
import com.alibaba.wireless.shop.NewShopActivity
import com.alibaba.wireless.workbench.myali.mywidget.ImagePagerDialog

/**
 * Dispatches a click by type to a handler on target. The cast must match the type: 0 close, 1
 * search text, 2 dismiss popup, 3 retry; any other value is treated as an image pager dialog.
 */
class ActionClickListener(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                OrderDetailWebViewActivity.onCloseClick(target as OrderDetailWebViewActivity, v)
            }
            1 -> {
                RegionBarSearchView.onSearchTextClicked(target as RegionBarSearchView, v)
            }
            2 -> {
                (target as PopupWindow).dismiss()
            }
            3 ->
            {
                NewShopActivity.onRetryClick(target as NewShopActivity, v)
            }
            else -> {
                ImagePagerDialog.onDialogClick(target as ImagePagerDialog, v)
            }
        }
    }
}
