/*
 * Fills each ResourceModel's resJson from its address, looking first in a shared in-memory
 * LruCache, then in a file named by the MD5 of the address, then over the network. batchDownload
 * moves each model onto the io scheduler and zips them back into the original list, and async sets
 * that list on a package. download wraps one lookup in an Observable that replaces any failure
 * with the unchanged model. Both disk and network hits fill the memory cache, so a later lookup
 * for the same address skips the file read.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache
import anetwork.channel.download.DownloadManager
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.kit.cache.CacheConfig
import com.taobao.message.kit.util.FileUtil
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.TextUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * cdn地址本地资源下载节点
 */
object CDNDownloadNode {
    /**
     * 缓存目录名
     */
    private val DIR_PATH = "msg_config"

    /**
     * 内存缓存
     */
    internal val cache = LruCache<String, String>(50)

    /**
     * A package with null models is emitted untouched; otherwise the same package is emitted with
     * its models reassigned to the list that batchDownload returns.
     */
    fun async(pkg: ResourcePackage): Observable<ResourcePackage> {
        val models = pkg.models
        return if (models == null) {
            Observable.just(pkg)
        } else {
            batchDownload(models).map { modeList ->
                pkg.models = modeList
                pkg
            }
        }
    }

    /**
     * 每个资源在io线程上各自下载，全部完成后返回原列表
     */
    fun batchDownload(list: List<ResourceModel>): Observable<List<ResourceModel>> {
        // An empty list is emitted at once because zip over no sources completes without emitting,
        // and the package would never reach the map in async.
        return if (list.isNotEmpty()) {
            val observableList = list.map {
                // Each model is observed on the shared io scheduler, so the downloads run in parallel; zip waits
                // for all of them and then emits the original list, whose models were filled in
                // place.
                Observable.just(it).observeOn(Schedulers.io())
                    .flatMap { download(it) }
            }
            // The zipper ignores the per-model results and returns the input list, whose models
            // subscribeDownload has already filled.
            return Observable.zip(observableList) { _ ->
                list
            }
        } else Observable.just(list)
    }

    /**
     * 下载文件，出错时返回原model
     */
    fun download(model: ResourceModel): Observable<ResourceModel> {
        // The local path is the MD5 of the address under the cache directory, so two models
        // with the same address share one file and one cache entry.
        val dir = ofFileDir(model.resAddress)
        // Observable.create sends anything thrown by subscribeDownload to onError, as it does each
        // emitter.onError call.
        return Observable.create<ResourceModel> { emitter ->
            subscribeDownload(model, dir, emitter)
        }.onErrorReturn {
            // The model is emitted with resJson unchanged, so one bad address cannot fail the zip
            // in batchDownload.
            return@onErrorReturn model
        }
    }

    private fun subscribeDownload(
        model: ResourceModel,
        dir: String,
        emitter: ObservableEmitter<ResourceModel>
    ) {
        //先从内存中去
        val memoryData = cache.get(model.resAddress)
        if (!TextUtils.isEmpty(memoryData)) {
            model.resJson = memoryData
            emitter.onNext(model)
            emitter.onComplete()
            return
        }
        //从硬盘读
        val byte = FileUtil.readFile(dir)
        // A null or zero-length file counts as missing and falls through to the network.
        if (byte != null && byte.isNotEmpty()) {
            val json = String(byte)
            model.resJson = json
            cache.put(model.resAddress, model.resJson)
            emitter.onNext(model)
            emitter.onComplete()
        } else {
            //硬盘里也没有就从网络去
            DownloadManager.a_2.a.b(model.resAddress, File(dir).parent, File(dir).name,
                object : DownloadManager.DownloadListener {
                    override fun onProgress(taskId: Int, current: Long, total: Long) {

                    }

                    // Reads the file at the callback's filePath; empty content is raised as an
                    // error, which download turns back into the unchanged model.
                    override fun onSuccess(taskId: Int, filePath: String?) {
                        val content = FileUtil.readFile(filePath)
                        if (content != null && content.isNotEmpty())  {
                            //下载后写内存
                            val json = String(content)
                            model.resJson = json
                            cache.put(model.resAddress, model.resJson)
                            emitter.onNext(model)
                            emitter.onComplete()
                        } else {
                            emitter.onError(IllegalAccessException("download empty."))
                        }
                    }

                    override fun onFail(taskId: Int, errorCode: Int, msg: String?) {
                        emitter.onError(IllegalAccessException("download fail. code: $errorCode. msg:  $msg"))
                    }

                })
        }
    }


    /**
     * 以cdn地址的MD5作为文件地址，顺便可以做缓存使用
     */
    private fun ofFileDir(url: String): String {
        // For address u this gives DISK_BASE/msg_config/ followed by the MD5 string of u's UTF-8
        // bytes, so equal addresses always map to one file.
        return "${CacheConfig.DISK_BASE}${File.separator}${DIR_PATH}${File.separator}" +
            MD5Util.getInstance().getMD5String(url.toByteArray())
    }

    /**
     * Like ofFileDir, this path sits under CacheConfig.DISK_BASE and DIR_PATH.
     */
    private fun touchFileDir(configIdentity: String): String {
        // Unlike ofFileDir, this passes the string itself to getMD5String rather than its bytes.
        return "${CacheConfig.DISK_BASE}${File.separator}${DIR_PATH}${File.separator}${MD5Util.getInstance()
            .getMD5String(configIdentity)}"
    }
}
