package com.alibaba.wireless.cyber.v2.preview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Cyber 信息列表 Item-View-Holder
 */
class DevInfoViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view)
