/*
 * When garbage collection finalizes this dispatcher, it posts an InternalResult with code 99 to
 * the listener through MegaUtils.postRunnable, so the listener is not called on the finalizer
 * thread.
 */
package callback

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.result.InternalResult

/**
 * support finalize when callback listener is not empty
 */
class FinalizingCallbackDispatcher(@JvmField val callbackListener: IOnCallbackListener) : CallbackDispatcher(callbackListener) {

    @Throws(Throwable::class)
    protected fun finalize() {
        MegaUtils.postRunnable(-1L) {
            callbackListener?.onCallback(InternalResult(99))
        }

    }

}
