/*
 * Serves stored configuration models per scene, with a 50-entry in-memory LRU cache in front of
 * the ResourceModelDAO that ModuleManager returns for the identifier when the node is built. A
 * lookup tries the cache first and sends only the misses to the DAO, then caches what the DAO
 * returns. It then drops every model that SwitchHelper marks as a force-expire version; in that
 * case it also clears the whole cache and deletes those models' scenes from storage. Inserts and
 * removals update the cache and the DAO together, keying each model by its dScene, or by its
 * aScene when dScene is empty.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.ObservableSource

import org.greenrobot.greendao.query.WhereCondition

/**
 * 判断配置模版是否存在
 */
class FetchLocalNode(private val identifier: String):IAsyncNode<ResourcePackage>,INode<ResourcePackage>, Removable {
    /**
     * dao
     * */
    private var dao:ResourceModelDAO?=null
    /**
     * 缓存
     * */
    private val cache = LruCache<String,ResourceModel>(50)

    init {
        // If no DAO is registered for this identifier, dao stays null and every DAO call below is
        // skipped, so lookups return only cache hits.
        dao=ModuleManager.get(ResourceModelDAO::class.java,identifier)
    }

    /**
     * Returns 0 when a DAO exists and its getModels call on the request's scenes gives a non-null
     * result, otherwise 1; sceneList is asserted non-null, so a null list throws.
     */
    override fun exec(pkg: ResourcePackage): Int {
        return if(null != dao && null != dao?.getModels(pkg.request.sceneList!!,true)){
            0
        } else {
            1
        }
    }

    /**
     * Runs the same DAO query lazily inside defer for each package, ignores its result and emits
     * the package unchanged.
     */
    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap {
            pkg->
            Observable.defer{
                if(null!=dao) {
                    dao?.getModels(pkg.request.sceneList!!, true)
                }
                Observable.just(pkg)
            }
        }
    }


    /**
     * 从数据库中获取配置
     * @param sceneList scene列表
     * @return ResourceModel列表
     */
    fun getModels(sceneList: List<Scene>):List<ResourceModel>{
        // Passes isAScene as false, so the cache is keyed by dScene and the DAO query takes the
        // call with the extra true argument; checkExpire keeps its default of false.
        return getModelsImpl(sceneList,false)
    }

    /**
     * 从数据库中获取配置
     * @param sceneList scene列表
     * @return ResourceModel
     */
    fun getValidModels(sceneList: List<Scene>):List<ResourceModel>{
        // Same lookup as getModels but with checkExpire true, which is passed on to the DAO query;
        // cache hits are still returned without an expiry check.
        return getModelsImpl(sceneList,false,true)
    }

    /**
     * 从数据库中获取降级配置
     * @param sceneList scene列表
     * @return ResourceModel
     */
    fun getDegradeModels(sceneList: List<Scene>):List<ResourceModel>{
        // Passes isAScene as true, so cache keys and newly cached entries use each scene's aScene.
        return getModelsImpl(sceneList,true)
    }


    /**
     * 实现模板获取
     * @param sceneList scene列表
     * @param checkExpire 是否检查过期
     * @param isAScene 是否获取原始模板
     * @return ResourceModel列表
     */
    private fun getModelsImpl(sceneList: List<Scene>,isAScene: Boolean,checkExpire: Boolean = false):List<ResourceModel>{
        // An empty scene list returns a new empty list without touching the cache or the DAO.
        if(CollectionUtil.isEmpty(sceneList)){
            return arrayListOf()
        }
        val modelList = arrayListOf<ResourceModel>()
        val notFindModels = arrayListOf<Scene>()
        // Example: for three scenes where two keys are cached, modelList starts with those two
        // models and only the third scene goes into notFindModels for the DAO.
        sceneList.forEach { scene ->
            val result = cache.get(if (isAScene) scene.aScene else scene.dScene)
            result?.let {
                //缓存命中的模板不做过期判断
                it.expireTime
                TimeStamp.getCurrentTimeStamp()
                modelList.add(result)
            } ?: notFindModels.add(scene) //找不到进入磁盘缓存查询
        }
        //未缓存的资源走磁盘查询，查询原始配置
        if(isAScene){
            // checkExpire is passed by name as the DAO call's third parameter; a null DAO gives
            // null here and nothing is added.
            val resources =  dao?.getModels(notFindModels,checkExpire = checkExpire)
            resources?.forEach{
                //添加到内存
                cache.put(it.scene.aScene,it)
            }
            resources?.let {
                modelList.addAll(resources)
            }
        }else{
            //查询降级配置
            val resources =  dao?.getModels(notFindModels,true,checkExpire)
            resources?.forEach{
                //添加到内存
                cache.put(it.scene.dScene,it)
            }
            resources?.let {
                modelList.addAll(resources)
            }
        }
        //搜寻资源，判断是否有强制更新的版本
        val filterModels = arrayListOf<ResourceModel>()
        val forceUpdateModels = arrayListOf<ResourceModel>()
        var forceUpdate =false
        // Example: if two models are found and one is a force-expire version, the whole cache is
        // cleared, that model's scene is removed from the DAO, and a one-element list is returned.
        modelList.forEach {
            if(SwitchHelper.isForceExpireVersion(it)){
                forceUpdate = true
                forceUpdateModels.add(it)
            }else{
                filterModels.add(it)
            }
        }
        //存储的活着被缓存的版本需要强制清除
        if(forceUpdate){
            //清除缓存
            cache.evictAll()
            //清除磁盘缓存
            dao?.removeModelsByScene(forceUpdateModels.map { it.scene })
        }
        // Force-expire models never reach callers, whether they came from the cache or the DAO.
        return filterModels
    }

    /**
     * 插入数据库
     * @param list ResourceModel列表
     */
    fun insertModels(list: List<ResourceModel>){
        // This key rule (dScene, else aScene) matches removeCache, so removeCache and removeStore
        // find entries added here.
        list.forEach{
            cache.put(if(TextUtils.isEmpty(it.scene.dScene))it.scene.aScene else it.scene.dScene,it)
        }
        // The cache is filled before the DAO write, so entries are served from memory even when
        // the DAO is null.
        dao?.addModels(list)
    }

    /**
     * 检测模版过期
     */
    fun checkModels(){
        dao?.checkExpireModels()
    }

    /**
     * 根据条件删除数据库数据
     * @param conditions list
     */
    fun removeByConditions(conditions: List<WhereCondition>) {
        // An empty condition list does nothing; otherwise the whole cache is cleared, because the
        // conditions select database rows, not cache keys.
        if(conditions.isNotEmpty()){
            //清除缓存
            cache.evictAll()
            dao?.removeModelsByConditions(conditions)
        }
    }

    /**
     * 删除无效的scene
     * @param sceneList 无效的scenes
     */
    override fun removeCache(sceneList: List<Scene>) {
        sceneList.forEach {
            val key=if(TextUtils.isEmpty(it.dScene)) it.aScene else it.dScene
            cache.remove(key)
        }
    }

    /**
     * 删除无效的scene
     * @param sceneList 无效的scenes
     */
    override fun removeStore(sceneList: List<Scene>) {
        // Clears the memory entries first, then deletes the same scenes from the DAO.
        removeCache(sceneList)
        //磁盘缓存也清除
        dao?.removeModelsByScene(sceneList)
    }
}
