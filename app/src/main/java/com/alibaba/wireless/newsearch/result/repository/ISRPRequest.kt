/*
 * Declares each request field as a mutable property of an MTOP data object; implementing classes
 * give the values.
 */
package com.alibaba.wireless.newsearch.result.repository

import mtopsdk.mtop.domain.IMTOPDataObject

interface ISRPRequest : IMTOPDataObject {

    var API_NAME: String

    var VERSION: String

    var NEED_ECODE: Boolean

    var NEED_SESSION: Boolean

    var params: QuickSearchParams?

    var appId: String

    var isGray: String?

}
