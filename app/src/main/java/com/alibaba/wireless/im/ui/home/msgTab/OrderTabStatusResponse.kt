/*
 * Response wrapper for the order tab status; data stays null until it is set.
 */
package com.alibaba.wireless.im.ui.home.msgTab

import mtopsdk.mtop.domain.BaseOutDo

class OrderTabStatusResponse(
    var data: OrderTabStatusResponseData? = null
) : BaseOutDo()
