/*
 * Holds the parameters of one image search: offer and pass-through values, where the picture comes
 * from (local path, screenshot timestamp, remote URL), how it is cropped and scaled, and request
 * routing fields such as the interface name, rules, channel and region. The class is a
 * Serializable data class, so a whole instance can be passed or stored as one value, and callers
 * mutate its var fields before use. It overrides toString, hashCode and equals explicitly, and all
 * three walk the same twenty-five fields in the same order. parseFrom reduces the free-form source
 * string to a small fixed set.
 */
package com.alibaba.wireless.divine_imagesearch.similar.model

import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import java.io.Serializable

/**
 * 图搜参数
 */
data class ImageSearchParamModel(
    var offerId: String? = "",
    var passParams: String? = "",
    var from: String? = "unKnown",
    //图片路径
    var picPath: String? = "",
    var originPicPath: String? = "",
    //本地截图的时间戳
    var originPicDateAdded: String? = "",
    //远程地址
    var httpUrl: String? = "",
    //图片处理策略
    var imageHandleStrategy: String? = "",
    //缩放比例
    var zoomScale: Float = 1.0f,
    //剪裁框区域
    var queryRegion: String? = "",
    //交互开关控制
    var interactionModel: InteractionModel? = null,
    //接口名
    var interfaceName: String = "imageSimilarSearchV2",
    //图片url
    var originalUrl: String? = "",
    //是否需要价格分布
    var needPriceRange: Boolean? = null,
    // 剪裁框的形状
    var queryImageShape: String? = "",
    //搜图规则
    var imageRule: String = "",
    //图片质量
    var imageRuleQuality: String = "",
    //子渠道
    var subChannel: String = "",
    //来源请求的requestId
    var sourceRequestId: String = "",
    //来源query
    var sourceQuery: String = "",
    //组货标题
    var zuHuoTitle: String = "",
    //搜索区域
    var region: String = "",
    //区域列表
    var regionList: String = "",
    //扩展参数
    var extendParam: String = "",
    //截屏类型
    var captureType: String = "",
) : Serializable {


    /**
     * Two fixed key strings, one for the original image and one for the zoomed image, kept as
     * compile-time constants so every caller uses the same spelling.
     */
    companion object {
        const val originalImageLruKey = "original_image_lru_key"
        const val zoomedImageLruKey = "zoomed_image_lru_key"
    }

    /**
     * Prints every constructor field, nullable ones as "null" when unset, in declaration order; a
     * new field has to be added here by hand or it stays out of logs.
     */
    override fun toString(): String {
        return "ImageSearchParamModel(offerId=$offerId, passParams=$passParams, " +
                "from=$from, picPath=$picPath, originPicPath=$originPicPath, " +
                "originPicDateAdded=$originPicDateAdded, httpUrl=$httpUrl, " +
                "imageHandleStrategy=$imageHandleStrategy, zoomScale=$zoomScale, " +
                "queryRegion=$queryRegion, interactionModel=$interactionModel, " +
                "interfaceName=$interfaceName, originalUrl=$originalUrl, " +
                "needPriceRange=$needPriceRange, queryImageShape=$queryImageShape, " +
                "imageRule=$imageRule, imageRuleQuality=$imageRuleQuality, " +
                "subChannel=$subChannel, sourceRequestId=$sourceRequestId, " +
                "sourceQuery=$sourceQuery, zuHuoTitle=$zuHuoTitle, " +
                "region=$region, regionList=$regionList, extendParam=$extendParam, " +
                "captureType=$captureType)"
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme in declaration order, and a null
     * field adds 0. Any field added to equals must be added here too, or two equal models could
     * hash differently in sets and maps.
     */
    override fun hashCode(): Int {
        var result = offerId?.hashCode() ?: 0
        result = 31 * result + (passParams?.hashCode() ?: 0)
        result = 31 * result + (from?.hashCode() ?: 0)
        result = 31 * result + (picPath?.hashCode() ?: 0)
        result = 31 * result + (originPicPath?.hashCode() ?: 0)
        result = 31 * result + (originPicDateAdded?.hashCode() ?: 0)
        result = 31 * result + (httpUrl?.hashCode() ?: 0)
        result = 31 * result + (imageHandleStrategy?.hashCode() ?: 0)
        // A Float has no nullable wrapper here, so its raw bit pattern is mixed in; for example
        // the default 1.0f adds its IEEE bits, not 1.
        result = 31 * result + zoomScale.toBits()
        result = 31 * result + (queryRegion?.hashCode() ?: 0)
        result = 31 * result + (interactionModel?.hashCode() ?: 0)
        result = 31 * result + interfaceName.hashCode()
        result = 31 * result + (originalUrl?.hashCode() ?: 0)
        result = 31 * result + (needPriceRange?.hashCode() ?: 0)
        result = 31 * result + (queryImageShape?.hashCode() ?: 0)
        result = 31 * result + imageRule.hashCode()
        result = 31 * result + imageRuleQuality.hashCode()
        result = 31 * result + subChannel.hashCode()
        result = 31 * result + sourceRequestId.hashCode()
        result = 31 * result + sourceQuery.hashCode()
        result = 31 * result + zuHuoTitle.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + regionList.hashCode()
        result = 31 * result + extendParam.hashCode()
        result = 31 * result + captureType.hashCode()
        return result
    }

    /**
     * Identity short-circuits first, then any non-ImageSearchParamModel is unequal, then each
     * field is compared and the first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageSearchParamModel) return false
        if (offerId != other.offerId) return false
        if (passParams != other.passParams) return false
        if (from != other.from) return false
        if (picPath != other.picPath) return false
        if (originPicPath != other.originPicPath) return false
        if (originPicDateAdded != other.originPicDateAdded) return false
        if (httpUrl != other.httpUrl) return false
        if (imageHandleStrategy != other.imageHandleStrategy) return false
        // zoomScale is compared through compareTo rather than ==, matching the bit-based hashing
        // of the same field above.
        if (zoomScale.compareTo(other.zoomScale) != 0) return false
        if (queryRegion != other.queryRegion) return false
        if (interactionModel != other.interactionModel) return false
        if (interfaceName != other.interfaceName) return false
        if (originalUrl != other.originalUrl) return false
        if (needPriceRange != other.needPriceRange) return false
        if (queryImageShape != other.queryImageShape) return false
        if (imageRule != other.imageRule) return false
        if (imageRuleQuality != other.imageRuleQuality) return false
        if (subChannel != other.subChannel) return false
        if (sourceRequestId != other.sourceRequestId) return false
        if (sourceQuery != other.sourceQuery) return false
        if (zuHuoTitle != other.zuHuoTitle) return false
        if (region != other.region) return false
        if (regionList != other.regionList) return false
        if (extendParam != other.extendParam) return false
        if (captureType != other.captureType) return false

        return true
    }


    /**
     * Maps the source to a short label. "take", "album", "auto_take" and "in_app_screenshot" are
     * returned unchanged, and anything else, including the default "unKnown" and null, becomes
     * "other".
     */
    fun parseFrom(): String {
        return when (from) {
            "take", "album", "auto_take", "in_app_screenshot" -> {
                // The cast cannot fail, because this branch is only reached when from equals one
                // of the four non-null literals.
                from as String
            }

            else -> {
                "other"
            }
        }
    }
}
