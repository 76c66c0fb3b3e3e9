/*
 * Sends the search main-data request through MtopBusiness and reports the outcome by posting a
 * RepositoryResult into a LiveData owned by the repository. That LiveData is returned at once,
 * before any response arrives, and every later fetch on the same repository posts into the same
 * object.
 */
package search.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.ai.AISRPRequest
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class MainDataRepository {

  val result = MutableLiveData<RepositoryResult<MainDataResponse>>()

  /**
   * False when the response, its data, innerMap or tabs is null, or when tabs is empty.
   */
  private fun MainDataResponse?.hasTabs() = !this?.data?.innerMap?.tabs.isNullOrEmpty()

  fun fetchMainData(quickSearchParams: QuickSearchParams): LiveData<RepositoryResult<MainDataResponse>> {
    val aisrpRequest = AISRPRequest()
    aisrpRequest.params = quickSearchParams
    aisrpRequest.isGray = quickSearchParams.isGray
    MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), aisrpRequest)
      .registerListener(object : IRemoteBaseListener {
        override fun onSuccess(requestType: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
          val resp = baseOutDo as? MainDataResponse
          // Success needs non-null data, response code 200 and the expected response type. A
          // response without tabs is still posted as data_error, and any other failure here as
          // api_error.
          if (baseOutDo?.data != null && mtopResponse?.responseCode == 200 && resp != null) {
            when {
              resp.hasTabs() ->
                result.postValue(RepositoryResult.SuccessResult(resp))
              else -> {
                result.postValue(RepositoryResult.ErrorResult2("data_error", "", false))
              }
            }
          } else {
            result.postValue(RepositoryResult.ErrorResult2("api_error", "", false))
          }
        }

        // postValue can be called from any thread. Transport failures post net_error and system
        // failures post net_sys_error, each with an empty message and a false flag.
        override fun onError(requestType: Int, mtopResponse: MtopResponse?, o: Any?) {
          result.postValue(RepositoryResult.ErrorResult2("net_error", "", false))
        }

        override fun onSystemError(requestType: Int, mtopResponse: MtopResponse?, o: Any?) {
          result.postValue(RepositoryResult.ErrorResult2("net_sys_error", "", false))
        }
      })
      .startRequest(MainDataResponse::class.java)
    return result
  }

}
