/*
 * Carries the details of one failed network call: API name, error code and description, request
 * parameters, eagleId and extra text. OrderSLSLog.log copies each of these six nullable fields
 * into its report map under a key of the same name.
 */
package com.alibaba.wireless.orderlistV2.track

class SLSNetErrorInfo {
    var apiName: String? = null
        get() = field
        set(value) {
            field = value
        }

    var errorCode: String? = null
        get() = field
        set(value) {
            field = value
        }

    var errorDescription: String? = null
        get() = field
        set(value) {
            field = value
        }

    var requestParams: String? = null
        get() = field
        set(value) {
            field = value
        }

    var eagleId: String? = null
        get() = field
        set(value) {
            field = value
        }

    var extra: String? = null
        get() = field
        set(value) {
            field = value
        }
}
