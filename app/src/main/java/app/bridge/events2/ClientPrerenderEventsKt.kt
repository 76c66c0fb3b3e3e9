/*
 * Adds error and attach-detail extension functions to
 * IMegaClientPrerenderAddPrerenderAttachEvents. Both bodies are empty, so calls have no effect.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.ClientPrerenderPrerenderAttachDetail
import com.taobao.android.abilityidl.abilitynative.IMegaClientPrerenderAddPrerenderAttachEvents

fun IMegaClientPrerenderAddPrerenderAttachEvents.notifyError(result: ErrorResult) {

}

fun IMegaClientPrerenderAddPrerenderAttachEvents.notifyAttachDetail(result: ClientPrerenderPrerenderAttachDetail) {

}
