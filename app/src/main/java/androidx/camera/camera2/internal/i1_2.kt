/*
 * Bundles two callback implementations with three static helpers: an IntentFilter built from two
 * actions, a StringBuilder joining three strings in order, and a null-checked read from a
 * FlagTable boolean source.
 */
package androidx.camera.camera2.internal

import android.content.IntentFilter
import androidx.arch.core.util.Function
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate
import flags.FlagTable

/**
 * Serves as two unrelated callbacks: an arch Function and a CollectionUtil mapper (a status
 * update to its message code, as MessageEventListWrap maps deletes).
 */
class i1_2 : Function<Any?, Any?>, CollectionUtil.FuncMap<Any?, Any?> {
    /**
     * The argument is ignored and the result is always false.
     */
    override fun apply(totalCaptureResult: Any?): Any? {
        return false
    }

    override fun map(message: Any?): Any? {
        return (message as NtfMessageStatusUpdate).code
    }

    companion object {
        @JvmStatic
        fun a(action1: String, action2: String): IntentFilter {
            val filter = IntentFilter()
            filter.addAction(action1)
            filter.addAction(action2)
            return filter
        }

        @JvmStatic
        fun b(prefix: String, value: String, suffix: String): StringBuilder {
            return StringBuilder().append(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun c(
            source: FlagTable.BooleanSource, field: Int, message: String
        ): Boolean {
            return source[field]
                ?: throw NullPointerException("$message must not be null")
        }
    }
}
