/*
 * Adds a timestamp to Component, defaulting to -1. Construction goes through the map constructor,
 * so the spm fields and id fill the same way. toString appends timestamp as an unquoted number.
 * Equality and hashing are inherited, so timestamp never affects them.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.component

/**
 * 带时间戳的组件事件。
 */
open class ComponentEvent  : Component {
    var timestamp: Long = -1

    /**
     * timestamp has a default but spmMap does not, so omitting timestamp requires named arguments.
     */
    constructor(timestamp: Long = -1 , spmMap : Map<String, String>, id: String?) : super(spmMap = spmMap, id = id) {
        this.timestamp = timestamp
    }
    override fun toString(): String {

        return "{\"id\":\"${this.id}\", \"name\":\"${this.name}\", \"desc\":\"${this.desc}\", \"spmA\":\"${this.spmA}\", \"spmAVersion\":\"${this.spmAVersion}\", "
            .plus("\"spmB\":\"${this.spmB}\", \"spmBVersion\":\"${this.spmBVersion}\", ")
            .plus("\"spmC\":\"${this.spmC}\", \"spmCVersion\":\"${this.spmCVersion}\", ")
            .plus("\"spmD\":\"${this.spmD}\", \"spmDVersion\":\"${this.spmDVersion}\", ")
            .plus("\"arg1\":\"${this.arg1}\", ")
            .plus("\"timestamp\":${this.timestamp}")
            .plus("}")
    }
}
