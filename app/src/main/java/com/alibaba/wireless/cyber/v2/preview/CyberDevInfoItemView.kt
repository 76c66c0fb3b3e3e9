/*
 * Shows one CyberDevInfo as a list row: its title, an optional formatted timestamp, and one text
 * line per key/value pair. A long press copies the bound record to the clipboard as pretty-printed
 * JSON. bind can be called again on the same view, because it resets the timestamp visibility and
 * rebuilds the pair rows.
 */
package com.alibaba.wireless.cyber.v2.preview

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date

class CyberDevInfoItemView(context: Context) : LinearLayout(context) {

    var cyberDevInfo: CyberDevInfo? = null
    lateinit var tvStage: TextView
    lateinit var tvTimestamp: TextView
    lateinit var layoutInfo: LinearLayout

    init {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.layout_cyber_dev_info_item, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tvStage = findViewById(R.id.tv_stage)
        tvTimestamp = findViewById(R.id.tv_time)
        layoutInfo = findViewById(R.id.layout_info)
        orientation = VERTICAL
        // Sets 14dp of padding on the left, 16dp on the right, and none on top or bottom.
        setPadding(DensityUtil2.dp2px(14f), 0, DensityUtil2.dp2px(16f), 0)
        setOnLongClickListener {
            // Copies only when the context is an Activity, yet the handler always returns true, so
            // the long press counts as handled either way; before bind, null is serialized.
            if (context is Activity) {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setText(
                    JSON.toJSONString(cyberDevInfo, true)
                )
                ToastUtils.showToastSafe(0, "复制成功", false)
            }
            true
        }
    }

    fun bind(cyberDevInfo: CyberDevInfo) {
        this.cyberDevInfo = cyberDevInfo
        tvStage.text = cyberDevInfo.title
        cyberDevInfo.timestamp?.let {
            // The pattern uses the default locale and time zone and shows milliseconds.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(
                Date(
                    it
                )
            )
            tvTimestamp.visibility = VISIBLE
            tvTimestamp.text = time
        } ?: let {
            tvTimestamp.visibility = GONE
        }
        // Clears the rows from any earlier bind, so pairs do not pile up.
        layoutInfo.removeAllViews()
        cyberDevInfo.info.forEach {
            layoutInfo.addView(TextView(context).apply {
                // Each pair is shown as "key: value".
                text = it.first + ": " + it.second
            })
        }
    }
}
