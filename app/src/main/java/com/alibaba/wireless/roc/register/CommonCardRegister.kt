/*
 * Keeps a process-wide map from an integer card type to a supplier. Callers register a supplier
 * per type, and getCard asks that supplier for a card on each lookup. Types that were never
 * registered, or were registered with null, return null.
 */
package com.alibaba.wireless.roc.register

import com.alibaba.wireless.proxy.Supplier
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexCommonCard

/**
 * @desc 通用模板注册器
 */
class CommonCardRegister {


    companion object {
        private var registry: MutableMap<Int, Supplier<NativeComplexCommonCard<*>>?> =
            HashMap()

        /**
         * 注册
         *
         * @param type 指定type
         * @param next type对应的实现类
         */
        @JvmStatic
        fun registerCard(type: Int, next: Supplier<NativeComplexCommonCard<*>>?) {
            // Registering the same type again replaces its earlier supplier.
            registry[type] = next
        }

        @JvmStatic
        fun getCard(type: Int): NativeComplexCommonCard<*>? {
            return if (registry[type] == null) {
                null
            } else {
                registry[type]?.get()
            }
        }
    }


}
