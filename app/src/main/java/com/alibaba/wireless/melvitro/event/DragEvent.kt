/*
 * Carries a context and an action string, with constants for refresh and destroy.
 */
package com.alibaba.wireless.melvitro.event

import android.content.Context

class DragEvent(val mContext: Context, val action: String) {

companion object {
    val EVENT_REFRESH: String = "refresh"
    val EVENT_DESTROY: String = "destroy"
}

}
