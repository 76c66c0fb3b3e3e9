package com.alibaba.wireless.shop.component.api

import android.content.Context
import android.view.View

import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.view.api.IShopView

interface IComponent {
    fun type(): String
    // 预留的特殊通道用于特殊处理
    fun dispatchAction(action: String, data: Any?): Boolean {
        return false
    }
    fun onCreateView(context: Context, parent: IShopView): ViewHolder
    fun onBindView(viewHolder: ViewHolder, data: Map<String, Protocol>)
    fun onDestroy() {

    }

    /**
     * dataReferenceKey() lists the RootData.data entries the built component receives on bind.
     */
    interface Builder {
        fun build(): IComponent
        fun dataReferenceKey(): List<String>
    }

    // 类似RecycleHolder的ViewHolder，但是no adapter
    class ViewHolder(
        val itemView: View,
        var shopView: IShopView
    ) {
        /** The component's root view (the same as itemView). */
        val rootView: View
            get() = itemView

        /** The page the component is shown in (the same as shopView). */
        val iShopView: IShopView
            get() = shopView

        fun <T : View> findViewById(id: Int): T = itemView.findViewById(id)
    }
}
