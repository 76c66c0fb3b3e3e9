package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * The shop's line in the strength summary: its title text and the labels shown after it.
 */
class ShopInfo : IMTOPDataObject {
    var text: String = ""
    var label: List<Label>? = null

    /**
     * One label: an image (leftPic) when it has one, else its text in textColor ("#RRGGBB"),
     * bold when fontWeight is "bold".
     */
    class Label : IMTOPDataObject {
        var leftPic: String? = null
        var text: String? = null
        var textColor: String? = null
        var fontWeight: String? = null
    }
}
