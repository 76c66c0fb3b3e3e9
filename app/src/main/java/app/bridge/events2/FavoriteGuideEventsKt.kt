/*
 * Adds error and result extension functions to IMegaFavoriteGuideResultListenerEvents. Both bodies
 * are empty, so calls do nothing.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.FavoriteGuideResultData
import com.taobao.android.abilityidl.abilitynative.IMegaFavoriteGuideResultListenerEvents

fun IMegaFavoriteGuideResultListenerEvents.notifyError(result: ErrorResult) {

}

fun IMegaFavoriteGuideResultListenerEvents.notifyResult(result: FavoriteGuideResultData) {

}
