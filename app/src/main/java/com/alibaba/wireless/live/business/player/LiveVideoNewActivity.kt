/*
 * Hosts a live-room screen: it makes sure the user is logged in, loads launch arguments into the
 * LiveArgsProvider singleton, registers live-room component factories under string keys, and adds
 * a LiveVideoFragment to its container. onCreate runs setup at once or defers it to a login
 * success callback, and finishes the activity on every other login outcome. onNewIntent reloads
 * the same provider from the new intent, restarts page tracking, and then either swaps in a fresh
 * fragment or posts a back-to-live event. As the half-screen sheet's event handler it mutes or
 * unmutes the fragment as the sheet changes state, and onDestroy reports leaving and destroys the
 * live data singletons.
 */
package com.alibaba.wireless.live.business.player

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.transition.Slide
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.bottomsheet.adapter.DefaultSheetContentAdapter
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenContent
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenContentAdapter
import com.alibaba.wireless.live.business.player.core.LiveArgsProvider
import com.alibaba.wireless.live.business.player.event.LiveEvent
import com.alibaba.wireless.live.business.player.fragment.LiveVideoFragment
import com.alibaba.wireless.live.common.UTTypes
import com.alibaba.wireless.live.core.LiveBusiness
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.component.BottomComponent
import com.alibaba.wireless.livecore.component.ButtonsComponent
import com.alibaba.wireless.livecore.component.ChatComponent
import com.alibaba.wireless.livecore.component.ChatNoticeComponent
import com.alibaba.wireless.livecore.component.ExplainComponent
import com.alibaba.wireless.livecore.component.FavorComponent
import com.alibaba.wireless.livecore.component.SaySomethingComponent
import com.alibaba.wireless.livecore.component.TopComponent
import com.alibaba.wireless.livecore.component.TopNoticeComponent
import com.alibaba.wireless.livecore.component.v2.BottomComponentV2
import com.alibaba.wireless.livecore.component.v2.ButtonsComponentV2
import com.alibaba.wireless.livecore.component.v2.FavorComponentV2
import com.alibaba.wireless.livecore.component.v2.SaySomethingComponentV2
import com.alibaba.wireless.livecore.component.v2.TopComponentV2
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.core.LiveDataMap
import com.alibaba.wireless.livecore.event.PowermsgCenter
import com.alibaba.wireless.livecore.frame.PopFrame
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.livecore.util.LiveVideoConstant
import com.alibaba.wireless.livecore.util.spm.IPVManager
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.timestamp.TimeStampManager
import com.taobao.login4android.session.SessionManager
import com.taobao.taolive.sdk.utils.TaoLog
import com.ut.mini.UTAnalytics
import de.greenrobot.event.EventBus
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Implementing IContentEventHandler lets the activity pass itself to ODHalfScreenContentAdapter in
 * onCreateAdapter and receive the sheet's onStateChange callbacks.
 */
class LiveVideoNewActivity : AlibabaBaseLibActivity(), NativeSheetContent.IContentEventHandler{

    /**
     * Null until initAll runs, and replaced in onNewIntent on the wp/AndroidUse path; the
     * callbacks below use safe calls, so they do nothing or return null before the fragment
     * exists.
     */
    private var liveFragment: LiveVideoFragment? = null

    private val mArgsProvider : LiveArgsProvider = LiveArgsProvider.instance
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.addFlags(128)
        this.window.addFlags(1024)

        val sessionManager = SessionManager.getInstance(applicationContext)
        // With no valid session, initAll runs only from success(), so the content view and
        // fragment do not exist until login completes; failure, cancel and weedout finish the
        // activity instead.
        if (!sessionManager.checkSessionValid()) {
            val aliMemberService = ServiceManager.get<AliMemberService>(AliMemberService::class.java)
            aliMemberService.addLoginListener(object : LoginListener {
                override fun failured() {
                    finish()
                }

                override fun success() {
                    initAll();
                }

                override fun cancel() {
                    finish()
                }

                override fun weedout() {
                    finish()
                }

                override fun isOnlyCallback(): Boolean {
                    return true
                }
            })
            aliMemberService.login(true)
        } else {
             initAll();
        }

        // These calls run on both branches, so they happen even while login is still pending and
        // before initAll has read the intent.
        LiveBusiness.niuQiTaskService()

        // The enter time comes from TimeStampManager's server time rather than the device clock.
        PopFrame.setEnterTime(TimeStampManager.getServerTime())

        trackCuts()
    }

    private fun initAll() {

        // The key read here is "formSource"; requestFeature must run before setContentView or
        // Android throws, which is why this block comes first.
        val source = intent.getStringExtra("formSource")
        if ("short_video" == source) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.enterTransition = Slide().apply {
                slideEdge = Gravity.BOTTOM
            }
        }

        setContentView(R.layout.live_activity_video_main)

        IPVManager.getInstance().init(1)

        // initArgs fills the provider, so it must run before switchLiveId is read as the fallback
        // below.
        initArgs(intent)

        // Example: extra id "123" gives spmb_version "res_123"; if id is empty the switchLiveId is
        // used, and if that is null too the template writes "res_null".
        var id = intent.getStringExtra("id")
        if(TextUtils.isEmpty(id)){
            id = mArgsProvider.switchLiveId
        }
        intent.putExtra("spmb_version", "res_$id")

        registerComponent()

        initLiveVideoFragment()
    }

    private fun initLiveVideoFragment() {
        // commitAllowingStateLoss lets the add go through even after state has been saved, such as
        // a login success arriving late, at the cost of the transaction not being kept in saved
        // state.
        liveFragment = LiveVideoFragment()

        supportFragmentManager.beginTransaction()
            .add(R.id.live_fragment_container, liveFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * Returns true on every path, including a null intent where nothing is done, so the check in
     * onNewIntent never blocks.
     */
    private fun initArgs(intent: Intent?): Boolean {
        if (intent != null) {


            // initParams fills the provider, and every field read below (userId, feedId,
            // urlFromIntent, offerId) comes from it.
            mArgsProvider.initParams(intent)
            UTTypes.enterRoom(mArgsProvider.userId, mArgsProvider.feedId)
            TaoLog.Logi("Live","id = ${mArgsProvider.feedId} userId = ${mArgsProvider.userId}")
            // UTTypes.mUriQuery is only overwritten when the url has a non-empty query, so
            // otherwise it keeps whatever value it held before.
            if (!TextUtils.isEmpty(mArgsProvider.urlFromIntent)) {
                val uri = Uri.parse(mArgsProvider.urlFromIntent)
                if (!TextUtils.isEmpty(uri.query)) {
                    UTTypes.mUriQuery = uri.query
                }
            }
            reportNavEnterLiveRoom()
            // Copying into a new HashMap means adding offerId does not modify the map returned by
            // getUtArgs.
            val ut = HashMap<String, String?>(UTCoreTypes.getUtArgs())
            ut["offerId"] = mArgsProvider.offerId
            DataTrack.getInstance().viewClick(LiveVideoConstant.PAGE_AMLIVEAUDIENCE_INTERACTIVE_VC,"enter_live_room", ut)
            DataTrack.getInstance().updatePageProperty(this, "__originSpmUrl__", UTTypes.mSpmUrl)
        }
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unlike onCreate, an invalid session here does not start login; the new intent is simply
        // ignored.
        val sessionManager = SessionManager.getInstance(applicationContext)
        if (!sessionManager.checkSessionValid()) {
            return
        }
        if (initArgs(intent)) {
            if (!TextUtils.isEmpty(mArgsProvider.offerId)) {
                RealTimeReportHelper.reportEnterLiveRoom(mArgsProvider.offerId)
            }
            // pageLeave followed by pageEnter restarts page tracking so the new room is counted as
            // a fresh page.
            DataTrack.getInstance().pageLeave(this)
            // onNewIntent never calls setIntent, so getIntent() is still the launch intent; these
            // extras overwrite its url fields with the new room's url before pageEnter reads them.
            getIntent().putExtra("page_return", false)
            getIntent().putExtra("nav_url", mArgsProvider.urlFromIntent)
            getIntent().putExtra("URL", mArgsProvider.urlFromIntent)
            DataTrack.getInstance().pageEnter(this, this.simpleActivityName)

            // switchLiveId is used once: it is copied into spmb_version and then cleared, so later
            // reads see null.
            if (!TextUtils.isEmpty(mArgsProvider.switchLiveId)) {
                getIntent().putExtra("spmb_version", "res_" + mArgsProvider.switchLiveId)
                mArgsProvider.switchLiveId = null
            }
            UTAnalytics.getInstance().defaultTracker.skipPageBack(this)

            // A wp scene whose url contains "AndroidUse" gets a brand-new fragment replacing the
            // old one, and the method returns without posting BACK_TO_LIVE.
            if (mArgsProvider.scene.equals("wp", false)
                && mArgsProvider.urlFromIntent!!.contains("AndroidUse", false)
            ) {
                val fragment = LiveVideoFragment()
                liveFragment = fragment
                supportFragmentManager.beginTransaction()
                    .replace(R.id.live_fragment_container, fragment)
                    .commitAllowingStateLoss()
                return
            }
            // This reads the new intent's extra, not getIntent(); BACK_TO_LIVE is posted unless
            // FLOAT_TO_LIVE is true.
            if (!intent.getBooleanExtra("FLOAT_TO_LIVE", false)) {
                EventBus.getDefault().post(LiveEvent(LiveEvent.EventType.BACK_TO_LIVE, null))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-sent on every resume so the tracked page url matches the provider's current url after
        // onNewIntent.
        if (!TextUtils.isEmpty(mArgsProvider.urlFromIntent)) {
            DataTrack.getInstance().updatePageProperty(this, "url", mArgsProvider.urlFromIntent)
        }
    }

    /**
     * Query parameters are merged after the UT args, so a query key with the same name overrides
     * the UT value. A malformed escape makes URLDecoder throw IllegalArgumentException, which is
     * caught here, so nothing is reported for that entry.
     */
    private fun reportNavEnterLiveRoom() {
        try {
            val map: MutableMap<String, String?> = HashMap()
            val tmp: Map<String, String?> = UTCoreTypes.getUtArgs()
            map.putAll(tmp)
            if (!TextUtils.isEmpty(LiveArgsProvider.instance.urlFromIntent)) {
                val uri = Uri.parse(LiveArgsProvider.instance.urlFromIntent)
                if (!TextUtils.isEmpty(uri.query)) {
                    map.putAll(splitQuery(uri))
                }
            }
            RealTimeReportHelper.reportNavEnterLiveRoom(map)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun splitQuery(url: Uri): Map<String, String> {
        val query_pairs: MutableMap<String, String> = LinkedHashMap()
        val query = url.query
        if (query != null) {
            val pairs = query.split("&")
            for (pair in pairs) {
                val idx = pair.indexOf("=")
                // 跳过没有 "=" 的参数
                if (idx < 0) {
                    continue
                }
                query_pairs[URLDecoder.decode(pair.substring(0, idx), "UTF-8")] =
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
            }
        }
        return query_pairs
    }

    /**
     * Back-key down is handed to EventBus subscribers as KEY_BACK_DOWN and consumed, so the
     * default back handling does not run here; auto-repeat downs post again, and a thrown error
     * falls through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(LiveEvent(LiveEvent.EventType.KEY_BACK_DOWN, null))
                    return true
                }
            } catch (e: Throwable) {
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Back-key up is always consumed. It navigates to backUrl only when shouldSpecBack is exactly
     * "1" and backUrl is non-empty, and the activity is not finished here.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val shoudSpecBack = intent.getStringExtra("shouldSpecBack")
            val backUrl = intent.getStringExtra("backUrl")
            if (!TextUtils.isEmpty(shoudSpecBack) && !TextUtils.isEmpty(backUrl)) {
                if (shoudSpecBack == "1") {
                    Navn.from(this).to(Uri.parse(backUrl))
                }
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Each factory builds its component with the application context rather than the activity.
     * Both roominfo keys map to TopComponent, while the "_new" keys map to the V2 classes; the
     * activity is attached afterwards for three keys only.
     */
    private fun registerComponent() {
        ComponentRegister.register("amlive_liveroom_roominfo") {
            TopComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_factory_roominfo") {
            TopComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_factory_roominfo_new"
        ) { TopComponentV2(AppUtil.getApplication().applicationContext) }
        ComponentRegister.register("amlive_liveroom_chat") {
            ChatComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_announcement") {
            TopNoticeComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_buttons") {
            ButtonsComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_likebtn") {
            FavorComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_buttons_new"
        ) { ButtonsComponentV2(AppUtil.getApplication().applicationContext) }
        ComponentRegister.register("amlive_liveroom_likebtn_new"
        ) { FavorComponentV2(AppUtil.getApplication().applicationContext) }
        ComponentRegister.register("amlive_liveroom_chat_announce") {
            ChatNoticeComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_inputfield") {
            SaySomethingComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_offerlist") {
            BottomComponent(AppUtil.getApplication().applicationContext)
        }
        ComponentRegister.register("amlive_liveroom_inputfield_new"
        ) { SaySomethingComponentV2(AppUtil.getApplication().applicationContext) }
        ComponentRegister.register("amlive_liveroom_offerlist_new"
        ) { BottomComponentV2(AppUtil.getApplication().applicationContext) }
        ComponentRegister.register(
            "amlive_liveroom_replay_explain_product"
        ) { ExplainComponent(AppUtil.getApplication().applicationContext) }
        setComponentActivity()
    }

    /**
     * ComponentRegister.get may return null for a key, hence the safe calls; only these three keys
     * receive the activity.
     */
    private fun setComponentActivity() {
        val topNewComponent = ComponentRegister.get("amlive_liveroom_factory_roominfo_new")
        topNewComponent?.mActivity = this

        val buttonsNewComponent = ComponentRegister.get("amlive_liveroom_buttons_new")
        buttonsNewComponent?.mActivity = this

        val offerListComponent= ComponentRegister.get("amlive_liveroom_offerlist")
        offerListComponent?.mActivity = this
    }

    /**
     * 快捷菜单：从快捷方式进入时埋点 liveShortCuts 事件
     */
    private fun trackCuts() {
        // Uses the activity's current intent; a null intent ends the method.
        val intent = intent ?: return
        val fromSource = intent.getStringExtra("fromSource")
        // The key here is "fromSource"; TextUtils.equals is null-safe, so a missing extra simply
        // does not match.
        if(TextUtils.equals("shortCuts", fromSource)){
            DataTrack.getInstance().customEvent("liveShortCuts", "live_cuts_page_enter")
        }
    }

    /**
     * Clears mActivity on the same three keys that setComponentActivity sets, so the two lists
     * must stay in step.
     */
    private fun removeComponentActivity() {
        val topNewComponent = ComponentRegister.get("amlive_liveroom_factory_roominfo_new")
        topNewComponent?.mActivity = null

        val buttonsNewComponent = ComponentRegister.get("amlive_liveroom_buttons_new")
        buttonsNewComponent?.mActivity = null

        val offerListComponent= ComponentRegister.get("amlive_liveroom_offerlist")
        offerListComponent?.mActivity = null
    }

    /**
     * Teardown runs after super.onDestroy: it reports leaving first, then clears the watch status,
     * uninitialises the powermsg centre and destroys both live data singletons.
     */
    override fun onDestroy() {
        super.onDestroy()

        RealTimeReportHelper.reportLeaveLiveRoom()
        RealTimeReportHelper.getInstance().clearWatchStatus(4096)
        PowermsgCenter.getInstance().uninit()
        LiveDataManager.getInstance().destroy()
        LiveDataMap.getInstance().destroy()
    }

    /**
     * FULL_STATE mutes the fragment and marks it full-screen; HALF_STATE and state 5 unmute it and
     * clear that flag, and any other state changes nothing.
     */
    override fun onStateChange(state: Int, params: Any?) {
        if (state == ODHalfScreenContent.FULL_STATE) {
            liveFragment?.setMute(true)
            liveFragment?.isHalfScreenFullScreen(true)
        } else if (state == ODHalfScreenContent.HALF_STATE) {
            liveFragment?.setMute(false)
            liveFragment?.isHalfScreenFullScreen(false)
        } else if (state == 5) {
            liveFragment?.setMute(false)
            liveFragment?.isHalfScreenFullScreen(false)
        }
    }

    /**
     * The handler argument is not used; the activity passes itself so that state changes come back
     * to onStateChange.
     */
    override fun onCreateAdapter(url: String?, handler: NativeSheetContent.IContentEventHandler): DefaultSheetContentAdapter {
        return ODHalfScreenContentAdapter(url, this)
    }

    /**
     * Returns the fragment's root view as the sheet background, or null before the fragment or its
     * view exists.
     */
    override fun onGetBgView(): View? {
        return liveFragment?.view
    }

    companion object {
        /**
         * Intent action string under which this activity can be targeted.
         */
        const val ACTION = "android.intent.action.alibaba.live.new"
    }
}
