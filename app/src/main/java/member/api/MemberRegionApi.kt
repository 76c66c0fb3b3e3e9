/*
 * Builds two MTOP calls for the member's region setting: one lists the regions, the other submits
 * a chosen region code. The list call goes straight to NetService.asynConnect with a NetRequest,
 * while the update call goes through JsonParams.request. Both are asynchronous and return nothing,
 * so results and failures reach the caller only through the listener passed in.
 */
package member.api

import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.workbench.myali.AreaSettingActivity
import network.JsonParams
import service.ServiceLocator

class MemberRegionApi {

	fun queryRegionList(listener: NetDataListener) {
		val memberRegionListRequest: MtopApi = MtopApi()
		memberRegionListRequest.API_NAME = "mtop.cbu.member.center.settings.user.region.list"
		memberRegionListRequest.VERSION = "1.0"
		memberRegionListRequest.NEED_SESSION = true
		memberRegionListRequest.NEED_ECODE = true
		ServiceLocator.get(NetService::class.java).asynConnect(NetRequest(memberRegionListRequest, POJOResponse::class.java), listener)
	}

	fun updateRegion(hashCode: Long, dataListener: NetDataListener, regionCode: String) {
		val memberRegionUpdateRequest: MtopApi = MtopApi()
		memberRegionUpdateRequest.API_NAME = "mtop.cbu.member.center.settings.user.region.update"
		memberRegionUpdateRequest.VERSION = "1.0"
		memberRegionUpdateRequest.NEED_SESSION = true
		memberRegionUpdateRequest.NEED_ECODE = true
		// regionCode is the only business parameter sent; it is passed on as given, with no check
		// for empty text.
		memberRegionUpdateRequest.put("regionCode", regionCode)
		JsonParams.request(memberRegionUpdateRequest, POJOResponse::class.java, ServiceLocator.get(NetService::class.java), dataListener)
	}
}
