/*
 * Turns a Dinamic event whose data is a list into a BottomFloatEvent on the default EventBus,
 * using the first element as the key and the second as the value.
 */
package com.alibaba.wireless.detail_dx.bottomfloat

import android.view.View

import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler

import de.greenrobot.event.EventBus

class PostBottomFloatEventHandler : AbsDinamicEventHandler() {
    override fun handleEvent(
        view: View?,
        module: String?,
        data: Any?,
        org: Any?,
        dinamicContext: Any?
    ) {
        super.handleEvent(view, module, data, org, dinamicContext)
        if (data is List<*>) {
            if (data.isNotEmpty()) {
                val key = data[0].toString()
                // A missing second element gives the text "null" rather than a null value, because
                // toString is called on the nullable result.
                val value = data.getOrNull(1).toString()
                EventBus.getDefault().post(BottomFloatEvent(key, value))
            }
        }
    }
}
