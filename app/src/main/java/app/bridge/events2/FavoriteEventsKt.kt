/*
 * Adds error and result extension functions to IMegaFavoriteResultListenerEvents. Both bodies are
 * empty, so calls do nothing.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.FavoriteResultData
import com.taobao.android.abilityidl.abilitynative.IMegaFavoriteResultListenerEvents

fun IMegaFavoriteResultListenerEvents.notifyError(result: ErrorResult) {

}

fun IMegaFavoriteResultListenerEvents.notifyResult(result: FavoriteResultData) {

}
