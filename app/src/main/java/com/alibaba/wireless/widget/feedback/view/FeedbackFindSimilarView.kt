/*
 * Shows a find-similar group as a title and picture, and reports a tap anywhere on the view
 * through an optional no-argument callback.
 */
package com.alibaba.wireless.widget.feedback.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import imageloader.ImageLoader2

class FeedbackFindSimilarView(context: Context) : FrameLayout(context) {

    /**
     * Inflated with attach set to true, so the layout joins this FrameLayout on first access,
     * which setData triggers through the lazy child lookups.
     */
    val root: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_find_similar, this, true)
    }

    val groupPic: ImageView by lazy { root.findViewById<View>(R.id.group_pic) as ImageView }
    val groupTitle: TextView by lazy { root.findViewById<View>(R.id.group_title) as TextView }

    var callback: (() -> Unit)? = null

    init {
        setOnClickListener {
            callback?.invoke()
        }
    }

    fun setData(group: FeedBackGroup) {
        groupTitle.text = group.title
        ImageLoader2.getInstance().load(group.pic).into(groupPic)
    }
}
