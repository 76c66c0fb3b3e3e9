package com.alibaba.wireless.detail_nested.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R

/**
 * A frame around one page of the offer detail's nested scroll layout; recyclerView is the page's
 * list (the cybertron list inside it), which the layout's scroll interceptor moves.
 */
class LFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val recyclerView: RecyclerView?
        get() = findViewById(R.id.cybertron_recyclerView)
}
