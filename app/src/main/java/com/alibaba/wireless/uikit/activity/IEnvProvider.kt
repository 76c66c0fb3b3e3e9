/*
 * Declares a read-only, nullable Environment that implementers expose to callers.
 */
package com.alibaba.wireless.uikit.activity

import com.alibaba.wireless.uikit.Environment

interface IEnvProvider {
    val env: Environment?
}
