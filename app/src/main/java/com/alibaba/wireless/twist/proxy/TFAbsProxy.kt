/*
 * Invocation handler base: for onCanceled, trigger, onSucceed and onFailed it first calls the
 * subclass's own method with the first argument as a string, then forwards every call to the
 * wrapped target and returns its result.
 */
package com.alibaba.wireless.twist.proxy

import com.alibaba.wireless.twist.core.Trigger
import com.alibaba.wireless.twist.core.UploadListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

abstract class TFAbsProxy(private val target: Any) : InvocationHandler, UploadListener, Trigger {

    @Throws(Throwable::class)
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        when (method?.name) {
            "onCanceled" -> {
                onCanceled(args?.get(0).toString())
            }
            "trigger" -> {
                // A second argument that is not a Map arrives as null.
                trigger(args?.get(0).toString(), args?.get(1) as? Map<String, String>)
            }
            "onSucceed" -> {
                onSucceed(args?.get(0).toString())
            }
            "onFailed" -> {
                onFailed(args?.get(0).toString())
            }
        }

        // a proxy passes null args for methods without parameters
        return if (args == null) method?.invoke(target) else method?.invoke(target, *args)
    }
}
