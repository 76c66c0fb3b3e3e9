/*
 * One offer entry, the element type of ProductFlutterBean.items; every field is nullable.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

class NewOfferItem {
    /**
     * Only id starts non-null at 0L; this setter and userId's just store the value.
     */
    var id: Long? = 0L
        set(value) {
            field = value
        }

    var userId: String? = null
        set(value) {
            field = value
        }

    var title: String? = null
    var mainPic: String? = null
    var price: String? = null
    var saleAmount: Long? = null
    var unlockLevel: String? = null
    var offerDetailUrl: String? = null
    var enableSend: Boolean? = null
    var enableCart: Boolean? = null
    var offerTagIconUrl: String? = null
}
