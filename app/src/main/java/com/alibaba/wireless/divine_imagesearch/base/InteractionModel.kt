/*
 * A mutable, Serializable holder of scheme parameters and whether the search icon shows.
 */
package com.alibaba.wireless.divine_imagesearch.base

import java.io.Serializable

data class InteractionModel(
    var schemeParams: Map<String, String>? = emptyMap<String, String>(),
    var isSearchIconShow: Boolean = true,
) : Serializable
