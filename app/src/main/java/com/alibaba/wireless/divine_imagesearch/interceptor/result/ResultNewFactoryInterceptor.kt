/*
 * Follows the same flow as ResultSimilarInterceptor but tags the intent with capture_type 1 before
 * navigating.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.result

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ResultNewFactoryInterceptor : ResultSimilarInterceptor() {

    override fun navTo() {
        if (InstrumentAPI.support(ResultNewFactoryInterceptor.`$surgeonFlag`, "1")) {
            ResultNewFactoryInterceptor.`$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        // The extra must be added before super.navTo() so the navigation carries it.
        mIntent.putExtra("capture_type", 1)

        super.navTo()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
