/*
 * Shows the load-more footer of a data-driven list, a 44dp-high LoadingLayout inside a
 * FrameLayout. onUpdate drives it from the integer state field of each ItemModel passed to it.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.pulltorefresh.LoadingLayout

/**
 * 数据驱动界面 加载更多的Footer
 */
open class LoadMoreFooterView(context: Context) : FrameLayout(context), INativeComponent {

    private val tipArray: Array<String> = arrayOf("上拉加载更多", "松开加载更多", "正在加载...")
    var loadMoreView: LoadingLayout = LoadingLayout(context, 0x02, null)

    init {
        loadMoreView.setPullLabel(tipArray[0])
        loadMoreView.setReleaseLabel(tipArray[1])
        loadMoreView.setRefreshingLabel(tipArray[2])
        addView(loadMoreView, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dipToPixel(44f)))
    }

    companion object {
        const val CONST_VAL_NAME: String = "loadMoreFooter"
    }

    override fun onUpdate(context: Context, itemModel: ItemModel) {
        val status = itemModel.data?.getIntValue("state")

        // State 2 shows the loader refreshing and 3 shows it reset, while 4 hides it. State 6
        // shows an error and makes the whole footer clickable to call the model's loadMore. Any
        // other value, or null data, leaves the footer as it was.
        when (status) {
            2 -> {
                loadMoreView.setVisibility(View.VISIBLE)
                loadMoreView.refreshing()
            }
            3 -> {
                loadMoreView.setVisibility(View.VISIBLE)
                loadMoreView.reset()
            }
            4 -> loadMoreView.setVisibility(View.GONE)
            6 -> {
                loadMoreView.setVisibility(View.VISIBLE)
                if (itemModel is LoadMoreFooterItemModel) {
                    // The listener goes on the footer itself, not on the LoadingLayout, and stays
                    // attached after the state changes again.
                    setOnClickListener { (itemModel as LoadMoreFooterItemModel).loadMore() }
                }
                loadMoreView.error()
            }
        }
    }

    override fun onDestroy(context: Context) {
    }
}
