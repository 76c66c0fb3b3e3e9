/*
 * Turns a chat message of type 101 whose local extension marks it as an order into an order card
 * view object. convert first checks isOrderMessage, then convertToOrderMessageVO resolves the
 * order info, switches the view type, builds the card's JSON payload and writes it back onto the
 * message. Both the MessageVO and the source Message are changed by a successful conversion.
 */
package com.taobao.message.chat.component.messageflow.view.extend.order

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.component.messageflow.convert.ConvertContext
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter
import com.taobao.message.chat.component.messageflow.data.MessageVO
import com.taobao.message.chat.component.messageflow.view.extend.mergeJSONObject
import com.taobao.message.datasdk.ext.order.OrderInfo
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.ValueUtil
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message

class OrderMessageConverter : ITypeMessageConverter {

    companion object {
        /**
         * View type given to every converted order card unless a layout templateId overrides it.
         */
        private const val ORDER_MSG_TYPE = 114001
    }

    override fun isSupport(msgType: Int): Boolean = msgType == 101

    override fun convert(messageDO: Message, convertContext: ConvertContext, messageVO: MessageVO<*>): Boolean {
        return if (isOrderMessage(messageDO)) {
            convertToOrderMessageVO(messageDO, convertContext, messageVO)
        } else false
    }

    private fun convertToOrderMessageVO(message: Message, convertContext: ConvertContext, messageVO: MessageVO<*>): Boolean {
        val orderInfoObj = message.localExt["orderInfo"]
        // The order info may arrive as an OrderInfo, a fastjson object (round-tripped through a
        // JSON string) or a raw JSON string; any other type fails the conversion, and in debug
        // builds throws instead.
        val orderInfo: OrderInfo? = when (orderInfoObj) {
            is OrderInfo -> orderInfoObj
            is com.alibaba.fastjson.JSONObject -> JSON.parseObject(orderInfoObj.toJSONString(), OrderInfo::class.java)
            is String -> JSON.parseObject(orderInfoObj, OrderInfo::class.java)
            else -> {
                if (Env.isDebug()) {
                    throw RuntimeException("orderInfoObj class error, = " + orderInfoObj!!.javaClass.name)
                }
                return false
            }
        }

        if (orderInfo == null) return false

        messageVO.msgType = ORDER_MSG_TYPE
        messageVO.needBubble = false

        val data = com.alibaba.fastjson.JSONObject()
        data["orderTitle"] = "你正在咨询的订单"
        data["itemUrl"] = orderInfo!!.firstItemUrl
        data["itemTitle"] = orderInfo.firstItemName
        data["itemQuantity"] = orderInfo.totalQuantity
        data["totalPrice"] = orderInfo.totalPrice
        data["btnText"] = "查看"
        // orderId is stored in its string form, so a numeric id such as 123 becomes "123".
        data["orderId"] = "${orderInfo.orderId}"
        data["orderCreateTime"] = orderInfo.createTime

        val changeLayoutInfoObj = message.localExt["changeLayoutInfo"]
        if (changeLayoutInfoObj is com.alibaba.fastjson.JSONObject) {
            // A templateId from changeLayoutInfo replaces the card view type; its string form must
            // parse as an Int, so "114002" gives 114002, while a non-numeric value makes toInt
            // throw.
            val templateId = changeLayoutInfoObj["templateId"]
            if (templateId != null) {
                messageVO.msgType = templateId.toString().toInt()
            }
            // The layout object is merged into the card data, with the full order info converted
            // to a map as the second argument.
            data.mergeJSONObject(changeLayoutInfoObj, JSON.parseObject(JSON.toJSONString(orderInfo)) as Map<String, Any?>)
        }

        // The result is returned through the message itself: the payload goes into its view map,
        // and convertFrom is recorded in localExt.
        message.setViewMapValue("pelritoConvertData", data)
        message.localExt["convertFrom"] = "bc"
        return true
    }

    /**
     * True only when localExt exists, its subType is "order" and it has an orderInfo key; the type
     * of that value is checked later, in convertToOrderMessageVO.
     */
    fun isOrderMessage(message: Message): Boolean {
        return message.localExt != null && TextUtils.equals(ValueUtil.getString(message.localExt, "subType"), "order") && message.localExt.containsKey("orderInfo")
    }
}
