/*
 * Sets the top spacing above each chat card in a RecyclerView. Only DXContainer children get an
 * offset. Position 0 first gets a top of 0. When the adapter item before is a DXChatData, the top
 * becomes the paddingTop from the card's component style. Failing that, it uses the template style
 * binding, then defaultPaddingTop, and converts the result from dp.
 */
package melvitro.chat.decor

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.DXContainer
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import com.taobao.uikit.feature.view.TRecyclerView

class ChatItemOffsetDecoration : RecyclerView.ItemDecoration() {

    /**
     * Kept as a string so it shares the parse path with the JSON values; read as dp.
     */
    @JvmField
    val defaultPaddingTop = "18"

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With hook key "1" supported, surgeonFlag computes the offsets instead.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any>(this, outRect, view, parent, state)
            )
            return
        }
        if (view !is DXContainer) return
        val position = parent.getChildAdapterPosition(view)
        val adapter = (parent.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter as ChatListAdapter
        val data = view.getData()
        // 第一个的位置
        if (position == 0) {
            outRect.top = DXScreenTool.ap2px(AppUtil.getApplication(), 0f)
        }
        // When this holds it overwrites the zero top set for position 0.
        if (adapter.getChatData(position - 1) is DXChatData) {
            var px = defaultPaddingTop
            // 优先取组件样式中的 paddingTop，其次取模板样式绑定中的值
            if (data != null) {
                val styleBinding = data.data?.getJSONObject("component")
                    ?.getJSONObject("style")
                val value = styleBinding?.getString("paddingTop")
                if (value == null) {
                    val styleBinding = data.template?.styleBinding
                    val value = styleBinding?.getString("paddingTop")
                    if (value != null) {
                        px = value
                    }
                } else {
                    px = value
                }
            }
            // The chosen string must parse as a float, or toFloat throws; for example "18" becomes
            // dp2px(18f).
            outRect.top = DensityUtil2.dp2px(px.toFloat())
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
