/*
 * Page-scoped store that joins keyed LiveData values, an EventBus and a list of child lifecycle
 * observers under one lifecycle. The owner's onCreate supplies the LifecycleOwner used for
 * observing, and its onDestroy forwards destruction to the children and then empties the data and
 * sticky events.
 */
package com.alibaba.wireless.uikit

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.alibaba.wireless.uikit.internal.IDataRepository
import com.alibaba.wireless.uikit.internal.IEventTarget

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.HashMap

/**
 *
 * 每一个环境都是一个生命周期
 */

class Environment : DefaultLifecycleObserver, IDataRepository , IEventTarget{

    /**
     * Children added through addObserver; only onDestroy is forwarded to them.
     */
    val observers = ArrayList<DefaultLifecycleObserver>()
    /**
     * One LiveData per key, created by setData.
     */
    val dataMap = HashMap<String,MutableLiveData<Any>>()
    val eventBus = EventBus()

    /**
     * Null until onCreate runs; observe requires it, so observing before onCreate throws.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /// 把给的生命周期添加到自己的生命周期中去，这样他就可以维护生命时间
    public fun addObserver(observer: DefaultLifecycleObserver) {
        observers.add(observer)
    }

    /**
     * Returns null both for a missing key and for a stored null; the cast is unchecked, so a wrong
     * T fails only where the caller uses the value.
     */
    override fun <T> getData(s: String):T? {
        return if (dataMap.containsKey(s)) {
            dataMap[s]?.value as T
        } else {
            null
        }
    }

    /**
     * Unknown keys are ignored silently, so a key must be set with setData before it can be
     * observed.
     */
    override fun observe(s: String, observer: Observer<Any>) {
        if (dataMap.containsKey(s)) {
            dataMap[s]?.observe(lifecycleOwner!!, observer)
        }

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        lifecycleOwner = owner;
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // ZViewModel instances unregister from the bus inside this loop.
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.onDestroy(owner)
        }
        observers.clear()
        dataMap.clear()
        eventBus.removeAllStickyEvents()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Uses LiveData setValue, which must run on the main thread.
     */
    override fun <T> setData(s: String, o: T) {
        if (dataMap.containsKey(s)) {
            dataMap[s]?.value = o
        } else {
            val liveData = MutableLiveData<Any>()
            liveData.value = o
            dataMap.put(s,liveData)
        }
    }

    /**
     * Unlike setData, never creates a key, so updates to unset keys are dropped.
     */
    override fun <T> updateData(s: String, o: T) {
        if (dataMap.containsKey(s)) {
            dataMap[s]?.value = o
        }
    }

    override fun removeObserver(s: String, observer: Observer<Any>) {
        if (dataMap.containsKey(s)) {
            dataMap[s]?.removeObserver(observer)
        }
    }

    override fun postEvent(o: Any) {
        eventBus.post(o)
    }

    override fun postStickyEvent(o: Any) {
        eventBus.postSticky(o)
    }

    /**
     * Skipping already registered objects avoids EventBus rejecting a second registration.
     */
    override fun register(o: Any) {
        if (eventBus.isRegistered(o)) {
            return
        }
        eventBus.register(o)
    }

    override fun unregister(o: Any) {
        eventBus.unregister(o)
    }
}
