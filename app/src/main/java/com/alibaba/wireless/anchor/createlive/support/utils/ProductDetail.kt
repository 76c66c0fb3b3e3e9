/*
 * Holds one product's image URL and price for share product lists.
 */
package com.alibaba.wireless.anchor.createlive.support.utils

class ProductDetail {
    //图片url
    var imgUrl: String? = null
    //价格
    var price: String? = null
}
