package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel

/**
 * This is an optional hook. ConfigurableModule registers it only when one is given.
 */
interface OpenPointProcessor {

    /**
     * one can provide a func to manipulate res model.
     */
    fun beforeStore(list: List<ResourceModel>) : List<ResourceModel>

}
