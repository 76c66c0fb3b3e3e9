/*
 * Forwards each kind of ability result (execute, error, finish or executing) unchanged to the one
 * listener given at construction. All four methods make the same onCallback call and differ only
 * in the parameter type. The class is open so that subclasses can add behaviour.
 */
package callback

import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.ExecutingResult
import com.alibaba.ability.result.FinishResult

/**
 * callback dispatcher
 */
open class CallbackDispatcher(@JvmField val listener: IOnCallbackListener) {

    /**
     * dispatch execute callback
     */
    fun dispatchExecute(result: ExecuteResult) {
        // The call is made directly, so the listener runs on the caller's thread.
        listener.onCallback(result)
    }

    /**
     * dispatch error callback
     */
    fun dispatchError(result: ErrorResult) {
        listener.onCallback(result)
    }

    /**
     * dispatch finish callback
     */
    fun dispatchFinish(result: FinishResult) {
        listener.onCallback(result)
    }

    /**
     * dispatch executing callback
     */
    fun dispatchExecuting(result: ExecutingResult) {
        listener.onCallback(result)
    }
}
