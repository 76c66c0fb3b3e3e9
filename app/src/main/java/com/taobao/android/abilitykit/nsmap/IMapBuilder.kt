/*
 * Contract for building a string-keyed map of T values for a namespace.
 */
package com.taobao.android.abilitykit.nsmap

interface IMapBuilder<T> {
    /**
     * 构建某命名空间下类型的Map
     */
     fun buildMap(): Map<String, T>
}
