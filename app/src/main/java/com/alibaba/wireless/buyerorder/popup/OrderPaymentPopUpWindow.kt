/*
 * Provides a bottom bar with a pay-all button for the orders selected in a list. show pins it 68dp
 * tall to the bottom of the CyberContainerLayout set by setContainer. dismiss clears the
 * selection, notifies the PopWindowCallBack, hides the bar and removes it from that container. For
 * one order, a tap opens the cashier page for that order directly. For several orders, it first
 * sends a cashier checkout request, and CashierOrderCallback opens the batch cashier page. The
 * order id list is exchanged by reference through getOrderIdList and setOrderIdList.
 */
package com.alibaba.wireless.buyerorder.popup

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.view.CyberContainerLayout
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil

import service.ServiceLocator

class OrderPaymentPopUpWindow : LinearLayout {
    private lateinit var payButton: View
    private lateinit var payCnt: TextView
    private lateinit var mView: View
    private var container: CyberContainerLayout? = null
    /**
     * setOrderIdList stores the caller's list itself, so clearing it in dismiss also empties the
     * caller's list.
     */
    private var orderIdList: MutableList<String> = ArrayList()
    private var mWindowCallBack: PopWindowCallBack? = null

    /**
     * All three constructors do the same work: inflate into this view, start hidden and bind the
     * pay button and the count label.
     */
    constructor(context: Context) : super(context) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_payment, this)
        mView.visibility = GONE
        payButton = mView.findViewById(R.id.tv_pay_all)
        payCnt = mView.findViewById(R.id.tv_pay_cnt)
        initContent()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_payment, this)
        mView.visibility = GONE
        payButton = mView.findViewById(R.id.tv_pay_all)
        payCnt = mView.findViewById(R.id.tv_pay_cnt)
        initContent()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_payment, this)
        mView.visibility = GONE
        payButton = mView.findViewById(R.id.tv_pay_all)
        payCnt = mView.findViewById(R.id.tv_pay_cnt)
        initContent()
    }

    private fun initContent() {

        payButton.setOnClickListener {
            // An empty list makes the tap do nothing.
            if (orderIdList.size == 1) {
                val url = "https://pay.shop.example/page/cashier.html?orderId=" + orderIdList[0]
                val uri = Uri.parse(url)
                Navn.from().to(uri)
            } else if (orderIdList.size > 1) {
                //多笔订单先请求收银台单号
                requestCashierOrderNo()
            }
        }
    }

    /**
     * Builds an MtopApi for the cashier checkout call that needs a session, and sends the joined
     * order ids as "orderIds".
     */
    private fun requestCashierOrderNo() {
        val mapiService = ServiceLocator.get(NetService::class.java)
        val mapiApi = MtopApi()
        mapiApi.API_NAME = "mtop.1688.MtopCashierService.cashierCheckout"
        mapiApi.VERSION = "1.0"
        mapiApi.NEED_ECODE = false
        mapiApi.NEED_SESSION = true
        val stringBuilder = StringBuilder()
        // Ids are joined with a trailing separator: ["A", "B"] first gives "A;B;".
        for (orderId in orderIdList) {
            if (null != orderId) {
                stringBuilder.append(orderId + ";")
            }
        }
        // The trailing semicolon is removed, so "A;B;" becomes "A;B". This is only reached when
        // the list has more than one id, so the builder is not empty.
        stringBuilder.setLength(stringBuilder.length - 1)
        mapiApi.put("orderIds", stringBuilder.toString())
        // The call is asynchronous. The same api object is handed to the callback so it can attach
        // it to tracking on failure.
        mapiService
            .asynConnect(
                NetRequest(mapiApi, JSONObject::class.java),
                CashierOrderCallback(mapiApi)
            )
    }


    /**
     * Steps run in order: clear the ids, notify the listener, hide the bar, then remove it from
     * the container. If no container is set, the bar is only hidden.
     */
    fun dismiss() {
        orderIdList.clear()
        //外部监听回调
        if (mWindowCallBack != null) {
            mWindowCallBack!!.onWindowDismiss()
        }
        mView.visibility = GONE
        if (container != null) {
            container!!.removeView(this)
        }
    }

    /**
     * Toggles only the inflated content, not this layout's own visibility.
     */
    fun hideRootView(isHide: Boolean) {
        if (isHide) {
            mView.visibility = GONE
        } else {
            mView.visibility = VISIBLE
        }
    }

    fun getView(): View {
        return mView
    }

    fun getOrderIdList(): MutableList<String> {
        return orderIdList
    }

    fun setOrderIdList(orderIdList: MutableList<String>) {
        this.orderIdList = orderIdList
    }

    fun setContainer(container: CyberContainerLayout?) {
        this.container = container
    }

    /**
     * Fills the count label from a formatted string resource, using the number of selected orders.
     */
    fun setPayCnt(selectCnt: Int) {
        payCnt.text = AppUtil.getApplication().getString(R.string.str_order_list_select_cnt, selectCnt)
    }


    fun setPopWindowCallBack(callBack: PopWindowCallBack) {
        mWindowCallBack = callBack
    }

    /**
     * The bar is added to the container only when one is set; without a container, only the
     * content's visibility changes.
     */
    fun show() {
        if (container != null) {
            val params = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(68f)
            )
            // Bottom gravity on the FrameLayout params pins the bar to the container's lower edge
            // at full width.
            params.gravity = Gravity.BOTTOM
            container!!.addView(this, params)
        }
        mView.visibility = VISIBLE
    }
}
