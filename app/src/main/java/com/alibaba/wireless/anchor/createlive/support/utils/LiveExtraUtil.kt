/*
 * Builds share data for a live room from the live data held by the LiveDataManager singleton, and
 * decides whether the new live flow applies. translateToShareBean copies the title, cover, host
 * avatar and room number from the current video. It takes the template URL from the pre-live share
 * info and serializes at most three products to JSON. getForceNew consults LiveUtil first and
 * falls back to LiveProcessAB, which reports true until getProcessType has cached an answer.
 */
package com.alibaba.wireless.anchor.createlive.support.utils

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.anchor.core.LiveDataManager
import com.alibaba.wireless.anchor.createlive.support.bean.ProductSellBean
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBean
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBeforeLiveBean
import com.alibaba.wireless.anchor.util.LiveUtil
import com.taobao.taolive.sdk.utils.TaoLog

/**
 *
 * @see [LiveDataManager.getLiveData]
 */
object LiveExtraUtil {
    @JvmStatic
    fun translateToShareBean(
        products: List<ProductSellBean>?,
        shareBeforeLiveBean: ShareBeforeLiveBean
    ): ShareBean? {
        val liveData = LiveDataManager.getInstance().liveData
        // Without the current video there is nothing to share, so the failure is logged and null
        // is returned.
        if (liveData?.liveVideoDO == null) {
            TaoLog.Loge("share", "data error:$liveData")
            return null
        }
        val bean = ShareBean()
        bean.liveStatus = "1"
        bean.title = liveData.liveVideoDO.title
        bean.coverImg = liveData.liveVideoDO.coverImg
        bean.startLiveTime = ""
        // headPicture stays null when the video has no broadcaster.
        if (liveData.liveVideoDO.broadCaster != null) {
            bean.headPicture = liveData.liveVideoDO.broadCaster.headImg
        }
        bean.houseNo = liveData.liveVideoDO.houseNo
        val shareParam = shareBeforeLiveBean.shareParam
        bean.templateUrl = shareParam?.templateUrlString
        val detailList = ArrayList<ProductDetail>()
        if (products != null && !products.isEmpty()) {
            // Example: five products give the first three, while two products are used as they
            // are.
            val firstThree =
                if (products.size > 3) products.subList(0, 3) else products
            for (product in firstThree) {
                val detail = ProductDetail()
                detail.imgUrl = product.image
                detail.price = product.minPrice
                detailList.add(detail)
            }
        }
        // A null or empty product list still yields the JSON string of an empty array.
        bean.prdList = JSON.toJSONString(detailList)
        return bean
    }

    fun getForceNew(): Boolean {
        // LiveUtil's check wins, and the A/B result decides only when that check is false.
        return if (LiveUtil.isNewLiveProcess()) {
            true
        } else LiveProcessAB.hitNewProcess()
    }
}
