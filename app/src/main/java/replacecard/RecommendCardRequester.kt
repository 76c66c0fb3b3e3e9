/*
 * Sends one MTOP request for recommendation cards using the given JSON as its params.
 * RecommendCardListener2 gets the result and receives this requester and the alias.
 */
package replacecard

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.accs.search.IAccsMessageListener
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDataResponse
import com.alibaba.wireless.newsearch.result.replacecard.request.RecommendCardRequest
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.MtopBusiness

import mtopsdk.mtop.intf.Mtop

/**
 * messageListener receives the replaceCard message that the response listener (RecommendCardListener2)
 * builds from each result.
 */
class RecommendCardRequester(@JvmField val messageListener: IAccsMessageListener) {

    /**
     * Despite its name, response is the input that becomes the request params, not a server reply.
     */
    fun requestRecommendCard(response: JSONObject, alias: String?) {
        val request = RecommendCardRequest()
        request.params = response
        // The request goes through the Mtop instance named "INNER" on the application, and the
        // reply is parsed as RecommendDataResponse.
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
            .registerListener(RecommendCardListener2(this, alias))
            .startRequest(RecommendDataResponse::class.java)
    }
}
