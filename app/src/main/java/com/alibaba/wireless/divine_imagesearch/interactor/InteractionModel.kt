/*
 * Serializable holder of scheme parameters and search-icon visibility, shown by default.
 */
package com.alibaba.wireless.divine_imagesearch.interactor

import java.io.Serializable

data class InteractionModel(var schemeParams: Map<String, String>? = emptyMap(),
                            var isSearchIconShow: Boolean = true) : Serializable
