/*
 * View holder for a popup list row that keeps the row's wrapper, image and text views. initViews
 * fills the three fields by id, so they stay null until it runs, or if an id is missing from the
 * layout.
 */
package com.alibaba.wireless.categoryplus.cyberv2

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter

class PopWindowViewHolder(itemView: View?) : AliRecyclerAdapter.AliViewHolder(itemView) {
    var wrapper:LinearLayout? = null
    var imageView:AlibabaImageView? = null
    var textView:TextView? = null

    override fun initViews(itemView: View) {
        wrapper = itemView.findViewById<LinearLayout>(R.id.pop_list_item_wrapper)
        imageView = itemView.findViewById<AlibabaImageView>(R.id.pop_list_item_img)
        textView = itemView.findViewById<TextView>(R.id.pop_list_item_text)
    }
}
