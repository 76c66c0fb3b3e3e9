/*
 * Records which product card the user last tapped and inserts a returned card relative to that
 * tap. createService registers the InsertCardActionHandler and a touch listener on the list, and
 * each tap feeds collectClickItemInfo, which stores the tapped position together with its offerId
 * and spmd. getLastClickParam hands those values out for the request. insertCard places the card
 * insertOffset positions after the tap. destroyService removes the listener and unregisters the
 * handler.
 */
package com.alibaba.wireless.guess.cyberv2.service

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener
import com.alibaba.wireless.cybertron.action.insertcard.ICardInsertFragment
import com.alibaba.wireless.cybertron.action.insertcard.InsertCardActionHandler
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister

/**
 * 以点击商品的action方式插卡的服务
 */
class InsertCardOnActionHandlerService : SkeletonRecService(), ICardInsertFragment {
    /**
     * The handler is given this service as its ICardInsertFragment, so its callbacks reach
     * getLastClickParam and insertCard.
     */
    private val actionHandler = InsertCardActionHandler(this)
    /**
     * 记录客卡片点击信息
     */
    private val clickCardData = hashMapOf<String, String>()
    /**
     * -1 means no qualifying tap yet, and insertCard ignores every request until a tap sets it.
     */
    private var clickCardPos = -1
    /**
     * 列表点击监听，销毁服务时移除
     */
    private var itemClickListener: BaseRvItemClickListener? = null

    override fun createService() {
        super.createService()
        ActionHandlerRegister.register(actionHandler)
        // 记录用户点击的哪一张卡，接口获取的时候需要传此参数
        val listener = BaseRvItemClickListener(serviceCore?.context, serviceCore?.listView, object : BaseRvItemClickListener.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                collectClickItemInfo(position)
            }

            override fun onLongItemClick(view: View?, position: Int) {

            }
        })
        itemClickListener = listener
        serviceCore?.listView?.addOnItemTouchListener(listener)
    }

    override fun destroyService() {
        itemClickListener?.let { serviceCore?.listView?.removeOnItemTouchListener(it) }
        itemClickListener = null
        super.destroyService()
        ActionHandlerRegister.unregister(actionHandler)
    }

    private fun collectClickItemInfo(position: Int) {
        val jsonObject = serviceCore?.getListItemData(position)
        if (jsonObject == null) {
            return
        }
        val offerId = jsonObject.getString("offerId")
        val spmd = jsonObject.getJSONObject("trackInfo")?.getString("spmd")
        // Position and both keys are written together only when both values are non-empty, so a
        // tap on a card lacking either keeps the previous record.
        if (!offerId.isNullOrEmpty()) {
            if (!spmd.isNullOrEmpty()) {
                clickCardPos = position
                clickCardData["offerId"] = offerId
                clickCardData["spmd"] = spmd
            }
        }
    }

    /**
     * Returns the live map, which stays empty until the first qualifying tap.
     */
    override fun getLastClickParam(): Map<String, String> {
        return clickCardData
    }

    override fun insertCard(cardInfo: JSONObject?, insertOffset: Int, taskId: Long) {
        if (clickCardPos < 0) {
            return
        }
        if (cardInfo == null) {
            return
        }
        // Example: a tap at position 4 with insertOffset 2 inserts the card at index 6.
        val index = clickCardPos + insertOffset
        serviceCore?.insertCard(index, listOf(cardInfo))
    }


}
