/*
 * Groups nine optional strings and an optional string-to-string map, all mutable and null by
 * default.
 */
package com.alibaba.wireless.detail_flow.model

/**
 * Equality, hashing and copy use all ten constructor properties, including urlParams.
 */
data class OfferDetailParams(var offerId: String? = null, var sk: String? = null, var bizSrc: String? = null,
                             var scene: String? = null, var sceneFrom: String? = null, var navUrl: String? = null, var urlParams: Map<String, String>? = null, var searchKeyword: String? = null,var tab: String? = null, var showType: String? = null)
