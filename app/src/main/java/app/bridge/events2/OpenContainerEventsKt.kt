/*
 * Adds app-info-loaded and error extension functions to
 * IMegaOpenContainerLoadAppInfoCallbackEvents. Both bodies are empty, so calls have no effect.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.OpenContainerLoadAppInfoResult
import com.taobao.android.abilityidl.abilitynative.IMegaOpenContainerLoadAppInfoCallbackEvents

fun IMegaOpenContainerLoadAppInfoCallbackEvents.notifyAppInfoLoaded(result: OpenContainerLoadAppInfoResult) {

}

fun IMegaOpenContainerLoadAppInfoCallbackEvents.notifyError(result: ErrorResult) {

}
