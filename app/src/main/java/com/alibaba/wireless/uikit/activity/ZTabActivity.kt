/*
 * Reports a page skip for this activity once the base activity has been created.
 */
package com.alibaba.wireless.uikit.activity

import android.os.Bundle
import com.alibaba.wireless.ut.DataTrack

open class ZTabActivity : ZActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataTrack.getInstance().pageSkip(this)
    }
}
