/*
 * Wires one identifier's DAO and repository into ModuleManager, along with process-wide fetchers
 * and an optional processor. The DAO and repository are stored per identifier. The fetchers and
 * processor go into the class-only map, so a later init call replaces them for every identifier.
 */
package com.taobao.message.container.config.base

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.data.ResourceRepository
import com.taobao.message.container.config.db.orm.ResourceModelDAO

/**
 * This module helps to register some repositories,
 * if one want to register them to ModuleManager,
 * please use this Module
 */
object ConfigurableModule {

    @JvmStatic
    fun init(identifier : String, remoteFetcher : IRemoteFetcher, defaultFetcher:IDefaultFetcher, processor: OpenPointProcessor?){
        ModuleManager.register(ResourceModelDAO::class.java,identifier,ResourceModelDAO(identifier))
        ModuleManager.register(ResourceRepository::class.java,identifier,ResourceRepository(identifier))
        ModuleManager.register(IRemoteFetcher::class.java,remoteFetcher)
        ModuleManager.register(IDefaultFetcher::class.java,defaultFetcher)
        // Passing null leaves any earlier processor registered.
        processor?.let {
            ModuleManager.register(OpenPointProcessor::class.java,it)
        }
    }
}
