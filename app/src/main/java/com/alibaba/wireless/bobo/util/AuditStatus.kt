/*
 * Lists the audit states, each paired with a lowercase string in type.
 */
package com.alibaba.wireless.bobo.util

enum class AuditStatus(val type:String){
    AUDITING("auditing"),
    PASS("pass"),
    NOPASS("nopass"),
    UNKNOW("unknow")
}
