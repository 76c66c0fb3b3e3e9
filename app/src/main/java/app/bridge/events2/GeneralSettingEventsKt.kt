/*
 * Adds change and error extension functions to IMegaGeneralSettingChangeListenerEvents. Both
 * bodies are empty, so calls have no effect.
 */
package app.bridge.events2

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.ability.GeneralSettingOnChangeData
import com.taobao.android.abilityidl.abilitynative.IMegaGeneralSettingChangeListenerEvents

fun IMegaGeneralSettingChangeListenerEvents.notifyChanged(result: GeneralSettingOnChangeData) {

}

fun IMegaGeneralSettingChangeListenerEvents.notifyError(result: ErrorResult) {

}
