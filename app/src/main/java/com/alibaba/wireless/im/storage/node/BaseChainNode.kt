/*
 * Shared base for nodes of a chain that produce UserAllInfo for an account. produceUserInfo lets
 * the subclass try its own source. On a miss, an exception or a forced request, it passes the
 * request to the next node, with itself as that node's consumer. Results therefore come back up
 * through each node's onNewResult, where cache nodes store them. updateContext travels down the
 * chain and updateCacheTime travels up it.
 */
package com.alibaba.wireless.im.storage.node

import android.text.TextUtils
import android.util.Log
import com.alibaba.wireless.im.init.mtop.UserAllInfo
import com.alibaba.wireless.im.storage.consume.IUserInfoConsumer
import com.alibaba.wireless.im.storage.producer.UserInfoChainContext
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 节点抽象封装
 * 承接 IChainNode 及 IUserInfoConsumer 作用
 */
abstract class BaseChainNode(context: UserInfoChainContext?) :
    IChainNode<IUserInfoConsumer, UserInfoChainContext?>, IUserInfoConsumer {

    companion object {
        const val TAG = "UserInfoChain"
    }

    /**
     * Receiver of results, replaced on every produceUserInfo call; when the request came from a
     * previous node, it is that node.
     */
    var consume: IUserInfoConsumer? = null

    private var mNextChainNode: IChainNode<IUserInfoConsumer, UserInfoChainContext?>? = null

    private var isRunning = false

    // 过期时间 24h
    var expireTime = TimeUnit.DAYS.toMillis(1)

    var mContext: UserInfoChainContext? = context
    /**
     * Time of the cached data being passed upward, set by updateCacheTime; it stays 0 until then.
     */
    var mCacheTime: Long? = 0

    override fun updateContext(context: UserInfoChainContext?) {
        mContext = context
        mNextChainNode?.updateContext(context)
    }

    override fun getContext(): UserInfoChainContext? {
        return mContext
    }

    override fun next(chainNode: IChainNode<IUserInfoConsumer, UserInfoChainContext?>): IChainNode<IUserInfoConsumer, UserInfoChainContext?> {
        mNextChainNode = chainNode
        return this
    }

    override fun getNextNode(): IChainNode<IUserInfoConsumer, UserInfoChainContext?>? {
        return mNextChainNode
    }

    override fun produceUserInfo(out: IUserInfoConsumer) {
        consume = out
        val result = try {
            handleProduceUserInfo()
        } catch (e: Exception) {
            Log.e(TAG, "produceUserInfo error:$e")
            false
        }
        // 结果未满足 或强制请求时 转发给下一节点执行
        if (!result || mContext?.forceRequest == true) {
            // The elvis branch logs only when no next node is set; otherwise the next node reports
            // back through this node's onNewResult or onFailure.
            mNextChainNode?.produceUserInfo(this) ?: Log.e(TAG, "produceUserInfo error:all nodes execute failed")
        }
    }

    override fun isRunningState(): Boolean {
        return isRunning
    }

    override fun startRun() {
        this.isRunning = true
    }

    override fun endRun() {
        this.isRunning = false
    }

    /**
     * 业务代码实现，例如实现
     * 1. 允许执行则触发结果回调
     * 2. 执行结果不满足则继续通知下一节点执行
     */
    abstract fun handleProduceUserInfo(): Boolean

    /**
     * profileParam wins when it is non-empty, and profileList is then ignored. Keys join
     * targetDomain and targetLoginId, so "a" and "b" give "ab". A null userAllInfo fails on any
     * non-empty key, and empty lists pass.
     */
    fun verifyInfo(userAllInfo: UserAllInfo?): Boolean {
        val paramList = mContext?.profileParam
        if (!paramList.isNullOrEmpty()) {
            for (param in paramList) {
                val key = param.targetDomain + param.targetLoginId
                if (!TextUtils.isEmpty(key) && userAllInfo?.userInfoMap?.containsKey(key) != true) {
                    return false
                }
            }
            return true
        }
        val paramNameList = mContext?.profileList
        if (!paramNameList.isNullOrEmpty()) {
            for (param in paramNameList) {
                if (!TextUtils.isEmpty(param) && userAllInfo?.userInfoMap?.containsKey(param) != true) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Recurses through consume while it is a BaseChainNode, so upstream caches store the data's
     * original time rather than now; null changes nothing.
     */
    fun updateCacheTime(cacheTime: Long?) {
        if (cacheTime != null) {
            mCacheTime = cacheTime
            val baseChainNode: BaseChainNode?
            if (consume is BaseChainNode) {
                baseChainNode = consume as BaseChainNode?
                baseChainNode?.updateCacheTime(cacheTime)
            }
        }
    }

    /**
     * 缓存实体封装
     * 记录缓存时间
     */
    class CacheObject(
        var data: Any?,
        var cacheTime: Long? = 0,
    ) : Serializable

}
