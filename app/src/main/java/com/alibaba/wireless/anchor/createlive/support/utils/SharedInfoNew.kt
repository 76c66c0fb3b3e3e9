/*
 * Holds start time, avatar and product details, with the product list starting empty.
 */
package com.alibaba.wireless.anchor.createlive.support.utils

class SharedInfoNew {
    //开播时间
    var startLiveTime: String? = null

    //头像
    var headPicture: String? = null

    //商品列表
    var prdList: List<ProductDetail> = ArrayList()
}
