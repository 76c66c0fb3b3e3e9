/*
 * Wraps a ComponentProtocol in a DinamicX template item so the protocol can be read back later.
 * Equality ignores the protocol and accepts any DXTemplateItem.
 */
package com.alibaba.wireless.cyber.renderer

import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.taobao.android.dinamicx.template.download.DXTemplateItem

class CyberDXTemplateItem(private val protocol: ComponentProtocol) : DXTemplateItem() {

    val componentProtocol: ComponentProtocol
        get() {
            return protocol
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DXTemplateItem) {
            return false
        }

        if (this.name != null) {
            if (this.name != other.name) {
                return false
            }
        } else {
            if (other.name != null) {
                return false
            }
        }

        // Names already match here, either both null or equal, so fileVersion and version decide.
        return this.fileVersion == other.fileVersion && this.version == other.version
    }
}
