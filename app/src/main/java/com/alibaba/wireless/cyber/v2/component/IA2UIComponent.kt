/*
 * Declares how a component builds an A2UIPayload for a surface id; the result may be null.
 */
package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import com.alibaba.wireless.cyber.v2.model.Component

interface IA2UIComponent {
    fun buildA2UIPayload(context: Context, surfaceId: String, component: Component): A2UIPayload?
}
