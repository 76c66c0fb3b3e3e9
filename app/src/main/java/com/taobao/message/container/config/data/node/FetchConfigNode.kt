/*
 * Builds one ResourceModel per scene from an address read out of ConfigCenterManager under the
 * mpm_cdn_center group. It then resolves the models through CDNDownloadNode.batchDownload and sets
 * the resulting list on the package.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.TimeStamp
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * 数据流转前准备节点：
 * 输入：ResourcePackage中的scene list
 * 输出：models填充完成的ResourcePackage
 * 处理：通过ConfigCenterManager从orange上获取CDN地址组装成ResourceModel对象
 */
@Deprecated(message = "不走config取cdn地址的流程了，还是沿用老流程")
class FetchConfigNode : IAsyncNode<ResourcePackage>, Removable {
    val groupName = "mpm_cdn_center"
    private val cache = LruCache<String, ResourceModel>(50)
    /**
     * 12 * 60 * 60 is 43200, which is added to the current TimeStamp value to set each model's
     * expireTime.
     */
    val expireTime = 12 * 60 * 60.toLong()

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        // flatMap runs one batch for each upstream package and emits that package once its models
        // are set.
        return upstream.flatMap { pkg ->
            batchDownload(pkg.request.sceneList).map { modelList ->
                pkg.models = modelList
                pkg
            }
        }
    }


    /**
     * 从orange获取CDN地址拼装成ResourceModel并下载
     */
    fun batchDownload(sceneList:List<Scene>): Observable<List<ResourceModel>> {
        val list = sceneList.map {
            // The scene's aScene value is the key looked up in the mpm_cdn_center group.
            val cdn = ConfigCenterManager.getConfig(groupName, it.aScene, null)
            // Each model gets version 0 and a fourth argument of orange_ followed by the address,
            // so address x gives orange_x.
            ResourceModel(it, cdn, null, "orange_$cdn", version = 0, expireTime = TimeStamp.getCurrentTimeStamp() + expireTime)
        }
        return CDNDownloadNode.batchDownload(list)
    }

    override fun removeCache(sceneList: List<Scene>) {
    }

    override fun removeStore(sceneList: List<Scene>) {
    }

}
