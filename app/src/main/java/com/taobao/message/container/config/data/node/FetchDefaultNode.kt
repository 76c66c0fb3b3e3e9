/*
 * Fills a package's models from the IDefaultFetcher registered in ModuleManager, if there is one.
 * apply runs exec on each upstream package inside flatMap and re-emits the package. get returns
 * the fetched models for a scene list without touching a package.
 */
package com.taobao.message.container.config.data.node

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import io.reactivex.Observable
import io.reactivex.ObservableSource

class FetchDefaultNode : INode<ResourcePackage>, IAsyncNode<ResourcePackage> {
    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap { pkg ->
          return@flatMap Observable.just(exec(pkg)).map {
                pkg
          }
        }
    }

    override fun exec(pkg: ResourcePackage): Int {
        val fetcher = ModuleManager.get(IDefaultFetcher::class.java)
        // Returns 1 when a fetcher was found and the models were set, and 2 when none is
        // registered, leaving pkg.models as it was.
        return if (fetcher != null) {
            val models = fetcher.fetchDefault(pkg.request.sceneList)
            pkg.models = models
            return 1
        } else 2
    }

    fun get(sceneList: List<Scene>): List<ResourceModel> {
        val fetcher = ModuleManager.get(IDefaultFetcher::class.java)
        return if (fetcher != null) {
            // A null from fetchDefault becomes an empty list here, whereas exec stores it on the
            // package as is.
            fetcher.fetchDefault(sceneList) ?: emptyList()
        } else emptyList()
    }
}
