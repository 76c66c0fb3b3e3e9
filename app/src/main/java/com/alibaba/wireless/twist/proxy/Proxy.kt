/*
 * Wraps cards and triggers in JDK dynamic proxies whose handler is an instance of the class
 * registered through setProxy, and returns the original object when no class is set or creation
 * throws. Proxies are built lazily and cached by key, so later targets with the same key get the
 * first proxy.
 */
package com.alibaba.wireless.twist.proxy

import com.alibaba.wireless.twist.cards.TFAbsCard
import com.alibaba.wireless.twist.core.TFLog
import com.alibaba.wireless.twist.core.Trigger
import com.alibaba.wireless.twist.core.UploadListener

object Proxy {

    /**
     * 设置Proxy类
     */
    fun setProxy(tfProxyClass: Class<out TFAbsProxy?>) {
        mTFProxyClass = tfProxyClass
        TFLog.d("Proxy", "set proxy: ${tfProxyClass.name}")
    }

    internal fun getCardProxy(card: TFAbsCard): UploadListener {
        return try {
            // Uses the interfaces of the card's superclass; a null proxy fails the non-null cast
            // and falls into the catch.
            card.javaClass.superclass?.let { getProxyInstance(card.name(), card, it) } as UploadListener
        } catch (e: Exception) {
            card
        }
    }

    internal fun getTriggerProxy(trigger: Trigger): Trigger {
        return try {
            getProxyInstance("trigger", trigger) as Trigger
        } catch (e: Exception) {
            trigger
        }
    }

    private var mLocalProxy: MutableMap<String, java.lang.reflect.Proxy?>? = null
    private var mTFProxyClass: Class<out TFAbsProxy?>? = null

    private fun getProxyInstance(key: String, target: Any, javaClass: Class<out Any?> = target.javaClass): java.lang.reflect.Proxy? {
        if (mTFProxyClass == null) {
            return null
        }
        if (mLocalProxy == null) {
            mLocalProxy = HashMap()
        }

        val mLocalProxy = mLocalProxy!!
        if (mLocalProxy[key] == null) {
            // Requires a public constructor taking one Object parameter; otherwise getConstructor
            // throws and callers get the unwrapped object.
            val instance = mTFProxyClass!!.getConstructor(Any::class.java).newInstance(target) as TFAbsProxy
            mLocalProxy[key] = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, javaClass.interfaces, instance) as java.lang.reflect.Proxy
        }

        return mLocalProxy[key]
    }
}
