package com.alibaba.wireless.flipper.protocol

/**
 * The lifecycle steps that the engine hands down to its view holders and their cards, as an
 * activity goes through them.
 */
interface ILifecycle {
    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}
