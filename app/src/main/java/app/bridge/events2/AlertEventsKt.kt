/*
 * Adds four extension functions to IMegaAlertEvents, one per alert outcome: confirmed, cancelled,
 * failed and dismissed. Each body is empty, so a call has no effect.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.AlertConfirmInfo
import com.taobao.android.abilityidl.abilitynative.IMegaAlertEvents

fun IMegaAlertEvents.notifyConfirmed(result: AlertConfirmInfo) {

}

fun IMegaAlertEvents.notifyCancelled(result: AlertConfirmInfo) {

}

fun IMegaAlertEvents.notifyFailed(result: ErrorResult) {

}

fun IMegaAlertEvents.notifyDismissed(result: AlertConfirmInfo) {

}
