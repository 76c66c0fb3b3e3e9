/*
 * Holds NewOfferItem entries in a list that starts empty and is never reassigned.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

class ProductFlutterBean {
    val items = mutableListOf<NewOfferItem>()
}
