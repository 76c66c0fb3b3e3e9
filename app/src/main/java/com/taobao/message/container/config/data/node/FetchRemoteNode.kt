/*
 * Fetches configuration models from the IRemoteFetcher registered in ModuleManager, then passes
 * them to CDNDownloadNode. The first scene of the request alone decides the call: fetchResource
 * when its dScene is set, preFetchResource when only its aScene is set, and an error otherwise. As
 * a pipeline node, apply stores the models on the package, downloads them, then saves them through
 * the DAO for the identifier. fetch makes the same choice and download but saves nothing.
 */
package com.taobao.message.container.config.data.node

import android.text.TextUtils

import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.ResourceRequest

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * 远程拉去资源
 */
class FetchRemoteNode(private val identifier: String) :IAsyncNode<ResourcePackage>{


    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        // The fetcher is looked up for each package, so a fetcher registered after the node is
        // built is still used.
        return upstream.flatMap {
            pkg->
            val remoteFeature = ModuleManager.get(IRemoteFetcher::class.java)
            remoteFeature?.let {
                val obs = when {
                    // Only sceneList[0] is checked; the first operand guards the index, so a null
                    // or empty list falls through to the error branch.
                    !pkg.request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(pkg.request.sceneList[0].dScene) -> {
                        remoteFeature.fetchResource(pkg.request).compose{
                            up->
                                up.map {
                                    // Changes the incoming package in place and passes the same
                                    // object on to the CDN download.
                                    itt->
                                    pkg.models = itt
                                    pkg
                                }.flatMap {
                                    itt->
                                    //cdn下载资源
                                    CDNDownloadNode.async(itt)
                                }.doOnNext (
                                    {inDB(it)}
                                )
                        }
                    }
                    // Reached when the first scene has no dScene but has an aScene.
                    !pkg.request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(pkg.request.sceneList[0].aScene) -> {
                        remoteFeature.preFetchResource(pkg.request).compose{
                            up->
                            up.map {
                                itt->
                                pkg.models = itt
                                pkg
                            }.flatMap {
                                itt->
                                //cdn下载资源
                                CDNDownloadNode.async(itt)
                            }.doOnNext (
                                {inDB(it)}
                            )
                        }
                    }
                    else -> Observable.error(RuntimeException("remote node error!"))
                }
                obs
            }?: kotlin.run {
                // A missing fetcher becomes an error in the stream instead of an exception thrown
                // out of flatMap.
                Observable.error(RuntimeException("remoteFeature is null!"))
            }
        }
    }


    /**
     * fetch模板
     * @return Observable
     */
    fun fetch(request: ResourceRequest):Observable<List<ResourceModel>> {
        val remoteFeature = ModuleManager.get(IRemoteFetcher::class.java)
        return remoteFeature?.let {
            // Example: a first scene with an empty dScene and a non-empty aScene selects
            // preFetchResource.
            val result = when {
                !request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(request.sceneList[0].dScene) ->
                    remoteFeature.fetchResource(request)
                !request.sceneList.isNullOrEmpty() && !TextUtils.isEmpty(request.sceneList[0].aScene) ->
                    remoteFeature.preFetchResource(request)
                else -> Observable.error(Exception("remote node error!"))
            }
            // The download step is also chained onto the error branch's Observable, so a selection
            // error passes straight through flatMap.
            result.flatMap {
                models->
                CDNDownloadNode.batchDownload(models)
            }
        } ?: kotlin.run {
            Observable.error(Exception("remote fetcher is null!"))
        }
    }

    /**
     * 数据库插入操作
     * @param pkg ResourcePackage
     */
    fun inDB(pkg:ResourcePackage){
        // Nothing is written when the package has no models; the DAO is looked up on every call,
        // and a missing DAO skips the write.
        pkg.models?.let {
            val dao = ModuleManager.get(ResourceModelDAO::class.java,identifier)
            dao?.addModels(it)
        }
    }
}
