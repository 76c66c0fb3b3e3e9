/*
 * Acts as a native component that reads the "items" array from an `ItemModel`'s data into a list
 * of `NormalHeaderItem`. It gives that list to its inner `UpNewNormalRecyclerView` and posts
 * `NormalTabData`, holding this view and the list, on the default EventBus. The remaining methods
 * forward selection, the listener, refresh and scrolling to the recycler view.
 * `setSelectedPosition` also tries to scroll the chosen item to the center.
 */
package com.alibaba.wireless.workbench.v2.upnew.normaltab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import de.greenrobot.event.EventBus
import app.event2.NormalTabData
import headermodel.NormalHeaderItem
import java.util.LinkedList

class UpNewNormalHeaderTab : FrameLayout, INativeComponent {

    lateinit var recyclerView: UpNewNormalRecyclerView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.up_new_normal_header_component, this, true)
        recyclerView = view.findViewById(R.id.up_new_normal_recycler)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context) : this(context, null) {}

    override fun onUpdate(context: Context, itemModel: ItemModel) {
        // When the data or its "items" array is missing, the result is an empty list, and that
        // empty list is still passed on and posted.
        val listData: List<NormalHeaderItem> = getItems(itemModel)
        recyclerView.setListData(listData)

        // 发送事件
        EventBus.getDefault().post(NormalTabData(this, listData))
    }

    override fun onDestroy(context: Context) {
    }

    private fun getItems(item: ItemModel): List<NormalHeaderItem> {

        val data: JSONObject? = item.data
        val items: JSONArray? = data?.getJSONArray("items")
        // Items are added in the same order as the JSON array, so list positions match array
        // indexes.
        val list = LinkedList<NormalHeaderItem>()
        items?.run {
            for (i in 0 until size) {
                val jsonObj = getJSONObject(i)
                val companyName = jsonObj.getString("companyName")
                val avatar = jsonObj.getString("avatar")
                val memberId = jsonObj.getString("memberId")
                val trackInfo = jsonObj.getJSONObject("trackInfo")
                list.add(NormalHeaderItem(companyName, avatar, memberId, trackInfo))
            }
        }
        return list
    }

    fun setSelectedPosition(position: Int) {
        recyclerView.setSelectedPosition(position)

        // 居中显示
        val manager = recyclerView.layoutManager as LinearLayoutManager
        // This returns null when the item is not currently laid out, such as when it is off
        // screen, and in that case no centering scroll happens.
        val itemView = manager.findViewByPosition(position)
        if (itemView != null) {
            val itemWidth = itemView.width
            val recyclerViewWidth = recyclerView.width
            // Example: a 1080 px recycler view and a 200 px item give an offset of (1080 − 200) /
            // 2 = 440, placing the item's start 440 px from the view's start so that it sits
            // centered.
            val offset = (recyclerViewWidth - itemWidth) / 2
            // The scroll is posted so it runs on a later pass of the main loop. The widths used
            // for the offset were measured now, before that pass.
            recyclerView.post(Runnable { manager.scrollToPositionWithOffset(position, offset) })
        }
    }

    fun setUpNewHeaderSelectedListener(listener: IUpNewHeaderItemSelectedListener) {
        recyclerView.setUpNewHeaderSelectedListener(listener)
    }

    fun notifyDataSetChanged() {
        recyclerView.notifyDataSetChanged()
    }

    fun getScrollOffset(): Pair<Int, Int> {
        return recyclerView.getScrollOffset()
    }

    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        recyclerView.scrollToPositionWithOffset(position, offset)
    }
    companion object {
        private const val TAG = "UpNewNormalHeaderComponent"
    }
}
