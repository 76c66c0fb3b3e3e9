/*
 * A 44dp-high list footer that the renderer drives through onUpdate. It reads an integer state
 * from the item's data and then shows a loading spinner, a retry image with a tip, or a
 * bottom-reached tip, or else hides itself. Its child views are looked up lazily, so they are
 * found only after the init block has inflated the layout.
 */
package com.alibaba.wireless.guess.uikit

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.util.DensityUtil2

class RecommendFooterView(context: Context) : FrameLayout(context), INativeComponent {
    init {
        // Inflating with this as root attaches the layout to the footer and returns the footer
        // itself, so the params set below size the footer as a whole.
        var view = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_loadmore_footer, this);
        var layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(44f))
        layoutParams.gravity = Gravity.CENTER
        view.layoutParams = layoutParams
    }

    /**
     * Holds the last model passed to onUpdate until onDestroy clears it.
     */
    private var mModel : ItemModel? = null

    private val mProgress : ProgressBar? by lazy {
        findViewById<ProgressBar>(R.id.refresh_progress)
    }
    private val mTips : TextView? by lazy {
        findViewById<TextView>(R.id.refresh_tips)
    }
    private val mRefreshImg : ImageView by lazy {
        findViewById<View>(R.id.refresh_img) as ImageView
    }

    /**
     * Finished loading is shown by hiding the footer, the same as for an unknown state.
     */
    private fun onDone(){
        hideSelf()
    }

    private fun onError(){
        visibility = View.VISIBLE
        // INVISIBLE keeps the spinner's space in the layout, whereas onNoData uses GONE to drop
        // both the spinner and the image.
        mProgress?.visibility = View.INVISIBLE
        mRefreshImg?.visibility = View.VISIBLE
        mTips?.visibility = View.VISIBLE
        mTips?.text = TIPS_ERROR
    }

    private fun onNoData(){
        visibility = View.VISIBLE
        mProgress?.visibility = View.GONE
        mRefreshImg?.visibility = View.GONE
        mTips?.visibility = View.VISIBLE
        mTips?.text = TIP_NO_DATA
    }

    private fun onRefreshing(){
        visibility = View.VISIBLE
        mProgress?.visibility = View.VISIBLE
        mRefreshImg?.visibility = View.INVISIBLE
        mTips?.visibility = View.VISIBLE
        mTips?.text = TIPS_REFRESHING
    }

    private fun hideSelf() {
        visibility = View.GONE
    }

    override fun onDestroy(context: Context) {
        mModel = null
    }

    override fun onUpdate(context: Context, itemModel: ItemModel) {
        mModel = itemModel

        // A null data object gives -1 and so hides the footer. For example, state 2 shows the
        // spinner with TIPS_REFRESHING, while state 3 hides the footer just like any unlisted
        // value.
        when(itemModel.data?.getIntValue("state") ?: -1){
            4 -> {
                //没有到底了
                onNoData()
            }
            3 -> {
                //完成
                onDone()
            }
            2 -> {
                //正在请求
                onRefreshing()
            }
            6 -> {
                //加载失败
                onError()
            }
            else -> {
                hideSelf()
            }
        }
    }

    companion object {
        const val TIP_NO_DATA = "已经到底啦"
        const val TIPS_REFRESHING = "正在加载....."
        const val TIPS_ERROR = "上拉加载更多"
        const val TAG = "RecommendFooterView"
    }

}
