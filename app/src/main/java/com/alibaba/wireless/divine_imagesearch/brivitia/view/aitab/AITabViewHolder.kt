/*
 * Binds one AI tab item in a RecyclerView. The constructor finds the row, icon and title and sets
 * their padding, height and text size once; bind() then fills them from an AITabBean each time the
 * holder is reused. bind() and dispatchClick first ask InstrumentAPI whether the shared companion
 * hook handles their id. If it does, they pass it all their arguments and skip their own logic;
 * otherwise a tap ends in the caller's callback.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.aitab

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.taobao.uikit.extend.feature.view.TUrlImageView
import ui.dimen.SystemUtil

/**
 * 生成的所有区块，都是由ViewHolder来进行绑定。
 *
 */
class AITabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val contentLayout: LinearLayout = itemView.findViewById(R.id.ai_tab_content)
    @JvmField
    val iconView: TUrlImageView = itemView.findViewById(R.id.ai_tab_icon)
    @JvmField
    val titleView: TextView = itemView.findViewById(R.id.ai_tab_title)

    init {
        contentLayout.setPadding(
                SystemUtil.parseSize(itemView.context, "12", -1),
                0,
                SystemUtil.parseSize(itemView.context, "12", -1),
                0
        )
        // This edits the params that the inflated row already has, so the layout must give
        // ai_tab_content layout params.
        contentLayout.layoutParams.height = SystemUtil.parseSize(itemView.context, "32", -1)
        contentLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        // The parsed size is applied as pixels (COMPLEX_UNIT_PX), with no further scaling.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(itemView.context, "13", -1).toFloat())
    }

    fun bind(bean: AITabBean, onClick: (AITabBean) -> Unit) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon,"1")) {
            surgeon!!.`surgeon$dispatch`("1",arrayOf(this,bean,onClick))
            return
        }
        // Only the exact string "true" counts as checked; null or any other value shows the tab
        // unselected.
        val isChecked = bean.checked == "true"
        val imageUrl = if (isChecked) bean.selectedImageUrl else bean.unselectedImageUrl
        contentLayout.isSelected = isChecked
        val title = bean.name
        titleView.text = title
        titleView.setTextColor(Color.parseColor(if (isChecked) "#FF4000" else "#333333"))
        // A null or empty URL hides the icon, and the "" fallback below keeps the argument to
        // setImageUrl non-null.
        iconView.visibility = if (imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        iconView.setImageUrl(imageUrl ?: "")
        // A new listener is set on every bind, so a recycled holder reports the bean it shows now
        // rather than an earlier one.
        contentLayout.setOnClickListener { dispatchClick(onClick, bean, it) }

    }

    companion object {
        // Hot-patch hook, set by the surgeon instrumentation
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        @JvmStatic
        fun dispatchClick(callback: (AITabBean) -> Unit, bean: AITabBean, it: View) {
            val surgeon = `$surgeonFlag`
            if(InstrumentAPI.support(surgeon,"2")) {
                surgeon!!.`surgeon$dispatch`("2",arrayOf(callback,bean,it))
            } else {
                callback.invoke(bean);
            }
        }
    }

}
