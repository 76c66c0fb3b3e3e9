/*
 * Declares a synchronous source of default resource models for a list of scenes.
 */
package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene

interface IDefaultFetcher{
    /**
     * fetch determine default resource,need sync
     */
    fun fetchDefault(sceneList:List<Scene>):List<ResourceModel>
}
