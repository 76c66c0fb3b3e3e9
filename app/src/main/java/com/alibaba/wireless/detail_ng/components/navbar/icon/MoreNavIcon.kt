/*
 * Shows the navigation bar's overflow menu. The first click builds a PopManager holding shortcut
 * items, and later clicks toggle it. The items are built once from the DetailPageState model. Each
 * item gets a click listener that receives one shared callback, which dismisses the popup, so
 * picking an item closes the menu. The item list and the message counts stay as they were at that
 * first build for as long as this icon keeps the same PopManager.
 */
package com.alibaba.wireless.detail_ng.components.navbar.icon

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.widget.layout.WWDataChangeController
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager
import app.detail4.DetailPageState
import app.url.FindSimilarClickListener
import app.url.FeedbackPopItem
import app.url.HelpPopItem
import app.url.HomePopItem
import app.url.CartPopItem
import app.url.QrShareClickListener
import app.url.SearchPopItem
import app.url.WangWangPopItem

class MoreNavIcon(context: Context, data: JSONObject) : BaseNavIcon(context, data) {

    /**
     * Null until the first click; once built it is reused for every later click.
     */
    private var popManager: PopManager? = null

    /**
     * The first click builds and shows the menu; later clicks hide a visible popup or show a
     * hidden one.
     */
    override fun onItemClick() {
        if (popManager == null) {
            showPopupWindow()
            return
        }

        popManager?.let {
            if (it.isShowing) {
                it.dismissIfShowing()
            } else {
                showPopupWindow()
            }
        }
    }

    private fun showPopupWindow() {
        // Only the first call builds the menu. The context itself is cast to
        // DetailContextProvider, with no ContextWrapper unwrapping, so any other context throws
        // ClassCastException.
        if (popManager == null) {
            this.context.let {
                val state : DetailPageState? = (context as DetailContextProvider).detailContext
                val model: JSONObject? = state?.model
                // Shared by every item's listener; it reads popManager when invoked, by which time
                // the field has been assigned below.
                val callback = object : ODUtils.AfterClickCallback {
                    override fun callback() {
                        popManager?.dismissIfShowing()
                    }
                }

                val list = mutableListOf<PopItem>()

                // The message item carries the red-point counts read from WWDataChangeController
                // at build time.
                list.add(PopItem.Builder()
                    .withItemId(1002)
                    .withName("消息")
                    .withIconDrawable(context.resources.getDrawable(R.drawable.v11_wave_popup_icon_wangwang))
                    .withClickListener(WangWangPopItem(context, callback))
                    .withMessagePoint()
                    .withNoRedPointNum(WWDataChangeController.getNoRedPointNum())
                    .withRedPointNum(WWDataChangeController.getRedPointNum()).build())
                list.add(PopItem.Builder()
                    .withItemId(1001)
                    .withName("首页")
                    .withIconDrawable(context.resources.getDrawable(R.drawable.v11_titleview_icon_home))
                    .withClickListener(HomePopItem(context, callback))
                    .build())
                list.add(PopItem.Builder()
                    .withItemId(1001)
                    .withName("采购车")
                    .withIconDrawable(context.resources.getDrawable(R.drawable.v11_menu_icon_cart))
                    .withClickListener(CartPopItem(context, callback))
                    .build())
                // Search, and later find-similar, receive the model even when it is null.
                list.add(PopItem.Builder()
                    .withItemId(6002)
                    .withName("搜索")
                    .withIconDrawable(context.resources.getDrawable(R.drawable.v11_titleview_search))
                    .withClickListener(SearchPopItem(context, model, callback))
                    .build())


                list.add(PopItem.Builder()
                    .withItemId(6011)
                    .withName("阿牛智服")
                    .withIconDrawable(context.resources.getDrawable(R.drawable.v11_detail_more_icon_aniu))
                    .withClickListener(HelpPopItem(context, callback))
                    .build())

                list.add(PopItem.Builder()
                    .withItemId(2004)
                    .withName("反馈/举报")
                    .withIconDrawable(context.resources.getDrawable(R.drawable.v11_feedback_icon))
                    .withClickListener(FeedbackPopItem(context, callback))
                    .build())

                // The QR item is added only when the model has both topBarModel and tempModel
                // objects; with a null model the rest of the menu still appears.
                if (model != null && model.getJSONObject("topBarModel") != null && model.getJSONObject("tempModel") != null) {
                    list.add(PopItem.Builder()
                        .withItemId(6010)
                        .withName("产品二维码")
                        .withIconDrawable(context.resources.getDrawable(R.drawable.v11_titleview_icon_mycode))
                        .withClickListener(QrShareClickListener(context, model, callback))
                        .build())
                }

                list.add(PopItem.Builder()
                    .withItemId(6014)
                    .withName("找相似")
                    .withIconDrawable(context.resources.getDrawable(R.drawable.v11_find_similarities))
                    .withClickListener(FindSimilarClickListener(context, model, callback))
                    .build())

                // The owner is the context when it is an Activity, or a ContextWrapper's direct
                // baseContext when that is one; otherwise null is passed. The item list is copied
                // into a new ArrayList.
                popManager = PopManager(if (context is Activity) {
                        context as Activity
                    } else if (context is ContextWrapper && (context as ContextWrapper).baseContext is Activity) {
                        (context as ContextWrapper).baseContext as Activity
                    } else {
                        null
                    }
                ,ArrayList(list))
            }
        }

        // Shows the popup whether it was just built or reused.
        popManager?.show()
    }
}
