/*
 * Shows a negative-feedback popup for a recommendation card when an OverlayClickEvent arrives on
 * the core event bus, and deletes that card once feedback is chosen. onRecOverlayEvent finds the
 * card's list position, marks it with a key held in operateKey, then opens one of two shared
 * popups over the card's item view. Both popups call back into removeCard, which turns the key
 * back into a position and asks the core to delete it. createService registers the bus, scroll,
 * page-lifecycle and refresh hooks that close the popups, and destroyService removes them again.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleListener
import com.alibaba.wireless.guess.feedback.CyberV2MiniFeedbackHandler
import com.alibaba.wireless.guess.feedback.FeedbackController
import com.alibaba.wireless.guess.feedback.IRemoveCardHandler
import com.alibaba.wireless.guess.feedback.OfferItem
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo
import de.greenrobot.event.Subscribe
import logging.AppLog
import overlay.OverlayClickEvent

/**
 * 负反馈专用的 Service 实现
 *
 * RecOverlayService 专注于：
 * 1. 订阅 OverlayClickEvent 事件
 * 2. 管理两种反馈弹窗（卡片反馈弹窗和相似商品反馈弹窗）
 * 3. 处理反馈动作并删除卡片
 * 4. 监听滚动和生命周期，自动隐藏弹窗
 *
 */
class RecOverlayService : RecServiceImpl() {

    /**
     * 模版卡片负反馈弹窗 - 所有卡片共享
     * 用于没有 feedBackInfo 的卡片的反馈功能
     */
    private val cardFeedbackPopup = CyberV2MiniFeedbackHandler(
        AppUtil.getApplication(),
        IRemoveCardHandler(::removeCard)
    )

    /**
     * 相似商品负反馈弹窗 - 所有卡片共享
     * 用于带有 feedBackInfo 的卡片的反馈功能
     */
    private val similarFeedbackPopup = FeedbackController(
        AppUtil.getApplication(),
        IRemoveCardHandler(::removeCard)
    )

    // 保存当前操作的唯一标识符
    private var operateKey: String? = null

    /**
     * 生命周期观察者，监听页面暂停隐藏弹窗
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // Leaving the page closes both popups, so none stays attached to a view that is no longer
        // shown.
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            // 页面暂停时关闭所有弹窗
            cardFeedbackPopup.hideOverlay()
            similarFeedbackPopup.detachFeedbackView()
        }
    }

    /**
     * 滚动监听器，用户滚动时关闭弹窗
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Every scroll state change closes the popups, including the change back to idle, since
        // the card under a popup may have moved.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 滚动状态变化时关闭所有弹窗
            cardFeedbackPopup.hideOverlay()
            similarFeedbackPopup.detachFeedbackView()
        }
    }

    /**
     * The isRegistered check keeps a repeated createService from registering twice, which the
     * greenrobot event bus rejects with an exception.
     */
    override fun createService() {
        super.createService()

        // 订阅事件
        core?.eventBus?.let { eventBus ->
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this)
            }
        }

        // 注册滚动监听器
        core?.listView?.addOnScrollListener(scrollListener)

        // 绑定生命周期
        core?.lifecycle?.addObserver(lifecycleObserver)

        // 注册到 RecommendLifecycle
        core?.recommendLifecycle?.addLifecycleListener(
            object : RecommendLifecycleListener {
                // destroyService removes this listener by this name, so the two strings must stay
                // the same.
                override val name: String = "RecOverlayService"

                override fun afterRefresh(data: JSONObject) {
                    // 刷新后关闭弹窗
                    cardFeedbackPopup.hideOverlay()
                    similarFeedbackPopup.detachFeedbackView()
                }
            }
        )
    }

    /**
     * Undoes each registration from createService and closes both popups.
     */
    override fun destroyService() {
        super.destroyService()

        // 取消订阅事件
        core?.eventBus?.let { eventBus ->
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this)
            }
        }

        // 移除滚动监听器
        core?.listView?.removeOnScrollListener(scrollListener)

        // 移除生命周期观察者
        core?.lifecycle?.removeObserver(lifecycleObserver)

        // 移除 RecommendLifecycle 监听器
        core?.recommendLifecycle?.removeListener("RecOverlayService")

        // 关闭所有弹窗
        cardFeedbackPopup.hideOverlay()
        similarFeedbackPopup.detachFeedbackView()
    }

    /**
     * 查找 component 在 listData 中的位置
     */
    private fun findComponentPosition(component: JSONObject): Int {
        // A card matches if its data is the same object or is equal to it; the result is -1 when
        // core or listData is null or nothing matches.
        return core?.listData?.indexOfFirst { item ->
            when (item) {
                is Component -> item.data === component || (item.data == component)
                else -> false
            }
        } ?: -1
    }

    /**
     * 订阅 OverlayClickEvent 事件
     */
    @Subscribe
    fun onRecOverlayEvent(event: OverlayClickEvent) {
        // Events without itemData are ignored.
        val component = event.itemData ?: return
        val position = findComponentPosition(component)
        if (position < 0) {
            AppLog.logInfo("RecOverlayService", "onRecOverlayEvent: invalid position")
            return
        }

        // 使用核心服务的 markComponentWithKey 方法
        operateKey = core?.markComponentWithKey(position, "RecOverlayService")

        // operateKey has already been overwritten here, so a failed mark also clears the key of
        // any earlier card.
        if (operateKey == null) {
            AppLog.warnText("RecOverlayService", "onRecOverlayEvent: failed to mark component with key")
            return
        }

        // 查找 ViewHolder
        val operateView = findOperateView(findComponentPosition(component)) as? ViewGroup? ?: return
        // 解析反馈信息，判断使用哪种弹窗
        val feedBackInfo = FeedBackInfo.fromJson(component.getJSONArray("feedBackInfo"))

        // For example, a missing or empty feedBackInfo array opens the card popup, and a non-empty
        // one opens the similar-item popup with the card's offer fields.
        if (feedBackInfo == null || feedBackInfo.isEmpty()) {
            // 没有 feedBackInfo，使用普通卡片反馈弹窗
            cardFeedbackPopup.show(operateView, component)
        } else {
            // 有 feedBackInfo，使用相似商品反馈弹窗
            val offerItem = OfferItem(
                component.getString("offerId"),
                component.getString("similarUrl"),
                component.getJSONObject("trackInfo"),
                feedBackInfo,
                component
            )
            similarFeedbackPopup.showFeedback(offerItem, operateView)
        }
    }

    private fun findOperateView(position : Int): View? {
        // A negative position from findComponentPosition means the card is no longer in the list.
        if(position<0) {
            AppLog.logInfo("RecOverlayService", "findOperateView invalid position " + position)
            return null
        }

        // Returns null when the item has no view holder, for example when it is scrolled off
        // screen, and the event is then dropped.
        return core?.listView?.findViewHolderForAdapterPosition(position)?.itemView
    }

    /**
     * 根据 operateKey 删除卡片
     */
    private fun removeCard() {
        // Runs as the removal callback of both popups and depends on operateKey being set by the
        // latest onRecOverlayEvent.
        val key = operateKey
        if (key == null) {
            AppLog.warnText("RecOverlayService", "removeCard: operateKey is null")
            return
        }

        // 通过 key 查找组件位置
        val position = core?.findPositionByKey(key) ?: -1
        // The card is looked up again by its key instead of by a saved index, so it is found even
        // if list positions changed while the popup was open.
        if (position < 0) {
            AppLog.logInfo("RecOverlayService", "removeCard: invalid position $position for key=$key")
            return
        }

        // 删除卡片
        core?.removeCard(position)

        // 清除 key
        operateKey = null
    }
}
