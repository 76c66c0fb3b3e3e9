/*
 * Supplies a main tab's protocol from a prefetched scene bean: it finds the bean whose scene name
 * matches this tab, or else the bean at the tab's position, and takes that bean's prefetched
 * protocol once by clearing it on the bean. The taken protocol is handed to BackupStore on
 * TaskExecutor2. As in the other view model, each method first defers to surgeonFlag when it
 * reports support for that method's index.
 */
package com.alibaba.wireless.home.newb.vm

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.newb.vm.base.HomeMainTabVM
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.roc.store.BackupStore
import logging.TaskExecutor2

class HaoHuoViewModelV2 : HomeMainTabVM() {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        private fun putProtocolToBackup(v:HaoHuoViewModelV2,protocol: Protocol?)
        {
            if(InstrumentAPI.support(surgeonFlag,"3")){
                surgeonFlag!!.`surgeon$dispatch`("3",arrayOf(v,protocol))
                return
            }
            // Stored in BackupStore under this view model's scene name.
            BackupStore.getInstance().putCache(v.getSceneName(), protocol)
        }
    }

    override fun getDataFromMemoryCache(): Protocol? {
        if(InstrumentAPI.support(surgeonFlag,"1")){
            return surgeonFlag!!.`surgeon$dispatch`("1",arrayOf(this)) as Protocol?
        }
        val sceneBean: HomeSceneBean? = findHomeSceneBean()
        if (sceneBean != null && sceneBean.prefetchProtocol != null) {
            val protocol: Protocol? = sceneBean.prefetchProtocol
            // Both prefetched fields are cleared, so a second call returns null instead of the
            // same prefetched protocol again.
            sceneBean.setPrefetchLayoutProtocolObj(null)
            sceneBean.setPrefetchProtocolObj(null)
            val task = Runnable { putProtocolToBackup(this, protocol) }
            // Backup storage runs on TaskExecutor2, so it does not delay returning the protocol to
            // the caller.
            TaskExecutor2.getInstance().execute(task)
            return protocol
        }
        return null
    }

    fun findHomeSceneBean(): HomeSceneBean? {
        if(InstrumentAPI.support(surgeonFlag,"2")){
            return surgeonFlag!!.`surgeon$dispatch`("2",arrayOf(this)) as HomeSceneBean?
        }
        val beans: List<HomeSceneBean> = V10HomeRepository.getInstance().getHomeSceneBeans()
        // A name match takes priority; e.g. with three beans and none matching, position 1 returns
        // beans[1], while position 3 or -1 returns null.
        for (bean in beans) {
            if (bean.sceneName == getSceneName()) {
                return bean
            }
        }
        val size: Int = beans.size
        if (getPosition() in 0 until size) {
            return beans[getPosition()]
        }
        return null
    }
}
