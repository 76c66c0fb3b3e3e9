/*
 * A lazily initialized registry that keys objects either by class alone or by class plus a string
 * identifier. costlyIdempotentOperation creates both concurrent maps, and it must run before any
 * register or get, since the lateinit fields are unset until then.
 */
package com.taobao.message.container.config.base

import com.taobao.message.kit.core.BaseLazySingleInstance
import java.util.concurrent.ConcurrentHashMap

open class BaseContainer : BaseLazySingleInstance<BaseContainer>() {

    private lateinit var mMap: MutableMap<Class<*>, MutableMap<String, Any>>
    private lateinit var mSimpleMap: MutableMap<Class<*>, Any>

    override fun costlyIdempotentOperation(): BaseContainer {
        this.mMap = ConcurrentHashMap(16)
        this.mSimpleMap = ConcurrentHashMap(8)
        return this
    }

    /**
     * register will auto create map
     */
    fun <T> register(clazz: Class<in T>, identifier: String, repository: T) {

        // The per-class inner map is created on first registration. A null repository still leaves
        // that empty inner map behind.
        var mapTmp = mMap[clazz]
        if (mapTmp == null) {
            mapTmp = ConcurrentHashMap(2)
            mMap[clazz] = mapTmp
        }
        repository?.let {
            mapTmp[identifier] = it
        }
    }

    fun <T> get(clazz: Class<T>, identifier: String): T? {
        mMap[clazz]?.let {
            try {
                // The cast is unchecked because of type erasure, so a mismatched type surfaces at
                // the caller rather than here. Unknown classes and identifiers give null.
                return it[identifier] as T?
            }catch (e:Exception){
                e.printStackTrace()
            }
            return null
        }
        return null
    }

    fun <T> get(clazz: Class<T>): T? {
        return mSimpleMap[clazz] as T?
    }

    fun <T> register(clazz: Class<in T>, repository: T) {
        repository?.let {
            mSimpleMap[clazz] = it
        }
    }


    fun unregister(clazz: Class<*>, identifier: String) {
        mMap[clazz]?.remove(identifier)
    }
}
