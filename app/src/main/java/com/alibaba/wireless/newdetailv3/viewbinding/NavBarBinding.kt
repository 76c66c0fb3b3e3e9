/*
 * Wires the detail page's navigation bar view to its activity, view model and shared app services.
 * Construction places the bar below the status bar, applies the config parsed from the launching
 * intent, and installs one click listener that handles every icon type. Only when the cart entry
 * is enabled does it also subscribe to web events and fetch the cart count. Each current item from
 * the view model supplies a share model that is stored here and pushed to the bar; later share,
 * find-alike and popup clicks read it. bind() is the entry point and undoes the message receiver
 * and web listener on destroy.
 */
package com.alibaba.wireless.newdetailv3.viewbinding

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.newdetail.model.NDShareModel
import com.alibaba.wireless.newdetailv3.component.navbar.EasyNewDNavBar
import com.alibaba.wireless.newdetailv3.component.navbar.NavBarEventListener
import com.alibaba.wireless.newdetailv3.component.navbar.NavBarIconType
import com.alibaba.wireless.newdetailv3.model.NewDListViewModel
import com.alibaba.wireless.newdetailv3.repo.CartCountRequest
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alibaba.wireless.widget.layout.WWDataChangeController
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager
import com.taobao.tao.util.SystemBarDecorator

import app.navbar.NavBarConfig
import service.ServiceLocator

class NavBarBinding(
    val activity: FragmentActivity,
    val navBar: EasyNewDNavBar,
    model: NewDListViewModel
) {

    /**
     * Latest share model taken from applyComponent; stays null until a component carrying a
     * shareModel object arrives, and keeps its old value when a later component lacks one.
     */
    private var shareModel: NDShareModel? = null
    /**
     * Bound to the main looper so delayed cart refreshes and badge updates run where views may be
     * touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Refresh the cart badge shortly after a web page reports an add-to-cart
    private val cartListener = WVEventListener { id, _, args ->
        if (id == 3005 && args != null && args.isNotEmpty()) {
            // Only the first argument is inspected; it is stringified and parsed as a JSON object
            // whose "event" field must match.
            val arg = args[0]
            if (arg != null) {
                val json = JSON.parseObject(arg.toString())
                if ("finishAddCartEvent" == json?.getString("event")) {
                    // A fixed 800 ms delay passes before the count is requested again.
                    handler.postDelayed({ loadCartCount() }, 800L)
                }
            }
        }
        // Returns a result built with false for every event, including the ones ignored here.
        WVEventResult(false)
    }
    /**
     * Assigned once in init and read later by showMorePopup to avoid listing the cart twice.
     */
    private val cartVisible: Boolean
    private var cartMenu: WWDataChangeController? = null
    /**
     * Created on the first popup and reused afterwards, with its items replaced on each open.
     */
    private var popManager: PopManager? = null

    /**
     * Both the bar's own icons and the popup items route through this listener. Popup entries also
     * call PopManager.trackButtonClick, while SEARCH and MORE_SEARCH open the same search page
     * with different tracking.
     */
    private val eventListener = object : NavBarEventListener {
        override fun onClick(type: NavBarIconType, model: NDShareModel?) {
            when (type) {
                NavBarIconType.BACK -> activity.finish()
                NavBarIconType.SEARCH -> {
                    UTLog.pageButtonClick("more_search")
                    Navn.from(activity).to(Uri.parse("http://search.m.market.example/input/index.htm"))
                }
                NavBarIconType.MORE -> showMorePopup()
                NavBarIconType.SHARE -> {
                    // Uses the model handed in by the caller, which can differ from the stored
                    // field; with no model, a toast appears and nothing is opened.
                    val shareModel = model
                    if (shareModel != null) {
                        val newSm = buildShareModel(shareModel)
                        val intent = Intent("com.alibaba.android.share.ShareActivity")
                        intent.setPackage(AppUtil.getPackageName())
                        intent.putExtra("shareModel", newSm)
                        IntentPackageAdapter.startActivity(activity, intent)
                        // A missing offerId is tracked as an empty string rather than skipped.
                        DataTrack.getInstance().viewClick(
                            "Page_NewDetail_recomment",
                            "button_click",
                            linkedMapOf(
                                "actionType" to "share",
                                "offerId" to (shareModel.offerId ?: "")
                            )
                        )
                    } else {
                        ToastUtils.showToastSafe(0, "当前无数据", false)
                    }
                }
                NavBarIconType.WANGWANG -> {
                    PopManager.trackButtonClick(type.tag, "消息", "")
                    UTLog.pageButtonClick("more_wangwang")
                    val intent = Intent("android.alibaba.action.WXMainActivity")
                    intent.setPackage(AppUtil.getPackageName())
                    IntentPackageAdapter.startActivity(activity, intent)
                }
                NavBarIconType.HOME -> {
                    PopManager.trackButtonClick(type.tag, "首页", "")
                    UTLog.pageButtonClick("more_home")
                    Navn.from(activity).to(Uri.parse("http://home.m.market.example/index.htm"))
                }
                NavBarIconType.HELP -> {
                    PopManager.trackButtonClick(type.tag, "阿牛智服", "")
                    Navn.from(activity).to(Uri.parse("https://gcx.market.example/cbu/aniuwireless/portal.htm"))
                    UTLog.pageButtonClick("more_help")
                }
                NavBarIconType.FIND_ALIKE -> {
                    PopManager.trackButtonClick(type.tag, "找相似", "")
                    // This reads the share model stored by applyComponent, not the model passed to
                    // onClick; if no component has arrived yet, offerId is null and a toast is
                    // shown instead of opening the page.
                    val offerId = shareModel?.offerId
                    if (offerId == null) {
                        ToastUtils.showToastSafe(0, "当前无数据", false)
                        // Returns from onClick itself, so neither navigation nor the click log
                        // below runs.
                        return
                    }
                    // The offer id is appended unencoded at the end of the query, e.g. offerId 123
                    // ends the URL with "&offerId=123".
                    val findAlikeUrl = "https://sale.market.example/sale/zgc/scene/jh98jt2d.html" +
                            "?__pageId__=229611&cms_id=229611&__tpl_name__=common-new&__existtitle__=1&offerId=" +
                            offerId
                    Navn.from(activity).to(Uri.parse(findAlikeUrl))
                    UTLog.pageButtonClick("mytrack_btn_find_alike_click")
                }
                // Both cart variants behave identically; NAV_CART comes from the bar, while CART
                // appears in the popup only when the bar's cart is hidden.
                NavBarIconType.CART, NavBarIconType.NAV_CART -> {
                    PopManager.trackButtonClick(type.tag, "采购车", "")
                    DataTrack.getInstance().viewClick("Page_NewDetail_recomment", "nav_cart_click", null)
                    Navn.from(activity).to(Uri.parse("http://cart.m.market.example/page/popCart.html"))
                }
                NavBarIconType.FEEDBACK -> {
                    val feedbackUrl = "https://market.m.mall.example/app/EdogawaConan/app-feedback/html/index.html"
                    PopManager.trackButtonClick(type.tag, "反馈/举报", feedbackUrl)
                    Navn.from(activity).to(Uri.parse(feedbackUrl))
                }
                NavBarIconType.MORE_SEARCH -> {
                    val searchUrl = "http://search.m.market.example/input/index.htm"
                    PopManager.trackButtonClick(type.tag, "搜索", searchUrl)
                    UTLog.pageButtonClick("more_search")
                    Navn.from(activity).to(Uri.parse(searchUrl))
                }
            }
        }
    }

    /**
     * Order matters: the config must be applied before cartVisible is derived from its pageUrl,
     * and the listener is installed before any item data arrives.
     */
    init {
        (navBar.layoutParams as? FrameLayout.LayoutParams)?.topMargin =
            SystemBarDecorator.getStatusBarHeight(activity)

        val config = NavBarConfig.parse(activity.intent)
        navBar.updateConfig(config)
        navBar.setEventListener(eventListener)

        // The cart entry shows only when the page was opened with expNewUserPullIn=1
        cartVisible = (config.pageUrl?.contains("expNewUserPullIn=1") == true) ||
                activity.intent.getStringExtra("expNewUserPullIn") == "1"
        navBar.setCartVisible(cartVisible)

        if (cartVisible) {
            WVEventService.getInstance().addEventListener(cartListener)
            loadCartCount()
        }

        // Observing with the activity as owner ties updates to its lifecycle, so no manual removal
        // is needed.
        model.currentItemLive.observe(activity, Observer { component ->
            applyComponent(component)
        })

        // The bound menu entry has an empty click action; it is used to keep red-point data
        // flowing while the receiver is registered.
        cartMenu = WWDataChangeController(activity, NavBarMenuInfoListener(this))
        cartMenu?.bindMenuInfo(
            MenuInfo(
                1002,
                R.drawable.v11_wave_popup_icon_wangwang,
                "消息",
                { }
            )
        )
        cartMenu?.registerDataReceiver()
        // Seeds the more button's red dot from the current static counts so it is correct before
        // any broadcast arrives.
        navBar.updateMoreButtonRedDot(
            WWDataChangeController.getRedPointNum(),
            WWDataChangeController.getNoRedPointNum()
        )
    }

    /**
     * Fire-and-forget: an exception while building or sending the request is swallowed, and a
     * failed or empty result leaves the badge untouched.
     */
    private fun loadCartCount() {
        try {
            val request = CartCountRequest()
            val inetRequest = NetRequest(request, POJOResponse::class.java)
            val netService = ServiceLocator.get(NetService::class.java) as NetService
            netService.asynConnect(inetRequest, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    if (netResult != null && netResult.isSuccess()) {
                        val response = netResult.data as? POJOResponse
                        val data = response?.getData()
                        // A missing data object yields 0, which is still posted, so the badge is
                        // cleared rather than left stale.
                        val count = data?.getIntValue("model") ?: 0
                        // The network callback hands the badge update to the main-looper handler
                        // instead of touching the view directly.
                        handler.post {
                            updateCartBadge(count)
                        }
                    }
                }

                override fun onProgress(s: String?, i: Int, i1: Int) {}
            })
        } catch (_: Exception) {}
    }

    private fun updateCartBadge(count: Int) {
        navBar.updateCartBadge(count)
    }

    private fun applyComponent(component: Component?) {
        // Either a null component or component data without a shareModel object returns early,
        // leaving the previous share model in place.
        val data = component?.data ?: return
        val shareJson = data.getJSONObject("shareModel") ?: return
        val ndModel = NDShareModel.fromJson(shareJson)
        this.shareModel = ndModel
        navBar.updateShareModel(ndModel)
    }

    /**
     * Copies the detail share data into a ShareModel, placing the same fields both as setters and
     * inside the new-bridge request params.
     */
    private fun buildShareModel(ndModel: NDShareModel): ShareModel {
        val sm = ShareModel()
        sm.setNewBridge(true)
        val params = JSONObject()
        params.put("bizType", ndModel.bizType)
        params.put("sceneType", ndModel.sceneType)
        sm.setFromWhere(ndModel.fromWhere)
        val offerId = ndModel.offerId ?: ""
        // The landing URL is built from offerId and sceneType; offerId 123 with sceneType "a"
        // gives ".../offer/123.html?rpg-cnt=share.a", and a missing offerId gives
        // ".../offer/.html".
        val actualShareUrl = "https://m.market.example/offer/$offerId.html?rpg-cnt=share.${ndModel.sceneType}"
        params.put("originalUrl", actualShareUrl)
        params.put("shareContent", ndModel.subject)
        params.put("shareTitle", ndModel.subTitle)
        params.put("sharePicUrl", ndModel.picUrl)
        val pageContent = JSONObject()
        pageContent["businessId"] = offerId
        params.put("pageContent", pageContent)
        sm.setShareUrl(actualShareUrl)
        sm.setShareTitle(ndModel.subTitle)
        sm.setSharePicUrl(ndModel.picUrl)
        sm.setShareContent(ndModel.subject)
        sm.setCompanyName(ndModel.companyName)
        sm.setBusinessId(offerId)
        sm.setNewShareReqParams(params)
        return sm
    }

    private fun showMorePopup() {
        // The list is rebuilt on every open so red-point counts and the current share model are
        // fresh.
        val items = ArrayList<PopItem>()
        val moreList = mutableListOf(
            NavBarIconType.WANGWANG,
            NavBarIconType.HOME,
            NavBarIconType.CART,
            NavBarIconType.MORE_SEARCH,
            NavBarIconType.HELP,
            NavBarIconType.FEEDBACK,
            NavBarIconType.FIND_ALIKE
        )
        // When the bar already shows a cart icon, the popup drops its cart entry, leaving six
        // items.
        if (cartVisible) moreList.remove(NavBarIconType.CART)
        for (type in moreList) {
            val builder = PopItem.Builder()
                .withItemId(type.tag)
                .withName(type.title)
                .withIconDrawable(activity.resources.getDrawable(type.iconRes))
                .withClickListener { _, _ ->
                    eventListener.onClick(type, shareModel)
                }
            // Only the message entry carries red-point and message-point badges.
            if (type == NavBarIconType.WANGWANG) {
                val num = WWDataChangeController.getRedPointNum()
                val noRed = WWDataChangeController.getNoRedPointNum()
                builder.withRedPointNum(num)
                    .withNoRedPointNum(noRed)
                    .withMessagePoint()
            }
            val item = builder.build()
            // Items whose builder yields null are skipped rather than aborting the popup.
            if (item != null) {
                items.add(item)
            }
        }
        if (popManager == null) {
            popManager = PopManager(activity, items)
        } else {
            popManager?.updateItems(items)
        }
        popManager?.show()
    }

    /**
     * Stops the data receiver registered in init and drops the controller so it cannot be reused.
     */
    private fun releaseCartMenu() {
        cartMenu?.unregisterDataReceiver()
        cartMenu = null
    }

    /**
     * Called on destroy even when the listener was never added, so any exception from removal is
     * ignored.
     */
    private fun unregisterCartListener() {
        try { WVEventService.getInstance().removeEventListener(cartListener) } catch (_: Exception) {}
    }

    companion object {
        /**
         * Returns null when no view with the nav_bar id exists or it is not an EasyNewDNavBar, so
         * callers must handle a missing binding.
         */
        fun bind(activity: FragmentActivity): NavBarBinding? {
            val view = activity.findViewById<View>(R.id.nav_bar)
            if (view !is EasyNewDNavBar) return null

            val vm = ViewModelProviders.of(
                activity,
                null)
                .get(NewDListViewModel::class.java)
            val binding = NavBarBinding(activity, view, vm)

            val observer = object : LifecycleObserver {
                // Destroy cleanup releases the receiver and web listener; handler callbacks
                // already posted are left as they are.
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    binding.releaseCartMenu()
                    binding.unregisterCartListener()
                }
            }
            activity.getLifecycle().addObserver(observer)
            return binding
        }
    }
}
