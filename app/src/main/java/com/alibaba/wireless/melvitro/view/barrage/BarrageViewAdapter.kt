/*
 * Adapter for a looping barrage strip. Each holder is built in code as a rounded white pill that
 * holds an optional 18dp icon and a text label. A fixed item count of 10000 cycles through the
 * data by position modulo the list size. Binding sets the label from showText and shows the icon
 * only for a frontStyle of type icon with content. It also sets a click that, inside
 * AiInOneActivity, fires SEND_TEXT with the item's query and params and then logs the click.
 * setData only swaps the list reference, so new items appear as rows are bound again.
 */
package com.alibaba.wireless.melvitro.view.barrage

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import service.ServiceLocator
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.melvitro.container.Event
import com.alibaba.wireless.melvitro.home.AiInOneActivity
import com.alibaba.wireless.melvitro.view.RoundFrameLayout
import imageurl.FileUrlHelper
import logging.ProcessUtils2

class BarrageViewAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each item is read as a fastjson JSONObject with showText, query, an optional frontStyle and
     * params.
     */
    private var items: List<Any> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val container = RoundFrameLayout(context)
        return BarrageViewHolder(container)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BarrageViewHolder
        // With the fixed count, position 23 over 5 items binds items[3], so the list repeats along
        // the strip.
        val item = items[position % items.size] as JSONObject
        val showText = item.getString("showText")
        val query = item.getString("query")
        viewHolder.textView.text = showText
        // The icon is hidden first because holders are reused: a row that showed an icon must hide
        // it unless this item asks for one.
        viewHolder.icon?.visibility = View.GONE
        if (item.containsKey("frontStyle")) {
            // 存在
            val frontStyle = item.getJSONObject("frontStyle");
            if (frontStyle.containsKey("type") && TextUtils.equals("icon", frontStyle.getString("type"))) {
                // 图标样式
                if (frontStyle.containsKey("content")) {
                    val content = frontStyle.getString("content")
                    if (!TextUtils.isEmpty(content) ){
                        viewHolder.icon?.visibility = View.VISIBLE
                        // content may be a network URL or a local path, and setImageView handles
                        // either.
                        viewHolder.setImageView(content)
                    }
                }
            }
        }
        // The listener is replaced on every bind so the click uses this item's query, params and
        // showText, not those of a recycled row.
        viewHolder.container.setOnClickListener {
            if ((context is AiInOneActivity)) {
                val event = JSONObject()
                // The query, not the visible showText, is the text that gets sent.
                event["text"] = query
                val params = item.getJSONObject("params")
                event["params"] = params
                val text = event.getJSONObject("params")
                // Writes inputType barrage into the params object that was just put in the event.
                text["inputType"] = "barrage"
                context.fireEvent(Event.SEND_TEXT, event)
                val arg = HashMap<String, String>()
                arg["showText"] = showText
                arg["query"] = query
                arg["arg1_none_prefix"] = "1"
                // The click is logged only after the event is fired, and only when the context is
                // AiInOneActivity.
                DataTrack.getInstance().viewClick("", "barrageClick", arg)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count does not depend on the data size, and onBindViewHolder wraps each position
        // back onto the list.
        return 10000;
    }

    fun setData(data: List<Any>) {
        this.items = data
    }


    class BarrageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders come only from onCreateViewHolder, which always passes a RoundFrameLayout, so
         * this cast holds.
         */
        val container = itemView as RoundFrameLayout
        val textView: TextView
        val icon: AlibabaImageView?
        init {
            container.setRadius(20)
            val margin = DensityUtil2.dp2px(8f)
            container.setPadding(margin, 0 ,margin, 0)
            container.setBackgroundColor(Color.parseColor("#FFFFFF"))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val linearBarrage = LinearLayout(container.context);
            linearBarrage.orientation = LinearLayout.HORIZONTAL
            // The inner row is 34dp tall and centered in the pill, and the icon and text are
            // centered vertically inside it.
            val barrageLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(34f))
            barrageLayoutParams.gravity = Gravity.CENTER
            textView = TextView(container.context);
            textView.setTextColor(Color.parseColor("#111111"))
            textView.textSize = 12f
            val textLayoutLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL
            icon = AlibabaImageView(container.context);
            val iconLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            iconLayoutParams.width = DensityUtil2.dp2px(18f);
            iconLayoutParams.height = DensityUtil2.dp2px(18f);
            iconLayoutParams.gravity = Gravity.CENTER_VERTICAL
            iconLayoutParams.rightMargin = DensityUtil2.dp2px(4f)
            linearBarrage.addView(icon, iconLayoutParams)
            linearBarrage.addView(textView, textLayoutLayoutParams)
            container.addView(linearBarrage, barrageLayoutParams)
            container.setLayoutParams(layoutParams)
        }

        private val imageService = ServiceLocator.get(ImageService::class.java)

        fun setImageView(imageUrl: String) {
            var url = imageUrl
            if (!TextUtils.isEmpty(url)) {
                // Any URL without an http or protocol-relative prefix is treated as a local file
                // path and wrapped by FileUrlHelper.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("//")) {
                    // 非网络地址，按本地文件包装
                    url = FileUrlHelper.wrapFile(url)
                }
                val width = ProcessUtils2.dpToPx(90f)
                val height = ProcessUtils2.dpToPx(90f)
                imageService.bindImage(icon, url, width, height)
            }
        }
    }
}
