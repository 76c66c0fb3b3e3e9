/*
 * Holds the fields describing one failed network call, all null until set.
 */
package com.alibaba.wireless.shop.ext

class SLSNetErrorInfo {
    var apiName: String? = null
    var errorCode: String? = null
    var errorDescription: String? = null
    var requestParams: String? = null
    var eagleId: String? = null
    var extra: String? = null
}
