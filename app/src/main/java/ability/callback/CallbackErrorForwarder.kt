/*
 * Forwards every ability error to the given CallbackDispatcher; onError is final, so subclasses
 * can add callbacks but cannot change this forwarding.
 */
package ability.callback

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback
import callback.CallbackDispatcher

/**
 * 基础行为能力回调实现
 */
open class CallbackErrorForwarder(
    val callback: CallbackDispatcher
) : IAbilityCallback{

    final override fun onError(result: ErrorResult) {
        callback.dispatchError(result)
    }

}
