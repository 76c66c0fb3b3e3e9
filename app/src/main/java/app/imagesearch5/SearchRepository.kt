/*
 * Sends the image search through Mtop and exposes its result as LiveData. fetchData builds a POST
 * request with upstream compression and useWua, then registers SearchRemoteListener to post the
 * outcome. The returned LiveData holds nothing until that callback runs. Each call makes its own
 * LiveData, listener and tracking map.
 */
package app.imagesearch5

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.ISimilarRepository
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.QImageRequest
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.QImageSearchParams
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.intf.Mtop

class SearchRepository : ISimilarRepository {

    override fun fetchData(params: QImageSearchParams): LiveData<HalfSimilarRequest<QDataResponse>>? {
        val liveData = MutableLiveData<HalfSimilarRequest<QDataResponse>>()
        val request = QImageRequest.buildRequest(params)
        val mtopInstance = Mtop.instance("INNER", AppUtil.getApplication())
        val mtopBusiness = MtopBusiness.build(mtopInstance, request)
        mtopBusiness.useWua()
        // This map is passed to the listener as its trackParams, and it is fresh for each request.
        val timestamp = LinkedHashMap<String, String>()
        mtopBusiness.reqMethod(MethodEnum.POST)
        mtopBusiness.upstreamCompress(true)
        mtopBusiness.registerListener(SearchRemoteListener(liveData, this, timestamp))
            .startRequest(QDataResponse::class.java)
        return liveData
    }

    /**
     * Returns false for null or non-QDataResponse input. It returns true whenever offerList is
     * non-null, so an empty list still counts.
     */
    fun hasOfferList(bod: BaseOutDo?): Boolean {
        if (bod !is QDataResponse) {
            return false
        }
        return bod.data?.offerList != null
    }

}
