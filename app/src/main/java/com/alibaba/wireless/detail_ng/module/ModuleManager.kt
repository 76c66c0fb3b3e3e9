/*
 * Fills a page's task list with its modules in two passes, one when navigation starts with the
 * launching intent and one when the page is created. Both functions append to the list returned by
 * detailContext.detailController.getTaskList(), so the order of the add calls is the order of the
 * modules in the list, and calling a function twice appends a second set. Either function can be
 * diverted entirely through the surgeon flag, in which case nothing is added.
 */
package com.alibaba.wireless.detail_ng.module

import android.content.Intent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.abtest.digipv.DigIPVABConfig
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.idle.H5SkuModule
import com.alibaba.wireless.detail_ng.module.idle.WTODModule
import com.alibaba.wireless.detail_ng.module.nav.CyberRenderModule
import com.alibaba.wireless.detail_ng.module.nav.HandleParamModule
import com.alibaba.wireless.detail_ng.module.nav.MtopModule
import com.alibaba.wireless.detail_ng.module.nav.PreRenderModule
import com.alibaba.wireless.detail_ng.module.netdata.H5EventModule
import com.alibaba.wireless.detail_ng.module.netdata.LightOrderDataModule
import com.alibaba.wireless.detail_ng.module.netdata.OfferFilterModule
import com.alibaba.wireless.detail_ng.module.netdata.ProcessDataModule
import com.alibaba.wireless.detail_ng.module.netdata.UTModule
import com.alibaba.wireless.detail_ng.module.oncreate.DigIPVModule
import com.alibaba.wireless.detail_ng.module.oncreate.InitViewModule
import com.alibaba.wireless.detail_ng.module.oncreate.InsideInitViewModule
import com.alibaba.wireless.detail_ng.module.performance.PerformanceModule

object ModuleManager {

    /**
     * One flag for the whole object, checked at the start of registerModuleOnNav with key "1" and
     * registerModuleOnCreate with key "2".
     */
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Appends six modules; HandleParamModule is the only one that receives the intent.
     */
    fun registerModuleOnNav(detailContext: DetailContext, intent: Intent) {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this, detailContext, intent))
            return
        }

        detailContext.detailController.getTaskList().add(HandleParamModule(detailContext, intent))
        detailContext.detailController.getTaskList().add(MtopModule(detailContext))
        detailContext.detailController.getTaskList().add(ProcessDataModule(detailContext))
        detailContext.detailController.getTaskList().add(PreRenderModule(detailContext))
        detailContext.detailController.getTaskList().add(OfferFilterModule(detailContext))
        detailContext.detailController.getTaskList().add(CyberRenderModule(detailContext))
    }

    /**
     * Appends seven modules, or eight when the AB check at the end passes.
     */
    fun registerModuleOnCreate(detailContext: DetailContext) {
        val surgeon = `$surgeonFlag`

        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any>(this, detailContext))
            return
        }

        // Exactly one of the two view-initialising modules is added, chosen by
        // detailContext.isInside.
        if (detailContext.isInside) {
            detailContext.detailController.getTaskList().add(InsideInitViewModule(detailContext))
        } else {
            detailContext.detailController.getTaskList().add(InitViewModule(detailContext))
        }
        detailContext.detailController.getTaskList().add(UTModule(detailContext))
        detailContext.detailController.getTaskList().add(H5EventModule(detailContext))
        detailContext.detailController.getTaskList().add(PerformanceModule(detailContext))
        detailContext.detailController.getTaskList().add(LightOrderDataModule(detailContext))
        // H5SkuModule is a component of the page state; its stages follow this page's modules.
        detailContext.detailController.getTaskList().add(object : EmptyModule(detailContext) {
            // Built on first use by any of the four overrides, from detailContext.pageState as it
            // is at that moment; the other stages keep EmptyModule's empty behaviour.
            val h5Sku by lazy { H5SkuModule(detailContext.pageState) }
            override fun runInCreate() = h5Sku.prepare()
            override fun runInNetDataFinish() = h5Sku.onDataReady()
            override fun runInResume() = h5Sku.onResume()
            override fun runInDestroy() = h5Sku.release()
        })
        detailContext.detailController.getTaskList().add(WTODModule(detailContext))
        // DigIPVModule goes last and only when DigIPVABConfig.isEnable() returns true at create
        // time.
        if (DigIPVABConfig.isEnable()) detailContext.detailController.getTaskList().add(DigIPVModule(detailContext))
    }
}
