/*
 * MtopUtil fills data from the response body's data key, and it stays null when that key cannot be
 * read.
 */
package com.alibaba.wireless.cbukmmcommon.network

import kotlinx.serialization.json.JsonElement

/**
 * 原返回的data data包装
 */
public class BaseData {
    public var data: JsonElement? = null
    override fun toString(): String {
        return "BaseData [data = ${data}]"
    }
}
