/*
 * Adds extension functions to IMegaBroadcastEvents for listener-registration results, errors and
 * received events. Each body is empty, so calling one does nothing.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.BroadcastAddListenerEventResult
import com.taobao.android.abilityidl.ability.BroadcastEventResult
import com.taobao.android.abilityidl.abilitynative.IMegaBroadcastEvents

fun IMegaBroadcastEvents.notifyAddListenerResult(result: BroadcastAddListenerEventResult) {

}

fun IMegaBroadcastEvents.notifyError(result: ErrorResult) {

}

fun IMegaBroadcastEvents.notifyEvent(result: BroadcastEventResult) {

}
