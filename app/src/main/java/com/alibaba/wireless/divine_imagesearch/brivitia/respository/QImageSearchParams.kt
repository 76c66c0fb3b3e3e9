/*
 * Carries the fields of one image search request as a mutable data class whose properties default
 * to fixed values, so a caller sets only what differs. Most values are strings, even page numbers,
 * sizes and flags, with a few booleans and one map. Being a data class, it gets value equality and
 * a copy function from the constructor properties.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * Default request: page "1", size "20", category "-1", scene "image", interface type "main". useDX
 * is a val, so it stays "true" unless set at construction or through copy. The gray field opts out
 * of fastjson serialization and deserialization, while getIsGray exposes its value.
 */
data class QImageSearchParams(
    var appName: String? = "android",
    var interfaceName: String? = "",
    @JSONField(name = "isGray", serialize = false, deserialize = false)
    var gray: String? = "false",
    var imageBase64: String? = "",
    var imageAddress: String? = "",
    var pageIndex: String? = "1",
    var cbuPrerelease: String? = "",
    var region: String? = "",
    var passParams: String? = "",
    var queryImageShape: String? = "",
    var queryImageSource: String? = "",
    var offerId: String? = "",
    var categoryId: String? = "-1",
    var pageSize: String? = "20",
    var searchScene: String? = "image", // 搜索场景
    var subChannel: String? = "",
    var needYolocrop: Boolean = false,
    var needPriceRange: Boolean = false,//是否需要价格区间透出
    var snAppAb: String? = "true",
    var isScreenShot: String? = "",
    var screenShotApp: String? = "",
    var interactionParam: Map<String, String>? = null,
    var quantityBegin: String? = "",
    val useDX: String = "true",
    var pageLifecycleId: String? = "",
    var sortField: String? = "",
    var sortType: String? = "",
    var filterId: String? = "",
    var requestId:String? = "",
    var imageKeyWords: String? = "",
    var priceStart: String? = "",//拍立淘价格筛选价格起始值
    var priceEnd: String? = "",//拍立淘价格筛选价格最大值
    var interfaceType: String? = "main",//存储各个端的主搜主搜接口标识
    var sourceRequestId: String = "",
    var sourceQuery: String = "",
    var zuHuoTitle: String = "",
    var regionList: String = "",
    var withoutAd: String = "false",
    var extendParam: String = "",
    var captureType: String = "",
    // 生活维度专属图片识别标识
    var imageSessionId: String = "",
    var useLLM: String = "", //生活维度是否走大模型识图
    var from: String? = ""
) : Serializable {

    // Exposes the gray flag under the "isGray" name
    fun getIsGray(): String? = gray
}
