/*
 * Feeds the tab's page protocol to a listener and serves a cached protocol. dealPageProtocolInner
 * fails on a missing protocol or one without components, reports success otherwise, and calls
 * loadExtraComponent for every non-null protocol. getDataFromMemoryCache first asks the page VM
 * from the provider set through setHomePageVMProvider. If that yields no shared data, it falls
 * back to the repository scene bean's one-time prefetch.
 */
package com.alibaba.wireless.home.v11.custom.vm

import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.datasource.ExtraProtocolInfo
import com.alibaba.wireless.home.datasource.IHomeProtocolDataListener
import com.alibaba.wireless.home.newb.vm.base.HomeMainTabVM
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.homebase.vm.IHomePageVMProvider
import com.alibaba.wireless.roc.store.BackupStore
import logging.TaskExecutor2

class V11TocRecTabVM : HomeMainTabVM() {
    private var mProvider: IHomePageVMProvider? = null
    override fun dealPageProtocolInner(
        protocol: Protocol?,
        listener: IHomeProtocolDataListener
    ) {
        if (protocol == null) {
            listener.onRequestFail("pageProtocol null ")
            return
        }
        // The expression is true both when component is null and when it is empty, so either case
        // reports failure.
        if (protocol.component?.isEmpty() != false) {
            listener.onRequestFail("component is Empty")
        } else {
            listener.onRequestSuccess(ExtraProtocolInfo(true), protocol)
        }
        // Runs after both the failure and the success branch.
        loadExtraComponent(protocol, listener)
    }

    override fun getDataFromMemoryCache(): Protocol? {
        val innerProvider = mProvider
        if (innerProvider != null) {
            val homePageVM = innerProvider.providerHomePageVM()
            if (homePageVM is CPageVM) {
                val homeShareData = homePageVM.homeShareData
                // Returns the shared data's prefetch even when it is null, so the repository
                // fallback is skipped whenever a CPageVM with share data exists.
                if (homeShareData != null) return homeShareData.prefetchProtocol
            }
        }
        val homeSceneBean = V10HomeRepository.homeSceneBean2C
        if (homeSceneBean != null && homeSceneBean.prefetchProtocol != null) {
            val protocol = homeSceneBean.prefetchProtocol
            // Clearing both prefetch objects makes the next call fall through to null. The local
            // reference still holds the protocol for the backup write below.
            homeSceneBean.setPrefetchLayoutProtocolObj(null)
            homeSceneBean.setPrefetchProtocolObj(null)
            // the prefetched protocol is consumed once; keep it as the scene's backup cache
            TaskExecutor2.getInstance().execute {
                BackupStore.getInstance().putCache(getSceneName(), protocol)
            }
            return protocol
        }
        return null
    }

    companion object {
        const val TAG: String = "V11TocRecTabVM"
    }

    fun setHomePageVMProvider(provider: IHomePageVMProvider) {
        mProvider = provider
    }
}
