package com.alibaba.wireless.flipper.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.flipper.types.ItemType

/**
 * Adapter 适配器工厂接口
 */
interface IAdapterFactory {

    /**
     * 创建 Adapter
     */
    fun createAdapter(context: Context, isFullScreen: Boolean, itemType: ItemType): RecyclerView.Adapter<*>

}
