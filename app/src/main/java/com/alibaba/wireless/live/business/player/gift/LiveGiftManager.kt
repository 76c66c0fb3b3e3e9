/*
 * Queues gift messages and plays them one at a time through the processor: parsed gifts go into a
 * list drained by lowest priority value, and top notifications go into a queue drained
 * newest-first. Two flags allow one animation and one notification on screen.
 * onLottieDismissCallback and onNotifyDismissCallback clear them and start the next item, and
 * removeInvalidEvents first prunes gifts from other rooms.
 */
package com.alibaba.wireless.live.business.player.gift

import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.view.gift.GiftLeftNoticeContent
import com.alibaba.wireless.user.LoginStorage

import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

class LiveGiftManager(giftProcessor: IGiftProcessor) : IGiftNotifyCallback {

    /**
     * Unordered; priority is applied when a gift is removed for playing.
     */
    private val giftList = CopyOnWriteArrayList<GiftContentMessage>()
    private val giftTopNotifyList = ConcurrentLinkedQueue<GiftTopNotifyMessage>()
    private var mGiftProcessor: IGiftProcessor? = giftProcessor

    var playedCount = 0
    /**
     * Set when a gift is handed to the processor; only the dismiss and removeInvalidEvents paths
     * clear it.
     */
    private var isPlayingGiftLottie = false
    private var isShowingTopNotify = false

    /**
     * 删除Lottie队列指定的非法事件
     */
    override fun removeInvalidEvents(event: GiftLottieEvent) {
        // With no feed the list is kept and only the next gift is started.
        event.mLiveFeed?.let {
            deleteOtherLiveGiftMessage(it)
        }

        isPlayingGiftLottie = false
        postGiftShowMessage(null)
        showLottieGift()
    }

    /**
     * 动画播放完成，可以出去下一条动画
     */
    override fun onLottieDismissCallback() {
        isPlayingGiftLottie = false
        postGiftShowMessage(null)
        showLottieGift()
    }

    /**
     * Notification动画播放完成，可以出去下一条动画
     */
    override fun onNotifyDismissCallback() {
        isShowingTopNotify = false
        postTopNotifyMessage(null)
    }

    /**
     * 删除其它直播间的礼物Lottie
     */
    private fun deleteOtherLiveGiftMessage(liveFeed: AliLiveRoomSwitchPreloadResponseData.NextLiveFeed) {
        val removeGifts = ArrayList<GiftContentMessage>()
        // Keeps gifts whose feedId equals the feed's and drops the rest, in order; e.g. feeds [A,
        // B, A] with feed A leave [A, A].
        for (giftContentMessage in giftList) {
            if (giftContentMessage.feedId == liveFeed.feedId) {
                removeGifts.add(giftContentMessage)
            }
        }
        giftList.clear()
        giftList.addAll(removeGifts)
    }

    fun onMessage(msgType: Int, msg: Any?) {
        if (msgType == 70001) {
            postGiftShowMessage(msg)
        }
    }

    fun postTopNotifyMessage(msg: List<GiftTopNotifyMessage>?) {
        Log.d(TAG, "添加通知消息：${msg?.size}条")
        // A null argument adds nothing, so the dismiss path just shows the next queued item.
        msg?.let {
            giftTopNotifyList.addAll(it)
        }

        if (giftTopNotifyList.size <= 0) {
            return
        }


        if (isShowingTopNotify) {
            return
        }

        val giftTopMessage = leastNotifyMsg
        if (giftTopMessage != null) {
            Log.d(TAG, "展示通知:${giftTopMessage.guideText}")
            mGiftProcessor?.showGiftTopNotify(giftTopMessage, this)
            isShowingTopNotify = true
        }
    }

    private fun postGiftShowMessage(msg: Any?) {
        msg?.let {
            try {
                // Malformed JSON throws, is caught below, and the gift is dropped.
                val content = JSONObject.parseObject(
                    it.toString(),
                    GiftContentMessage::class.java
                )
                //发送左侧礼物气泡事件
                dispatchLeftGiftEvent(content)

                val accountId = LoginStorage.getInstance().getLoginId()
                // The left bubble is already posted; the viewer's own gifts animate only when
                // isSelf is true, and TextUtils.equals counts two null ids as equal.
                val audienceLoginId = content.audienceLoginId
                //当前用户的礼物，非isSelf时不展示动画
                if (TextUtils.equals(accountId, audienceLoginId)
                    && !content.isSelf
                ) {
                    return
                }

                addLottieGift(content)
            } catch (e: Exception) {
                Log.d(TAG, "json解析异常:$e")
            }
        }
    }

    /**
     * Maps sender login id to nickname and continuousCnt to count text, null when absent, and
     * posts it as InteractiveEvent 5056 on the default event center.
     */
    private fun dispatchLeftGiftEvent(contentMessage: GiftContentMessage?) {
        contentMessage?.let {
            val giftLeftNoticeContent = GiftLeftNoticeContent()
            giftLeftNoticeContent.nickName = contentMessage?.audienceLoginId
            giftLeftNoticeContent.giftName = contentMessage?.giftName
            giftLeftNoticeContent.iconUrl = contentMessage?.giftIconUrl
            giftLeftNoticeContent.giftNum = contentMessage?.continuousCnt?.toString()
            LiveEventCenter.getDefault()
                .post(
                    InteractiveEvent(
                        5056,
                        giftLeftNoticeContent
                    )
                )
        }
    }

    /**
     * Queues an already parsed gift, skipping the bubble event and self filter; null only retries
     * playback.
     */
    fun addLottieGift(giftTopMessage: GiftContentMessage?) {
        giftTopMessage?.let {
            giftList.add(it)
        }
        showLottieGift()
    }

    private fun showLottieGift() {
        if (giftList.size <= 0) {
            return
        }

        if (isPlayingGiftLottie) {
            return
        }

        // Set before choosing, so later calls return early until a dismiss callback resets it.
        isPlayingGiftLottie = true
        val giftTopMessage = highestPriorityMsg
        if (giftTopMessage != null) {
            playedCount++
            mGiftProcessor?.showGiftLottie(giftTopMessage, this)
        }
    }

    /**
     * Removes and returns the smallest giftPrority, earliest on ties via the strict comparison;
     * e.g. [3, 1, 1] yields index 1.
     */
    private val highestPriorityMsg: GiftContentMessage?
        private get() {
            if (giftList.size <= 0) {
                return null
            }

            var topMsg = giftList[0]

            for (giftContentMessage in giftList) {
                if (giftContentMessage.giftPrority < topMsg.giftPrority) {
                    topMsg = giftContentMessage

                }
            }

            giftList.remove(topMsg)
            return topMsg
        }
    private val leastNotifyMsg: GiftTopNotifyMessage?
        private get() {
            try {
                if (giftTopNotifyList.size <= 0) {
                    return null
                }

                // last() throws on an empty queue, e.g. if drained after the size check; the catch
                // returns null.
                val leastPriorityMsg = giftTopNotifyList.last()
                giftTopNotifyList.remove(leastPriorityMsg)

                return leastPriorityMsg
            } catch (e: Exception) {
                return null;
            }
        }

    companion object {
        const val TAG = "LiveGiftManager"
    }
}
