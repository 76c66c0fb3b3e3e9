/*
 * Declares the notice-creation contract: createAdvance must be implemented, while sendAdvanceInfo
 * has an empty default, so an implementer that only validates can skip it.
 */
package com.alibaba.wireless.anchor.createlive.support.delegate

import com.alibaba.wireless.anchor.createlive.support.utils.SharedInfoNew
import com.alibaba.wireless.anchor.notice.CreatePreFeedParam
import com.alibaba.wireless.belrevia.Dog

interface IAdvanceLiveDelegate {
    companion object {
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }
    }

    fun createAdvance(info: VerifyInfo, sharedInfo: SharedInfoNew)
    fun sendAdvanceInfo(info: CreatePreFeedParam, sharedInfo: SharedInfoNew) {}
}
