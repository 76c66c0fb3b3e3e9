/*
 * Base rule holding an expected value string; status starts as "init" and verify results are
 * recorded through updateStatus.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.struct.Model

abstract class Rule(var value: String = ""): Model(), IRule {
    init {
        status.setValue("init")
    }

    fun updateStatus(status: String) {
        this.status.setValue(status)
    }
}
