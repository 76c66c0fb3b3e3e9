/*
 * Serializable holder of an image address, pass-through params and a source tag that defaults to
 * "unKnown".
 */
package com.alibaba.wireless.divine_imagesearch.result.shop.model

import java.io.Serializable

data class ShopParamModel(
    var imageAddress: String? = "",
    var passParams: String? = "",
    var from: String? = "unKnown"
) : Serializable
