package com.alibaba.wireless.newdetailv3

/**
 * Every field defaults to empty, so a partly parsed response still builds a model; aspectRatio
 * defaults to "1:1".
 */
data class NewDDataModel(
    val mainImageUrl: String = "",
    val aspectRatio:String = "1:1",
    val title: String = "",
    val iconUrl: String = "",
    val frontPrice: String = "", val behindPrice: String = "", val priceUnit: String = "",
    val sellingTags: List<SellingTag> = emptyList(),
    val offerId: String = "",
    val companyName: String = ""
)
