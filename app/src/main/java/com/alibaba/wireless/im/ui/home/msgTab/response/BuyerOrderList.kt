package com.alibaba.wireless.im.ui.home.msgTab.response

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * 买家订单列表中的单条订单
 */
class BuyerOrderList : IMTOPDataObject {
    //订单行为时间 long，int64
    var actionTime: String? = ""
    //订单id long，int64
    var orderId: String = ""
    //订单标题-商品简介 String
    var subject: String = ""
    //订单状态描述，eg.待付款，已签收等 String
    var orderStatusDesc: String = ""
    //买家登录账号，eg.小明

    var buyerMainLoginId: String = ""
    //买家头像地址 String
    var iconUrl: String = ""

}
