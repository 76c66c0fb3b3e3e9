/*
 * Hands out one lazily created instance each of AutoDetectService, OcrShopService and
 * RegularFilterService, stored in this object for later calls. Each getter first lets the
 * instrumentation hook supply the service. Otherwise it builds the service on the first call and
 * returns the stored one from then on.
 */
package com.alibaba.wireless.divine_imagesearch.service

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

object PltCamServiceManager {
    
   private var autoDetectService: PltCamService? = null
   private var ocrShopService: PltCamService? = null
   private var regularFilterService: PltCamService? = null
   fun getService(): PltCamService {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as PltCamService
        }
        // The field is only written here, so the !! below cannot fail once this assignment has
        // run.
        if (autoDetectService == null) {
            autoDetectService = AutoDetectService()
        }
        return autoDetectService!!
    }

    fun getOcrService(): PltCamService {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this)) as PltCamService
        }
        if (ocrShopService == null) {
            ocrShopService = OcrShopService()
        }
        return ocrShopService!!
    }

    fun getRegularFilterService(): PltCamService {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as PltCamService
        }
        if (regularFilterService == null) {
            regularFilterService = RegularFilterService()
        }
        return regularFilterService!!
    }

    /**
     * Consulted by every getter before any instance is created.
     */
    private var surgeonFlag: ISurgeon? = null
}
