/*
 * Turns profile request parameters into profiles tagged with an account domain, then fetches user
 * icon data for them in batches and merges the results. toProfileList writes extInfo["domain"],
 * which getUserIconLiveDataList then reads for each profile. getUserIconList folds the resulting
 * list of live data into one map.
 */
package com.alibaba.wireless.im.init.point

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.wangwang.mtop.UserIconListResponse
import com.alibaba.wireless.wangwang.mtop.UserTagInfo
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam

class ProfileRepository {

    fun toProfileList(list: List<ProfileParam>): List<Profile>{
        val profiles = mutableListOf<Profile>()
            for (profileParam in list) {
            val profile = Profile()
            val userNick = profileParam.extInfo?.get("userNick")?.toString()
            val targetType: String? = profileParam.target?.targetType
            // The domain defaults to "cnalichn". A nick starting with "cntaobao" or a target type
            // of "3" switches it to "cntaobao".
            var domain: String = "cnalichn"
            if (!TextUtils.isEmpty(userNick) && userNick!!.startsWith("cntaobao")) {
                domain = "cntaobao"
            }
            if ("3" == targetType) {
                domain = "cntaobao"
            }
            profile.target = profileParam.target
            profile.bizType = profileParam.bizType
            profile.nick = userNick
            profile.extInfo = profileParam.extInfo
            // An existing domain entry wins over the derived one.
            if (!profile.extInfo.containsKey("domain")) {
                profile.extInfo["domain"] = domain
            }
            profiles.add(profile)
        }
        return profiles
    }

    fun getUserIconLiveDataList(list: List<Profile>): MutableList<LiveData<NetResult>> {
        val liveData = mutableListOf<LiveData<NetResult>>()
        // Batches hold at most 20 profiles, so 45 profiles give three requests of 20, 20 and 5,
        // with target ids and domains in matching order.
        list.chunked(20).forEach {
            liveData.add(RequestService.fetchUserIconsLiveData(it.map { profile ->
                profile.target.targetId
            }, it.map { profile ->
                profile.extInfo["domain"] as String?
            }))
        }
        return liveData
    }

    fun getUserIconList(liveDataList: List<LiveData<NetResult>>) =
        ReduceLiveData<NetResult, MutableMap<String, UserTagInfo>>(liveDataList, mutableMapOf(), { map, netResult ->
            if (netResult.data is UserIconListResponse) {
                val response = netResult.data as UserIconListResponse
                // Only successful responses add entries, and a later batch overwrites an earlier
                // one for the same key. The same map is returned as the accumulator.
                if (response.data?.isSuccess == true) {
                    response.data?.userIds?.let {
                        map.putAll(it)
                    }
                }
            }
            map
        })
}
