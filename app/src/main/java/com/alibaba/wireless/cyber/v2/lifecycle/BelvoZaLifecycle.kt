/*
 * Lifecycle that builds on CyberViewLifecycle using the given context and reports its name as
 * "BelvoZaLifecycle".
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.context.CyberContext

class BelvoZaLifecycle(private val cyberContext: CyberContext) : CyberViewLifecycle(cyberContext), IBelvoZaLifecycle {
    override val name: String
        get() {
            return "BelvoZaLifecycle"
        }
}
