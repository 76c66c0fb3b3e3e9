/*
 * Holds one nullable parameter map, and its accessors only read and write the field.
 */
package com.alibaba.wireless.orderlistV2.track

class SLSBean {
    var params: HashMap<String,String>? = null
        get() = field
        set(value){
            field = value
        }
}
