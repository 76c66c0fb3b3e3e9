/*
 * Builds Profile objects from profile targets, turns their display names into one batched
 * user-info request, and folds the request results into a single UserAllInfo. The output of
 * genProfileList feeds genUserInfoListLiveData, and that list of LiveData feeds getUserAllInfo.
 */
package com.alibaba.wireless.im.init.point

import androidx.lifecycle.LiveData
import com.alibaba.wireless.im.init.mtop.UserAllInfo
import com.alibaba.wireless.im.init.mtop.UserAllInfoResponse
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile

class UserAllProfileRepository {
    /**
     * A null input gives null, and each target gets its own fresh Profile.
     */
    fun genProfileList(oriList: List<ProfileTarget>?): List<Profile>? {
        return oriList?.map {
            val p = Profile()
            p.profileTarget = it
            p
        }
    }

    fun genUserInfoListLiveData(list: List<Profile>?): List<LiveData<NetResult>>? {
        // Wrapping the whole list in listOf makes map run once, so all display names go into one
        // request and the result holds at most one LiveData.
        return list?.let { listOf(it) }?.map {
            RequestService.fetchUserInfosLiveData(it.map(Profile::getDisplayName))
        }
    }

    fun getUserAllInfo(liveDataList: List<LiveData<NetResult>>?): ReduceLiveData<NetResult, UserAllInfo> {
        // The reducer starts from an empty UserAllInfo and receives the accumulated info plus one
        // NetResult, and it always returns the same accumulator.
        return ReduceLiveData(liveDataList, UserAllInfo(), { accuInfo, response ->
            val requestSuccess = response.data is UserAllInfoResponse && (response.data as UserAllInfoResponse).data?.success == true
            // Results that are not a successful UserAllInfoResponse with data are skipped, which
            // leaves the accumulator unchanged.
            if (requestSuccess && (response.data as UserAllInfoResponse).data != null) {
                accuInfo.appendUserInfo((response.data as UserAllInfoResponse).data ?: return@ReduceLiveData accuInfo)
            }
            return@ReduceLiveData accuInfo
        })
    }
}
