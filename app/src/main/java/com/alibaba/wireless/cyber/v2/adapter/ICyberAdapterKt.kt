/*
 * Gives a template's fallback view type: its hashCode with the top byte set to 0x7E, the byte
 * getItemViewType produces for a new version-126 entry; the call is first offered to
 * `$surgeonFlag`.
 */
@file:JvmName("ICyberAdapterKt")

package com.alibaba.wireless.cyber.v2.adapter

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Template

const val VIEW_TYPE_DEFAULT: Int = Int.MAX_VALUE

fun getDefaultViewType(template: Template): Int {
    val instrumentType = "1"
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon, instrumentType)) {
        return surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(template))  as Int
    }
    // OR only adds bits, so hash 0x00123456 gives 0x7E123456.
    return (template.hashCode()) or 0x7e000000
}

private var `$surgeonFlag`: ISurgeon? = null
