/*
 * Contract for registering recommendation lifecycle listeners and removing them by name.
 */
package com.alibaba.wireless.guess.cyberv2.lifecycle

interface RecommendLifecycle {

    fun addLifecycleListener(listener: RecommendLifecycleListener)

    fun removeListener(listenerName: String)
}
