/*
 * Declares two ways to report a native layout registration under a token, one adding a version and
 * name.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

interface ICyberNativeLifecycle {
    val name: String

    fun onRegister(token: String, version: String?, name: String, layout: Any)

    fun onRegister(token: String, layout: Any)
}
