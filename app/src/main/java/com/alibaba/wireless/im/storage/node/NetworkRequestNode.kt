/*
 * Fetches UserAllInfo over the network and delivers it asynchronously. handleProduceUserInfo
 * builds a LiveData request and observes it on the handler's thread. The first value goes upward
 * through consume when it is valid, or becomes onFailure otherwise. It stores nothing and sends no
 * cache time upward, so nodes above it keep whatever mCacheTime they already hold.
 */
package com.alibaba.wireless.im.storage.node

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.wireless.im.init.mtop.UserAllInfo
import com.alibaba.wireless.im.init.point.UserAllProfileRepository
import com.alibaba.wireless.im.storage.producer.UserInfoChainContext
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService

class NetworkRequestNode(context: UserInfoChainContext?) : BaseChainNode(context) {

    /**
     * Set when each request starts and used only for the cost shown in the success log.
     */
    private var startTime = 0L

    override fun handleProduceUserInfo(): Boolean {
        Log.d(TAG, "-> NetworkRequestNode handle ing~")
        startTime = System.currentTimeMillis()
        val userAllProfileRepository = UserAllProfileRepository()
        // profileList takes precedence here, while verifyInfo prefers profileParam.
        val liveData = if (!this.mContext?.profileList.isNullOrEmpty()) {
            userAllProfileRepository.getUserAllInfo(
                listOf(
                    RequestService.fetchUserInfosLiveData(
                        mContext?.profileList
                    )
                )
            )
        } else {
            val profileList = userAllProfileRepository.genProfileList(mContext?.profileParam)
            if (profileList == null) {
                // Reports the failure synchronously, before any request is made.
                onFailure("请求数据解析出错", "")
                return false
            }
            val liveDatas = userAllProfileRepository.genUserInfoListLiveData(profileList)
            userAllProfileRepository.getUserAllInfo(liveDatas)
        }
        // Posted to the handler so that observe runs on the thread LiveData expects. The process
        // lifecycle owner keeps the observer active until it receives its first value, then it is removed.
        Handler_.getInstance().post {
            liveData.observe(
                ProcessLifecycleOwner.get(),
                object : Observer<UserAllInfo?> {
                    override fun onChanged(it: UserAllInfo?) {
                        liveData.removeObserver(this)
                        if (it != null && it.isValid()) {
                            onNewResult(it)
                        } else {
                            onFailure("请求获取数据为空", "")
                        }
                    }
                }
            )
        }
        // Always false, even when a request has started, so BaseChainNode still hands off to a
        // next node if one is set; the actual result arrives later through onChanged.
        return false
    }

    override fun onNewResult(result: UserAllInfo) {
        Log.d(
            TAG,
            "<- NetworkRequestNode success, new result support consume" + ". cost: " + (System.currentTimeMillis() - startTime)
        )
        consume?.onNewResult(result)
    }

    override fun onFailure(reason: String, errorInfo: Any?) {
        Log.d(TAG, "<- NetworkRequestNode failed, backup")
        consume?.onFailure(reason, errorInfo)
    }
}
