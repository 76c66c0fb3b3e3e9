/*
 * Runs the pay settings screen. It covers Alipay binding, a biometric payment entry, a
 * quick-refund agreement row, a foreign-currency agreement page and a password-free payment list
 * built from remote config. onCreate builds the views and sends the quick-refund query once. Every
 * onResume refreshes the binding lookup and starts identity verification. Separate listener
 * classes handle the network replies; they post to the main thread and write the public fields
 * here, which later taps then read. Taps are debounced to one per second.
 */
package com.alibaba.wireless.workbench.myali

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.LoginHelper
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.pay.support.BindAlipayManager
import com.alibaba.wireless.user.DefaultLoginListener
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView
import com.alibaba.wireless.workbench.myali.adapter.PwdFreeManagerAdapter
import com.alibaba.wireless.workbench.myali.homepage.view.MyAliSettingItemView
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine
import com.taobao.login4android.Login
import com.taobao.orange.OrangeConfig
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import app.dialog.AlertBuilder
import app.event2.EmptyPayload
import member.api.IdentityVerifyApi
import logging.TaskExecutor2
import service.ServiceLocator

class PaySettingActivity : V6BaseTitleActivity(), View.OnClickListener, NetDataListener {
    /**
     * This holds the account from the last lookup and is empty when unbound or logged out. If it
     * is empty and checkLAiPayAccountSuccess is false, checkBindAccountStatus builds the retry
     * dialog.
     */
    var bindAccount: String = ""
    lateinit var mBindPayAccount: MyAliSettingItemView

    private lateinit var mBiologicalPayment: MyAliSettingItemView
    private lateinit var mForeignCurrency: MyAliSettingItemView
    lateinit var mQuickRefundAgreement: MyAliSettingItemView

    /**
     * Recreated on each onResume by updateAliPayBind. checkAlipayBind dereferences it with !!, so
     * that call depends on a resume having run first.
     */
    private var bindAlipayManager: BindAlipayManager? = null
    /**
     * Stays empty until applyDataJson receives both a text and a targetURL; while it is empty,
     * taps on the biometric row do nothing.
     */
    private var biologicalPayTargetUrl: String = ""
    /**
     * Written by QuickFundQueryListener and read when each dialog or lift request is built.
     */
    var quickFundToken: String = ""

    private var pwdFreeManagerAdapter: PwdFreeManagerAdapter? = null
    private lateinit var rvPwdFreeManager: RecyclerView
    private var paramsJson: JSONObject = JSONObject()
    private lateinit var mTopSideView: ImageView
    private lateinit var mBottomSideView: ImageView
    val mContext: PaySettingActivity = this
    /**
     * Together with clickThreshold, this debounces onClick; a tap within 1000 ms of the last
     * accepted tap is dropped.
     */
    private var lastTime: Long = 0L
    private val clickThreshold = 1000
    /**
     * Kept so onDestroy can remove the posted update if it has not run yet.
     */
    private var runnable: Runnable? = null
    /**
     * Only ever set to true, by CheckAlipayBindListener when a lookup reply arrives; nothing in
     * this class resets it.
     */
    var checkLAiPayAccountSuccess: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v5_myali_pay_setting_layout)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        parseParams()
        // initView must run before handlePwdFreeManager, which uses the lateinit recycler and side
        // views that initView assigns.
        initView()
        handlePwdFreeManager()
        SpmDataCenter.getInstance().addSpm("Page_AMPaySetViewController", "28075145", "custom", "page")
        SpmDataCenter.getInstance().addSpm("Page_PaySetting", "28075145", "custom", "page")
    }

    override fun getCommonTitle(): String {
        return "支付设置"
    }

    /**
     * Reads the password-free list from the Orange config as JSON. If the config is empty, is an
     * empty object or has no payList key, the recycler gets no adapter and the side views are left
     * as they are.
     */
    private fun handlePwdFreeManager() {
        val pwdFreePaymentConfig = OrangeConfig.getInstance().getCustomConfig("pwd_free_payment_config", "")
        if (TextUtils.isEmpty(pwdFreePaymentConfig)) return
        val jsonObject = JSON.parseObject(pwdFreePaymentConfig)
        if (jsonObject == null || jsonObject.isEmpty()) {
            return
        }
        if (jsonObject.containsKey("payList")) {
            val payJsonArray = jsonObject.getJSONArray("payList")
            pwdFreeManagerAdapter = PwdFreeManagerAdapter(mContext, payJsonArray)
            rvPwdFreeManager.adapter = pwdFreeManagerAdapter
            mTopSideView.visibility = View.VISIBLE
            mBottomSideView.visibility = View.VISIBLE
        }
    }

    private fun parseParams() {
        val params = intent.getStringExtra("params")
        // With no extra, paramsJson stays the empty object it was created as.
        if (TextUtils.isEmpty(params)) {
            return
        }
        paramsJson = JSON.parseObject(params)
    }

    private fun initView() {
        setImmersive(true)
        mSystemBarDecorator.setTranslucent(true)
        val statusBarHeight = DensityUtil2.getStatusBarHeight()
        // The screen is immersive, so the title bar is given a top margin equal to the status bar
        // height to keep it clear of the bar.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.topMargin = statusBarHeight
        val mTopActionBar = findViewById<AlibabaTitleBarView>(R.id.v5_myali_actionbar)
        mTopActionBar.layoutParams = lp
        mBindPayAccount = findViewById<MyAliSettingItemView>(R.id.myali_bindpay_account)
        mBiologicalPayment = findViewById<MyAliSettingItemView>(R.id.myali_setting_biological_payment)
        mQuickRefundAgreement = findViewById<MyAliSettingItemView>(R.id.myali_setting_quick_refund_agreement)
        rvPwdFreeManager = findViewById<RecyclerView>(R.id.rv_password_free_manager)
        rvPwdFreeManager.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mTopSideView = findViewById<ImageView>(R.id.top_side_view)
        mBottomSideView = findViewById<ImageView>(R.id.bottom_side_view)
        mForeignCurrency = findViewById<MyAliSettingItemView>(R.id.myali_setting_foreign_currency_agreement).apply {
            this.setDescription(getString(R.string.v5_myali_assets_currency_agreement))
        }

        mBindPayAccount.setOnClickListener(this)
        mBiologicalPayment.setOnClickListener(this)
        mQuickRefundAgreement.setOnClickListener(this)
        mForeignCurrency.setOnClickListener(this)
        // The quick-refund row is queried only here, not on resume.
        requestQuickFund()
    }

    /**
     * Restricting the intent to this app's package means only an activity inside the app can
     * handle the URL.
     */
    private fun navToProductEngine(url: String) {
        val sdkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        sdkIntent.setPackage(mContext.packageName)
        IntentPackageAdapter.startActivity(mContext, sdkIntent)
    }

    /**
     * Sent with a session and ecode. OnePickStatusListener then routes to the returned bind link
     * or falls back to checkBindAccountStatus.
     */
    private fun getAlipayOnePickStatus() {
        val apiParams = MtopApi()
        apiParams.API_NAME = "mtop.cbu.member.alipay.onepick.status"
        apiParams.VERSION = "1.0"
        apiParams.NEED_SESSION = true
        apiParams.NEED_ECODE = true
        val param = JSONObject().also { it.put("terminal", "app") }
        apiParams.put("params", param)
        val applyRequest: NetRequest = NetRequest(apiParams, POJOResponse::class.java)
        ServiceLocator.get(NetService::class.java).asynConnect(applyRequest, OnePickStatusListener(this))
    }

    /**
     * QuickFundQueryListener uses the reply to show or hide the agreement row and to store its
     * token.
     */
    private fun requestQuickFund() {
        val apiParams = MtopApi()
        apiParams.API_NAME = "mtop.alibaba.cbu.app.workbench.tpp"
        apiParams.VERSION = "1.0"
        apiParams.put("serviceName", "trusteeAgreementQueryService")
        apiParams.put("params", JSONObject())
        val applyRequest: NetRequest = NetRequest(apiParams, POJOResponse::class.java)
        ServiceLocator.get(NetService::class.java).asynConnect(applyRequest, QuickFundQueryListener(this))
    }

    /**
     * Sends the stored token and the app key; QuickFundDialogListener builds the agreement dialog
     * from the reply.
     */
    private fun requestQuickFundDialog() {
        val apiParams = MtopApi()
        apiParams.API_NAME = "mtop.alibaba.cbu.app.workbench.tpp"
        apiParams.VERSION = "1.0"
        apiParams.put("serviceName", "invalidTrusteeAgreementAdmitService")
        apiParams.put("params", JSONObject().also {
            it.put("token", quickFundToken)
            it.put("appKey", AppUtil.getAppKey())
        })
        val applyRequest: NetRequest = NetRequest(apiParams, POJOResponse::class.java)
        ServiceLocator.get(NetService::class.java).asynConnect(applyRequest, QuickFundDialogListener(this))
    }

    /**
     * Same payload as the dialog request, sent to a different service. It is internal so the
     * dialog listener can call it after the user confirms, and RequestLiftAgreeListener reports
     * the outcome.
     */
    internal fun requestLiftAgree() {
        val apiParams = MtopApi()
        apiParams.API_NAME = "mtop.alibaba.cbu.app.workbench.tpp"
        apiParams.VERSION = "1.0"
        apiParams.put("serviceName", "invalidTrusteeAgreementService")
        apiParams.put("params", JSONObject().also {
            it.put("token", quickFundToken)
            it.put("appKey", AppUtil.getAppKey())
        })
        val applyRequest: NetRequest = NetRequest(apiParams, POJOResponse::class.java)
        ServiceLocator.get(NetService::class.java).asynConnect(applyRequest, RequestLiftAgreeListener(this))
    }

    /**
     * Runs on every resume, so logins or bindings done on other screens show up here. When logged
     * out, bindAccount is cleared but checkLAiPayAccountSuccess keeps its value.
     */
    private fun updateAliPayBind() {
        bindAlipayManager = BindAlipayManager(this)
        if (MemberServiceHolder.getInstance().isLogin) {
            checkAlipayBind()
        } else {
            mBindPayAccount.setDescription("未绑定")
            mBindPayAccount.setDescriptionColor(mContext.resources.getColor(R.color.color_ff7161))
            bindAccount = ""
        }
    }

    private fun updateBiologicalPayInfo() {
        val request = IdentityVerifyApi()
        // Verification runs on TaskExecutor2, off the main thread.
        TaskExecutor2.execute(Runnable { runBiologicalPayVerify(this, request) })
    }

    fun checkAlipayBind() {
        // The reply goes to CheckAlipayBindListener, which refreshes the bind row and bindAccount.
        bindAlipayManager!!.findMemberByUserId(CheckAlipayBindListener(this))
    }

    /**
     * A one-shot listener: after a successful login it looks up the binding and unregisters
     * itself. onClick removes it before adding it, so repeated taps while logged out do not
     * register it twice.
     */
    private val alipayLoginListener: LoginListener = object : DefaultLoginListener() {
        override fun success() {
            checkAlipayBind()
            MemberServiceHolder.getInstance().removeLoginListener(this)
        }

        override fun isOnlyCallback(): Boolean {
            return true
        }
    }

    /**
     * Dropped taps do not move lastTime. For example, with taps at 0, 600 and 1200 ms, the 600 ms
     * tap is dropped because 600 < 1000. The 1200 ms tap is accepted and becomes the new lastTime.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        val curTime = System.currentTimeMillis()
        if (curTime - lastTime < clickThreshold) return
        lastTime = curTime
        val id = v.id
        if (id == R.id.myali_bindpay_account) {
            // A logged-out tap only starts login; after login, alipayLoginListener refreshes the
            // binding but does not open the bind flow.
            if (LoginHelper.isLoggedIn(this)) {
                getAlipayOnePickStatus()
            } else {
                MemberServiceHolder.getInstance().removeLoginListener(alipayLoginListener)
                MemberServiceHolder.getInstance().addLoginListener(alipayLoginListener)
                MemberServiceHolder.getInstance().login(true)
            }
            DataTrack.getInstance().viewClick("Page_AMPaySetViewController", "setting_btn_alipay_click")
        } else if (id == R.id.myali_setting_biological_payment) {
            // No link has arrived yet, so the tap is ignored and no click is tracked.
            if (TextUtils.isEmpty(biologicalPayTargetUrl)) {
                return
            }
            navToProductEngine(biologicalPayTargetUrl)
            DataTrack.getInstance().viewClick("Page_AMPaySetViewController", "setting_btn_facepay_click")
        } else if (id == R.id.myali_setting_quick_refund_agreement) {
            requestQuickFundDialog()
        } else if (id == R.id.myali_setting_foreign_currency_agreement) {
            Navn.from().to(Uri.parse("https://pages.marketplace.example/app/global/flow-warehouse/m-foreign-currency.html?__existtitle__=1&__removesafearea__=true"))
        }
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {
    }

    @Subscribe
    fun onEvent(event: EmptyPayload) {
        checkBindAccountStatus()
    }

    /**
     * When no account is known and no lookup has returned, this builds an alert offering to retry
     * the lookup or go to binding; otherwise it opens the bind page directly. If mActivity is null
     * or finishing, nothing happens, because the return inside let exits the whole method.
     */
    internal fun checkBindAccountStatus() {
        if (TextUtils.isEmpty(bindAccount) && !checkLAiPayAccountSuccess) {
            mActivity?.let { activity ->
                if (activity.isFinishing) return
                AlertBuilder(activity).setTitleRes(R.string.dialog_title)
                        .setMessage("亲，没有获取到您的支付宝绑定信息!")
                        .setPositiveButton("重新获取") { _, _ -> checkAlipayBind() }
                        .setNegativeButton("进入绑定") { _, _ -> navToBindPage() }
                        .create()
            }
        } else {
            navToBindPage()
        }
    }

    private fun navToBindPage() {
        Login.navByScene(mContext, "newAlipayBind", 3)
    }

    override fun onDataArrive(data: NetResult?) {
        // The reply must be a POJOResponse whose data holds a "data" entry. A missing level, an
        // empty string or a null parse result returns without touching the UI.
        val resultData = (data?.getData() as? POJOResponse)?.getData()?.get("data")?.toString() ?: return
        if (TextUtils.isEmpty(resultData)) return
        val dataJson = JSON.parseObject(resultData) ?: return
        runnable = homepageData(dataJson, this)
        Handler_.getMainHandler().post(runnable)
    }

    /**
     * Wrapping applyDataJson in a stored Runnable lets onDestroy cancel it.
     */
    private fun homepageData(params: JSONObject, activity: PaySettingActivity): Runnable {
        return object : Runnable {
            override fun run() {
                applyDataJson(params, activity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both refreshes repeat each time the screen comes back to the foreground, for example
        // after login or the bind page closes.
        updateAliPayBind()
        updateBiologicalPayInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recently stored runnable is removed.
        runnable?.let {
            Handler_.getMainHandler().removeCallbacks(it)
        }
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun runBiologicalPayVerify(activity: PaySettingActivity, request: IdentityVerifyApi) {
            val env = VerifyIdentityEngine.getInstance(activity).getEnvData(null)
            val sid = UserInfoManager.getInstance().getSid()
            request.verifyIdentity(sid, env, activity)
        }

        @JvmStatic
        fun applyDataJson(dataJson: JSONObject, activity: PaySettingActivity) {
            if (dataJson.containsKey("text") && dataJson.containsKey("targetURL")
                    && !TextUtils.isEmpty(dataJson.getString("text"))
                    && !TextUtils.isEmpty(dataJson.getString("targetURL"))) {
                activity.mBiologicalPayment.setDescription(dataJson.getString("text"))
                activity.biologicalPayTargetUrl = dataJson.getString("targetURL")
                activity.mBiologicalPayment.visibility = View.VISIBLE
                activity.mTopSideView.visibility = View.VISIBLE
                activity.mBottomSideView.visibility = View.VISIBLE
            } else {
                activity.mBiologicalPayment.visibility = View.GONE
                activity.mTopSideView.visibility = View.GONE
                activity.mBottomSideView.visibility = View.GONE
            }
        }
    }
}
