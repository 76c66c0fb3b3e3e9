/*
 * Supplies a Java-static onError that ignores both its callback and its result, so errors passed
 * to it are dropped.
 */
package ability.callback

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback

object MegaAbilityCallbackDefaults {
    // Default error handling does nothing.
    @JvmStatic
    fun onError(callback: IMegaAbilityCallback?, result: ErrorResult) {

    }
}
