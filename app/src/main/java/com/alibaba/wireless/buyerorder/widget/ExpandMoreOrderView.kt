/*
 * Native row that lets the user ask for more orders. onUpdate reads a state code from the item
 * data and shows the row at full height with an arrow, at full height with loading text, or at
 * zero height. It also stores the model's list index, and a tap on the text or arrow posts that
 * index in an ExpandOrderListEvent.
 */
package com.alibaba.wireless.buyerorder.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.eventhandler.ExpandOrderListEvent
import com.alibaba.wireless.buyerorder.service.ExpandMoreOrderItemModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DisplayUtil
import de.greenrobot.event.EventBus

/**
 * 展开更多订单
 */
class ExpandMoreOrderView: FrameLayout, INativeComponent {

    /**
     * Index sent with each tap; it stays 20 until an ExpandMoreOrderItemModel is bound.
     */
    private var indexInList: Int = 20

    private lateinit var tvExpandLoadMore: TextView
    private lateinit var ivExpandLoadMore: ImageView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // Inflated with attachToRoot, so the returned view is this frame and the lookups search
        // its children.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_expand_to_load_more, this, true)
        tvExpandLoadMore = view.findViewById(R.id.tv_expand_to_load_more)
        ivExpandLoadMore = view.findViewById(R.id.iv_expand_to_load_more)
        ivExpandLoadMore.setOnClickListener {
            expandMore()
        }
        tvExpandLoadMore.setOnClickListener {
            expandMore()
        }
    }

    override fun onUpdate(context: Context, itemModel: ItemModel) {
        // If data is null, status is null. No branch matches then, or for any code other than the
        // three constants, so the height stays as it was.
        val status: Int? = itemModel.data?.getIntValue("state")

        when (status) {
            SHOW -> {
                show()
            }

            HIDE -> {
                animHide()
            }

            LOADING -> {
                loading()
            }
        }

        (itemModel as? ExpandMoreOrderItemModel)?.let {
            indexInList = it.indexOfList
        }
    }

    override fun onDestroy(context: Context) {}

    private fun show() {
        tvExpandLoadMore.text = AppUtil.getApplication().getString(R.string.str_order_list_expand_more)
        ivExpandLoadMore.visibility = View.VISIBLE
        // Assigning layoutParams, not just changing them, makes the view lay out again so the new
        // height shows.
        layoutParams = layoutParams.apply {
            this.height = DisplayUtil.dipToPixel(44f)
        }
    }

    private fun loading() {
        tvExpandLoadMore.text = AppUtil.getApplication().getString(R.string.str_order_list_expand_more_loading)
        ivExpandLoadMore.visibility = View.GONE
        layoutParams = layoutParams.apply {
            this.height = DisplayUtil.dipToPixel(44f)
        }
    }

    private fun animHide() {
        // Zero height hides the row while it stays in the list.
        layoutParams = layoutParams.apply {
            this.height = 0
        }
    }

    private fun expandMore() {
        DataTrack.getInstance().viewClick("", "order_list_expand", mutableMapOf<String, String>())
        // The expand flag is always true when sent from here.
        EventBus.getDefault().post(ExpandOrderListEvent(true, indexInList))
    }

}
