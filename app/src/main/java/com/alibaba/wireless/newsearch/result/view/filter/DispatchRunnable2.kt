package com.alibaba.wireless.newsearch.result.view.filter

import com.alipay.android.msp.utils.ExceptionUtils
import java.io.Serializable
import kotlin.jvm.internal.Ref

// returnType 选择要执行的任务：0 为筛选数据回调，其余为异常上报
class DispatchRunnable2(
    @JvmField val invocation: Any?,
    @JvmField val methodName: Serializable?,
    @JvmField val args: Serializable?,
    @JvmField val returnType: Int
) : Runnable {

    /**
     * The casts must match the returnType; a mismatched argument throws ClassCastException on the
     * thread that runs this.
     */
    override fun run() {
        when (returnType) {
            // Mode 0 gives the filter data callback the list and track info that both references
            // hold, as FilterDataConvert.createFilterData posts it.
            0 -> (invocation as Function2<Any?, Any?, Any?>).invoke(
                (methodName as Ref.ObjectRef<*>).element,
                (args as Ref.ObjectRef<*>).element
            )
            else -> ExceptionUtils.a(invocation as String, methodName as String, args as Throwable)
        }
    }
}
