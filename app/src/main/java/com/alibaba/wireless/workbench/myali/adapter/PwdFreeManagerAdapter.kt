/*
 * Lists password-free payment entries from a fastjson JSONArray, one row per object at the same
 * index. Rows are inflated from pwd_free_payment_item_layout. When the row is a
 * MyAliSettingItemView with a non-empty title and url, it shows the title and opens the url
 * through Navn when tapped.
 */
package com.alibaba.wireless.workbench.myali.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.workbench.myali.PaySettingActivity
import com.alibaba.wireless.workbench.myali.homepage.view.MyAliSettingItemView

/**
 * The PaySettingActivity is kept only as the Context used for inflating rows.
 */
class PwdFreeManagerAdapter(mContext: PaySettingActivity, val data: JSONArray) : RecyclerView.Adapter<PwdFreeManagerAdapter.ViewHolder>() {

    val context: Context
    init {
        context = mContext
    }
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Rows are assumed to hold JSON objects. Each position's object goes straight to the
        // holder, which decides whether the row becomes active.
        val item = data.getJSONObject(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Inflates with the stored activity context. attachToRoot is false because RecyclerView
        // adds the view itself.
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.pwd_free_payment_item_layout, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: JSONObject){
            // The title and listener of a previous binding are cleared first (setTitle ignores
            // empty text, so the title view is cleared directly); a row is then wired only when
            // both title and url are present and non-empty.
            if (itemView is MyAliSettingItemView) {
                itemView.findViewById<TextView>(R.id.setting_item_title)?.text = ""
                (itemView as MyAliSettingItemView).setOnClickListener(null)
            }
            // A row lacking either key, or holding an empty value, stays blank with no click
            // listener, since the block above has already cleared it.
            if (!data.isEmpty() && data.containsKey("title") && data.containsKey("url")) {
                val title = data.getString("title")
                val url = data.getString("url")
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                    if (itemView is MyAliSettingItemView) {
                        (itemView as MyAliSettingItemView).setTitle(title)
                        (itemView as MyAliSettingItemView).setOnClickListener { openUrl(it, url) }
                    }
                }
            }
        }

        companion object {
            /**
             * Navigation uses only the parsed url. The clicked view is ignored.
             */
            fun openUrl(view: View, url: String) {
                Navn.from().to(Uri.parse(url))
            }
        }
    }
}
