/*
 * Holds one process-wide offer id string, empty until set, read and written under the object's
 * lock.
 */
package com.alibaba.wireless.home.newb.v2.util

object ZhuCaiInsertCardOfferId {
    @Volatile
    private var offerId: String = ""

    var string: String
        get() {
            synchronized(this) { return offerId }
        }
        set(value) {
            synchronized(this) { offerId = value }
        }
}
