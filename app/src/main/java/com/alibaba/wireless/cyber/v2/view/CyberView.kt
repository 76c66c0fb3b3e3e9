/*
 * Lifecycle callbacks a Cyber view receives: create, resume, pause, destroy.
 */
package com.alibaba.wireless.cyber.v2.view

interface CyberView {
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onDestroy()
}
