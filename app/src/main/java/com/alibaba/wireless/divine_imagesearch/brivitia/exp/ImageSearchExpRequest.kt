package com.alibaba.wireless.divine_imagesearch.brivitia.exp

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * 找工厂 图片搜试验 Mtop 请求
 */
class ImageSearchExpRequest : IMTOPDataObject {

    /**
     * API名称
     */
    var API_NAME: String = "mtop.1688.find.factory.ab.exp"
    /**
     * 版本号
     */
    var VERSION: String = "1.0"
    /**
     * 是否需要登陆
     */
    var NEED_SESSION: Boolean = false
    /**
     * 获取当前试验的key
     */
    var key: String = "Zeus_20250731173513_345"
}
