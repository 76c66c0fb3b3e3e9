/*
 * Supplies the home tab's page protocol to HomeMainTabVM. It prefers a prefetched protocol held by
 * V10HomeRepository, then checks whatever protocol arrives before telling the listener.
 * getDataFromMemoryCache uses up the prefetched protocol and saves a backup copy in the
 * background. dealPageProtocolInner reports failure or success and then loads extra components.
 */
package com.alibaba.wireless.home.v10.vm

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.newb.vm.base.HomeMainTabVM
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.roc.store.BackupStore
import logging.TaskExecutor2

class HomeTocRecVM : HomeMainTabVM() {
    override fun getDataFromMemoryCache(): Protocol? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Protocol?
        }
        val homeSceneBean2C: HomeSceneBean? = V10HomeRepository.homeSceneBean2C
        // Without a repository bean there is no cached protocol, and the method returns null.
        homeSceneBean2C?.let {
            val pageProtocol = homeSceneBean2C.prefetchProtocol
            if (pageProtocol != null) {
                // Clearing both prefetch objects lets the prefetched protocol be used only once; a
                // second call returns null unless something sets it again.
                homeSceneBean2C.setPrefetchLayoutProtocolObj(null)
                homeSceneBean2C.setPrefetchProtocolObj(null)
                // Keep the prefetched protocol as backup cache off the calling thread
                TaskExecutor2.getInstance().execute {
                    val lambdaSurgeon = `$surgeonFlag`
                    if (InstrumentAPI.support(lambdaSurgeon, "3")) {
                        lambdaSurgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, pageProtocol))
                        return@execute
                    }
                    // Stored under this view model's scene name on TaskExecutor2, so the protocol
                    // may be returned before the backup write ends.
                    BackupStore.getInstance().putCache(getSceneName(), pageProtocol)
                }
                return pageProtocol
            }
        }
        return null
    }

    override fun dealPageProtocolInner(pageProtocol: Protocol?, listener: IHomeProtocolDataListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, pageProtocol, listener))
            return
        }
        // A null protocol fails at once and skips the extra component load.
        if (pageProtocol == null) {
            listener.onRequestFail("pageProtocol null ")
        } else {
            val component = pageProtocol.getComponent()
            // A null component list and an empty one both count as failure.
            if (component == null || component.isEmpty()) {
                listener.onRequestFail("component is Empty")
            } else {
                var extraProtocolInfo = ExtraProtocolInfo(true)
                listener.onRequestSuccess(extraProtocolInfo, pageProtocol);
            }
            // Runs for any non-null protocol, including one whose empty component list was already
            // reported as a failure.
            loadExtraComponent(pageProtocol, listener)
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
