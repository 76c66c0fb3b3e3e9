/*
 * Item model for favourites data whose sameness check compares object identity only. Two models
 * holding equal data count as different items unless they are the same instance. The companion
 * ISurgeon may take over the check first.
 */
package com.alibaba.wireless.workbench.v2.bean

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

/**
 * 主要用于收藏夹界面类型的数据
 */
class CollectItemModel(modelId : Long, data : JSONObject?,
                  protocol : ComponentProtocol?, protocolType : Int)
    : ItemModel(modelId, data, protocol, protocolType) {

    /**
     * 收藏夹 判断
     */
    override fun areItemModelTheSame(other: com.alibaba.wireless.cyber.model.ItemModel): kotlin.Boolean {
        // For example, a model rebuilt from the same JSON on refresh returns false against the
        // previous instance.
        return if (InstrumentAPI.support(
                `$surgeonFlag`,
                "1"
            )
        ) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this, other)) as kotlin.Boolean
        } else this === other
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
