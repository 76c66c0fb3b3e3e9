package com.alibaba.wireless.cbukmmcommon.network

/**
 * A parsed mtop response: its response code, its message and its "data" part; each stays null
 * when the response had none.
 */
public class BaseResponse {
    public var code: Int? = null
    public var msg: String? = null
    public var data: BaseData? = null

    override fun toString(): String {
        return "BaseResponse [code = ${code}, msg = ${msg}, data = ${data}]"
    }
}
