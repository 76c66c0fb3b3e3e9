/*
 * Lazily creates one PltCamAutoDetectService and returns it to every caller, so all handlers share
 * one session.
 */
package autodetect

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.scan.autodetect.service.PltCamService

object PltCamServiceHolder {
    private var surgeonFlag: ISurgeon? = null

    private var service: PltCamAutoDetectService? = null
    fun getService(): PltCamService {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as PltCamService
        }
        // The new instance has no session until preCreateTask runs, so process does nothing before
        // that.
        if (service == null) {
            service = PltCamAutoDetectService()
        }
        return service as PltCamService
    }
}
