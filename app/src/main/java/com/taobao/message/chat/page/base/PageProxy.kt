/*
 * Base page lifecycle that loads data only once the messaging SDK is initialised and, for pages
 * that require it, the account is logged in. onCreate and onResume first read the identifier and
 * user id from the page's Bundle and Uri, then run checkTaoInitAndLogin. That check either calls
 * onReady, tries a single reinit, starts a login or finishes the page. A listener registered in
 * onCreate feeds login events back through the same check, and onDestroy removes it.
 */
package com.taobao.message.chat.page.base

import android.os.Looper
import android.text.TextUtils

import com.alibaba.wireless.im.init.msglaunch.LogHelper
import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.provider.IAppLoginStateProvider
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.tools.event.Event
import com.taobao.message.kit.tools.event.EventListener
import com.taobao.message.kit.tools.support.EventChannelSupport
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.launcher.IInitListener
import com.taobao.message.launcher.TaoIdentifierProvider
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.message.launcher.init.ReInitHelper
import com.taobao.message.launcher.login.ILoginListener

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 模拟MessageBaseActivity、MessageBaseFragment等Activity、fragment等的基础操作
 * 辅助dialog等基础组件的使用
 */
abstract class PageProxy : IPageProxy {
    /**
     * Counts reinit attempts, and only one is allowed per instance: the first reInit raises it to
     * 1, and any later call finishes the page instead.
     */
    private var reInitCount = 0

    /**
     * Set by refreshUserInfo. Because these fields are lateinit, reading either one before
     * onCreate or onResume has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mIdentifier: String
    private lateinit var mSelfUserId: String
    private val mIsDataLoaded = AtomicBoolean(false)
    /**
     * Becomes true when a login event signals cancellation. checkTaoInitAndLogin then finishes a
     * login-required page instead of retrying, and reLogin clears the flag as it reads it.
     */
    private val mIsLoginCancel = AtomicBoolean(false)
    /**
     * Starts true, so the first passing check calls onReady. getAndSet(false) then blocks further
     * onReady calls until setNeedRefresh(true), so a second onResume does not reload.
     */
    private val mNeedRefresh = AtomicBoolean(true)

    fun getNeedRefresh() = mNeedRefresh.get()

    fun setNeedRefresh(needRefresh: Boolean) {
        mNeedRefresh.set(needRefresh)
    }

    override fun refreshUserInfo(identifier: String, userId: String) {
        mIdentifier = identifier
        mSelfUserId = userId
    }

    /**
     * 页面是否是必须登录的页面
     */
    open fun isLoginRequired(): Boolean {
        return false
    }

    open fun isOnCreateOnLoad(): Boolean {
        return false
    }

    fun getIdentifier(): String {
        return mIdentifier
    }
    override fun onCreate() {
        refreshUserInfo()
        LogHelper.appendAndLogError(StringBuilder(" onCreate mIdentifier is : ").append(mIdentifier).append(" userId is: "), mSelfUserId, TAG)
        observerLoginStatus(false)
        // Pages that return true here load during onCreate. If that load succeeds, the
        // need-refresh flag stops the later onResume from calling onReady again.
        if (isOnCreateOnLoad()) {
            checkTaoInitAndLogin()
        }
    }

    override fun onStart() {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            if (!mIsDataLoaded.get()) {
                checkTaoInitAndLogin()
            }
        }
    }

    override fun onResume() {
        refreshUserInfo()
        checkTaoInitAndLogin()
    }

    override fun onPause() {

    }

    override fun onStop() {
    }

    override fun onReady() {

    }

    override fun reInit() {
        if (reInitCount >= 1) {
            MessageLog.e(TAG, "reInit is run :2 not ok....")
            finish()
            return
        }
        reInitCount++
        val reInit = ReInitHelper.reInit(mIdentifier, mSelfUserId)
        // Only a successful reinit goes on. On failure nothing more happens here, and the page
        // stays open.
        if (reInit) {
            mIsLoginCancel.set(false)
            // onReady is called directly here rather than through the need-refresh flag, so it
            // runs even if it ran before.
            if (onReInitSucceed()) {
                onReady()
            } else {
                MessageLog.e(TAG, "reInit is failed ")
            }
        }
    }

    override fun reLogin() {
        val iAppLoginStateProvider = GlobalContainer.getInstance().get(IAppLoginStateProvider::class.java)
        // getAndSet clears the cancel flag while testing it. A cancelled login therefore finishes
        // the page once, and a later call may try logging in again.
        if (!mIsLoginCancel.getAndSet(false) && !isFinishing() && iAppLoginStateProvider != null) {
            LogHelper.appendAndLogError(StringBuilder(" BASE 补偿登录逻辑   "), mIdentifier, TAG)
            iAppLoginStateProvider.login(mIdentifier, true)
        } else {
            MessageLog.e(TAG, "reLogin error  finished $mIdentifier")
            finish()
        }
    }

    override fun onDestroy() {
        unObserverLoginStatus()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Login and Inner
    ///////////////////////////////////////////////////////////////////////////

    private fun checkTaoInitAndLogin() {
        // The order is: ready and logged in loads once, SDK not initialised reinits, logged out
        // retries login unless cancelled, and a cancelled login finishes the page.
        if (isLoginRequired()) {
            val isLogin = isLogin()
            val isInit = isInit()
            if (isInit && isLogin) {
                if (mNeedRefresh.getAndSet(false)) {
                    onReady()
                }
            } else if (!isInit) {
                MessageLog.e(TAG, " BASE init 补偿逻辑   $mIdentifier $mSelfUserId")
                reInit()
            } else if (!mIsLoginCancel.get()) {
                reLogin()
            } else {
                finish()
            }
        } else {
            mIsLoginCancel.set(false)
            if (mNeedRefresh.getAndSet(false)) {
                onReady()
            }
        }
    }

    /**
     * 当前身份是否已登录
     */
    private fun isLogin(): Boolean {
        val account = AccountContainer.getInstance().getAccount(mIdentifier)
        return if (account != null) {
            account.isLogin(mIdentifier, "im_cc")
        } else false
    }

    private fun isInit(): Boolean { // TODO 需要看一下 有没有其他方式替代
        val iMessageSdkInit = MsgSdkAPI.getInstance().iMessageSdkInit
        return iMessageSdkInit.isInit(mIdentifier)
    }

    /**
     * Events can arrive on any thread. Those that arrive off the main looper are posted through
     * UIHandler rather than handled on the calling thread.
     */
    class InitLoginEventListener(val pageProxy: PageProxy) : EventListener {
        override fun onEvent(event: Event<*>) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                pageProxy.dealOnInitEvent(pageProxy, event)
            } else {
                UIHandler.post(object : BaseRunnable() {
                    override fun execute() {
                        pageProxy.dealOnInitEvent(pageProxy, event)
                    }
                })
            }
        }
    }


    /**
     * The same instance is added in observerLoginStatus and removed in unObserverLoginStatus, so
     * the removal matches the listener that was registered.
     */
    private val mInitLoginEventListener = InitLoginEventListener(this)

    private fun dealOnInitEvent(proxy: PageProxy, event: Event<*>?) {
        if (event != null) {
            LogHelper.appendAndLogError(StringBuilder(" MessageBaseActivity  onEvent   "), event.type, TAG)
            // These two codes are handled alike. Marking the login as cancelled makes the queued
            // recheck finish a login-required page that is still logged out.
            if (event.type == "10002") {
                proxy.mIsLoginCancel.set(true)
                UIHandler.post { proxy.checkTaoInitAndLogin() }
            } else if (event.type == "00007") {
                proxy.mIsLoginCancel.set(true)
                UIHandler.post { proxy.checkTaoInitAndLogin() }
            } else if (event.type == "00006") {
                UIHandler.post {
                    if (proxy.isLoginRequired()) {
                        proxy.finish()
                    }
                }
            }
        }
    }

    /**
     * 监听登录状态
     *
     * @param isFull 为true时即使页面无需登录也监听
     */
    private fun observerLoginStatus(isFull: Boolean) {
        val support: EventChannelSupport? = GlobalContainer.getInstance()[ILoginListener::class.java]
        // Because onCreate passes false, pages that don't require login register no listener at
        // all.
        if ((isLoginRequired() || isFull) && support != null) {
            support.addEventListener(mInitLoginEventListener)
        }
    }

    private fun unObserverLoginStatus() {
        // The listener is removed from each channel that is registered, independently of the other.
        val iLoginListener = GlobalContainer.getInstance().get(ILoginListener::class.java)
        iLoginListener?.removeEventListener(mInitLoginEventListener)
        val iInitListener = GlobalContainer.getInstance().get(IInitListener::class.java)
        iInitListener?.removeEventListener(mInitLoginEventListener)
    }

    private fun refreshUserInfo() {
        val userInfo = ParseUtil.getUserInfo(getBundle(), getUri())
        refreshUserInfo(userInfo.identifier, userInfo.userId)
    }

    private fun onReInitSucceed(): Boolean {
        // The identifier is recomputed from the stored user id, falling back to the provider's
        // default identifier when that id is empty.
        mIdentifier = if (TextUtils.isEmpty(mSelfUserId)) TaoIdentifierProvider.getIdentifier() else TaoIdentifierProvider.getIdentifier(mSelfUserId)
        if (isLoginRequired()) {
            val account = AccountContainer.getInstance().getAccount(mIdentifier)
            if (account != null) {
                if (account.isLogin(mIdentifier, "im_cc")) {
                    return true
                }
            }
            MessageLog.e(TAG, " APP login is false And isLoginRequired page is finish")
            // Returning false after reLogin stops reInit from calling onReady. Loading then waits
            // for a later check that sees the account logged in.
            reLogin()
        } else {
            return true
        }
        return false
    }
}
