package com.alibaba.wireless.shop.component.api

import android.content.Context
import android.view.View

import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.view.api.IShopView
import app.shop.component.ShopComponent

interface IComponent {
    fun type(): String
    // 预留的特殊通道用于特殊处理
    fun dispatchAction(action: String, data: Any?): Boolean {
        return false
    }
    fun onCreateView(context: Context, parent: IShopView): ViewHolder2
    fun onBindView(viewHolder: ViewHolder2, data: MutableMap<String, Protocol>)
    fun onDestroy() {

    }

    /**
     * dataReferenceKey() lists the RootData.data entries the built component receives on bind.
     */
    interface Builder {
        fun build(): ShopComponent
        fun dataReferenceKey(): List<String>
    }

    // 类似RecycleHolder的ViewHolder，但是no adapter
    class ViewHolder2(
        val rootView: View,
        var shopView: IShopView
    )
}
