/*
 * MTOP response payload that carries a single mutable url string.
 */
package com.alibaba.wireless.search.request.feedback

import mtopsdk.mtop.domain.IMTOPDataObject

data class FeedBackRouterResponseData(
    var url: String
) : IMTOPDataObject
