/*
 * Supplies the prefetched page protocol for a home tab view model. It tries the host's shared data
 * first, then this tab's scene bean from V10HomeRepository, chosen by scene name or else by
 * position. A scene bean's protocol has its prefetch fields set to null when it is taken, and it
 * is written to BackupStore on a background task. initArgs stores the provider that
 * getDataFromMemoryCache checks first; until it runs, that step is skipped.
 */
package com.alibaba.wireless.home.v11.business.vm.tab

import android.os.Bundle
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.newb.vm.base.HomeMainTabVM
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v11.business.vm.BPageVM
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider
import com.alibaba.wireless.roc.store.BackupStore
import logging.TaskExecutor2

/**
 *
 * .好货 tab 页面业务vm
 */

class V11HaoHuoVM : HomeMainTabVM() {
    /**
     * Set only in initArgs; while null, getDataFromMemoryCache goes straight to the scene bean
     * lookup.
     */
    private var mProvider: IHomePageVMProvider? = null

    /**
     * A name match wins over position. For example, with three beans and no name match, position 2
     * returns the third bean, while position 3 or -1 returns null.
     */
    fun findHomeSceneBean(): HomeSceneBean? {
        val surgeon = surgeonFlag
        // When surgeonFlag supports this key, the lookup is handed to it and its result is
        // returned as is; the same pattern guards every method here.
        if (InstrumentAPI.support(surgeon,"3")){
            return surgeon!!.`surgeon$dispatch`("3" , arrayOf(this)) as HomeSceneBean?
        }
        val homeSceneBeans = V10HomeRepository.getInstance().homeSceneBeans
        for (sceneBean in homeSceneBeans) {
            if (getSceneName() == sceneBean.sceneName) {
                return sceneBean
            }
        }

        // The bounds check keeps an unset or stale position from indexing past the list.
        if (getPosition() >= 0 && getPosition() < homeSceneBeans.size) {
            return homeSceneBeans[getPosition()]
        }

        return null
    }

    /**
     * Checks the host's shared data, then this tab's own scene bean, and returns null if neither
     * has data.
     */
    override fun getDataFromMemoryCache(): Protocol? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon,"2")){
            return  surgeon!!.`surgeon$dispatch`("2" , arrayOf(this)) as Protocol?
        }
        //先找老板，如果取到直接用
        val provider = mProvider
        if (provider != null) {
            val vm = provider.providerHomePageVM()
            if (vm is BPageVM) {
                val homeShareData = vm.homeShareData
                // Once homeShareData exists, its prefetchProtocol is returned even when that is
                // null, so the scene bean is not consulted.
                if (homeShareData != null) {
                    return homeShareData.prefetchProtocol
                }
            }
        }


        //找自己，看自己是否能拿到数据，如果能先用 并销毁缓存 （ 忽略同步问题）
        val sceneBean = findHomeSceneBean()
        if (sceneBean != null && sceneBean.prefetchProtocol != null) {
            val cacheProtocol = sceneBean.prefetchProtocol
            // Both prefetch fields on the bean are set to null before returning; the local
            // cacheProtocol keeps the value for the cache write and the return.
            sceneBean.setPrefetchLayoutProtocol(null)
            sceneBean.setPrefetchProtocolObj(null)

            // The BackupStore write runs on TaskExecutor2, so this method returns before the write
            // finishes.
            TaskExecutor2.getInstance().execute(Runnable { putProtocolToCache(this@V11HaoHuoVM, cacheProtocol) })

            return cacheProtocol
        }


        return null
    }

    /**
     * Runs the base setup first, then fills the subclass fields; mProvider is set last.
     */
    fun initArgs(bundle: Bundle?, cache: ProtocolCache, str: String, position: Int, provider: IHomePageVMProvider) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon,"1")){
            surgeon!!.`surgeon$dispatch`("1" , arrayOf(this, bundle, cache, str, position , provider))
        }else{
            super.initArgs(bundle, cache, str, position)
            protocolCache = cache
            this.subBiz = str
            setPosition(position)
            initParamsArgs(bundle)
            mProvider = provider
        }
    }

    companion object{
        @Transient
        private var surgeonFlag : ISurgeon? = null

        const val TAG = "V11HaoHuoVM"

        /**
         * Stores under the view model's scene name; protocol may be null.
         */
        fun putProtocolToCache(vm:V11HaoHuoVM, protocol: Protocol?){
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon,"4")){
                surgeon!!.`surgeon$dispatch`("4" , arrayOf(vm, protocol))
            }else{
                BackupStore.getInstance().putCache(vm.getSceneName(), protocol)
            }
        }
    }
}
