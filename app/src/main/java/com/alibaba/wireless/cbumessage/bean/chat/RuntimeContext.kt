/*
 * Carries mutable runtime state: a Bundle that starts empty, so getBundle never returns null, and
 * an optional SGUBizLogic that stays null until setBizLogic is called.
 */
package com.alibaba.wireless.cbumessage.bean.chat

import android.os.Bundle
import com.alibaba.wireless.cbumessage.CBUMessage

class RuntimeContext {

    private var bundle: Bundle = Bundle()

    private var bizLogic: CBUMessage.SGUBizLogic? = null

    fun setBundle(bundle: Bundle) {
        this.bundle = bundle
    }

    fun getBundle(): Bundle {
        return bundle
    }

    fun setBizLogic(bizLogic: CBUMessage.SGUBizLogic?) {
        this.bizLogic = bizLogic
    }

    fun getBizLogic(): CBUMessage.SGUBizLogic? {
        return bizLogic
    }
}
