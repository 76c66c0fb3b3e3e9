/*
 * Builds and binds the shop page's top navigator bar. onCreateView inflates the layout, caches
 * each child view in a field and themes it by TemplateCfg.isChaoZhuang. onBindView then reads the
 * "header" protocol's root component data through the dot-path helpers at the end of the file, and
 * wires click listeners made by the companion factories. Those listeners capture the URLs and
 * click-tracking JSON of the latest bind, so each rebind replaces them. dispatchAction later
 * updates the follow button from a FollowData, using the needUpdate flag and followListener set
 * during binding, so the order is create, then bind, then follow updates.
 */
package com.alibaba.wireless.shop.component.impl

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.entity.FollowData
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.ext.TitleMenuController
import com.alibaba.wireless.shop.ext.toTrackParams
import com.alibaba.wireless.shop.view.NavigatorBar
import com.alibaba.wireless.shop.view.NumberImageView
import com.alibaba.wireless.shop.view.api.IShopView
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.view.RedDotImageView
import com.taobao.android.nav.Nav
import app.shop.component.ShopComponent
import app.shop.component.NavFooterTracker
import service.ServiceLocator

/**
 * View references stay null until onCreateView runs. Several companion listeners and startShare
 * dereference them with !!, so clicks and sharing rely on onCreateView having run first.
 */
class NavigatorComponent(dataReferenceKey: MutableList<String>) : ShopComponent(dataReferenceKey) {
    var followView: NumberImageView? = null
    var shareView: View? = null
    var wangwangView: ImageView? = null
    var searchBarView: View? = null
    var wpInfoView: View? = null
    var topBarBgView: View? = null
    var searchHintView: TextView? = null
    var companyNameView: TextView? = null
    var iconView: ImageView? = null
    var searchIconView: ImageView? = null
    var shopAgeView: TextView? = null
    var serverPointView: TextView? = null
    var backView: ImageView? = null
    var topBarView: NavigatorBar? = null
    var moreActionView: RedDotImageView? = null
    var menuView: TitleMenuController? = null

    /**
     * Replaced on every onBindView. dispatchAction calls it with the new follow state before the
     * view changes, so it can report follow-success exposure or unfollow click tracking using the
     * latest bind's tracking JSON.
     */
    var followListener: ((isFollow: Boolean) -> Unit)? = null
    /**
     * Starts as true and is recomputed on every bind. In dispatchAction it decides whether a
     * follow update rewrites the fan count or only calls setNumberVisible.
     */
    var needUpdate = true

    override fun onCreateView(context: Context, iShopView: IShopView): IComponent.ViewHolder {
        // Inflated against rootContainer for layout params but not attached here; the view is only
        // handed back inside the ViewHolder.
        val view = LayoutInflater.from(context).inflate(R.layout.component_navigator, iShopView.rootContainer, false)
        followView = view.findViewById<View>(R.id.iv_follow) as NumberImageView
        shareView = view.findViewById(R.id.iv_share)
        wangwangView = view.findViewById<View>(R.id.iv_ww) as ImageView
        searchBarView = view.findViewById(R.id.search_bar)
        wpInfoView = view.findViewById(R.id.wp_info_ll)
        topBarBgView = view.findViewById(R.id.cl_top_bar_bg_ll)
        searchHintView = view.findViewById<View>(R.id.search_hint) as TextView
        companyNameView = view.findViewById<View>(R.id.company_name_tv) as TextView
        iconView = view.findViewById<View>(R.id.icon_iv) as ImageView
        searchIconView = view.findViewById<View>(R.id.iv_search) as ImageView
        shopAgeView = view.findViewById<View>(R.id.shop_age_tv) as TextView
        serverPointView = view.findViewById<View>(R.id.server_point_tv) as TextView
        backView = view.findViewById<View>(R.id.iv_back) as ImageView
        topBarView = view.findViewById<View>(R.id.cl_top_bar) as NavigatorBar
        val moreAction = view.findViewById<View>(R.id.iv_more_action) as RedDotImageView
        // initWwController here pairs with releaseWwController in onDestroy, so adding another
        // create path needs a matching release.
        menuView = TitleMenuController(context, moreAction).also {
            it.initWwController()
        }
        moreActionView = moreAction

        // The flag picks one of two themes: white icons over a drawable background, or dark icons
        // over a plain white bar.
        if (TemplateCfg.isChaoZhuang) {
            backView?.setImageResource(R.drawable.iv_buyer_back_white)
            wangwangView?.setImageResource(R.drawable.icon_wp_ww_white)
            moreActionView?.setImageResource(R.drawable.icon_wp_more_white)
            topBarView?.setBackgroundResource(R.drawable.navigator_super_factory_bg)
            searchBarView?.setBackgroundResource(R.drawable.bg_buyer_search_super_factory)
            // The 0x66 alpha gives about 40% opacity, white on the dark theme and black on the
            // light one.
            searchHintView?.setTextColor(Color.parseColor("#66FFFFFF"))
        } else {
            backView?.setImageResource(R.drawable.iv_buyer_order_back)
            wangwangView?.setImageResource(R.drawable.icon_wp_ww)
            moreActionView?.setImageResource(R.drawable.icon_wp_more)
            topBarView?.setBackgroundColor(Color.WHITE)
            searchBarView?.setBackgroundResource(R.drawable.bg_buyer_list_search)
            searchHintView?.setTextColor(Color.parseColor("#66000000"))
        }
        backView?.setOnClickListener(onBackClicked(iShopView))

        // Passes wpInfoView to the follow button as its outer top view.
        followView?.setOuterTopView(wpInfoView)
        return IComponent.ViewHolder(view, iShopView)
    }

    override fun onBindView(
        viewHolder: IComponent.ViewHolder,
        data: Map<String, Protocol>
    ) {
        // The component to bind is found indirectly: the first child key listed under
        // structure["root"] names the entry in the component map whose data is read.
        val headerProtocol = data["header"]
        val rootKey = headerProtocol?.structure?.get("root")?.children?.firstOrNull()
        val rootModel: Component? = headerProtocol?.component?.get(rootKey)
        val resultData: JSONObject? = rootModel?.data
        // A missing header, root, child or data logs the key and skips the whole bind, so every
        // view keeps whatever an earlier bind set.
        if (resultData == null) {
            ComponentLogger.log("componentNavigatorError", "data is null,key:$rootKey")
            return
        }
        // An absent fan count shows as empty text. Because stringAt converts Booleans, both a JSON
        // true and the string "true" count as following in isFans and hasFavGift.
        followView?.setNumber(resultData.stringAt("fans.num") ?: "")
        followView?.setFollowStatus(resultData.stringAt("fans.isFans") == "true")
        followView?.setRightTop(
            resultData.stringAt("fans.num") ?: "",
            resultData.stringAt("fans.favGiftDiscountFee") ?: "",
            resultData.stringAt("fans.hasFavGift") == "true"
        )
        // Only an explicit false, as a Boolean or string, turns count updates off; a missing field
        // keeps needUpdate true.
        needUpdate = resultData.stringAt("fans.needUpdate") != "false"
        val followPopUp = resultData.stringAt("commonUrl.attentionPopUrl")
        val searchUrl = resultData.stringAt("commonUrl.searchUrl")
        val wwUrl = resultData.stringAt("commonUrl.wangWangUrl")
        val companyName = resultData.stringAt("companyName")
        val sellerTagLogo = resultData.stringAt("topHeader.sellerTagLogo") ?: ""
        val topHeaderText = resultData.jsonArrayAt("topHeader.text")
        // Defaulting both tracking objects to an empty JSONObject makes later arg lookups in
        // listeners return null instead of needing null checks.
        val clkTrackInfo =
            resultData.jsonObjectAt("newTrackInfo.clkTrackInfo") ?: JSONObject()//获取点击埋点信息
        val expoTrackInfo =
            resultData.jsonObjectAt("newTrackInfo.expTrackInfo") ?: JSONObject()//获取曝光埋点信息
        searchBarView?.setOnClickListener(
            onSearchBoxClicked(
                searchUrl,
                this,
                viewHolder,
                clkTrackInfo
            )
        )

        moreActionView?.setOnClickListener(
            onMoreActionClicked(
                this,
                viewHolder,
                clkTrackInfo
            )
        )

        followView?.img
            ?.setOnClickListener(onFollowClicked(followPopUp, this, viewHolder, clkTrackInfo))
        shareView?.setOnClickListener(onShareClicked(resultData, this))

        // Unfollow reuses the click-tracking path, while a successful follow is sent as a view
        // exposure with the current time.
        followListener = { isFollowed ->
            if (isFollowed) {
                DataTrack.getInstance()
                    .viewExpose(
                        getPageName(),
                        "/1688.shop.attentionsuc",
                        System.currentTimeMillis(),
                        expoTrackInfo.jsonObjectAt("attentionsuc.args")?.toTrackParams()
                    )
            } else {
                //取关要进行上报
                viewHolder.shopView.viewTrack(
                    "/1688.shop.navfotter.unfollow",
                    clkTrackInfo.jsonObjectAt("unfollow.args")?.toTrackParams(),
                    false
                )
            }
        }

        // An empty or absent name leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(companyName)) {
            companyNameView?.text = companyName
        }

        // Index 0 feeds shopAgeView and index 1 feeds serverPointView. An empty or null entry
        // hides its view, but a missing index leaves that view untouched; for example, a
        // one-element array updates only shopAgeView.
        topHeaderText?.let {
            if (it.size > 0) {
                if (TextUtils.isEmpty(topHeaderText.getString(0))) {
                    shopAgeView?.visibility = View.GONE
                } else {
                    shopAgeView?.let {
                        it.text = topHeaderText.getString(0)
                        it.visibility = View.VISIBLE
                    }
                }
            }
            if (it.size > 1) {
                if (TextUtils.isEmpty(topHeaderText.getString(1))) {
                    serverPointView?.visibility = View.GONE
                } else {
                    serverPointView?.let {
                        it.text = topHeaderText.getString(1)
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }

        // sellerTagLogo falls back to "", so a missing logo hides the icon instead of binding an
        // empty URL.
        if (!TextUtils.isEmpty(sellerTagLogo)) {
            iconView?.visibility = View.VISIBLE
            imageService.bindImage(iconView, sellerTagLogo)
        } else {
            iconView?.visibility = View.GONE
        }

        searchIconView?.setOnClickListener(
            onSearchIconClicked(
                searchUrl,
                this,
                viewHolder,
                clkTrackInfo
            )
        )
        wangwangView?.setOnClickListener(onWangwangClicked(wwUrl, this, viewHolder, clkTrackInfo))
        // The empty listener consumes taps on the info area so they do nothing.
        wpInfoView?.setOnClickListener(onPlaceholderClicked())
        menuView?.setMenuClickListener(
            NavigatorMenuListener(
                resultData,
                this,
                wwUrl,
                viewHolder,
                clkTrackInfo
            )
        )
        // shareHidden is a constant true, so every bind hides the share button and shows the
        // wangwang button.
        if (shareHidden) {
            shareView?.visibility = View.GONE
            wangwangView?.visibility = View.VISIBLE
        } else {
            shareView?.visibility = View.VISIBLE
            wangwangView?.visibility = View.GONE
        }
        // Exposure is reported on every bind, so each rebind reports it again.
        NavFooterTracker.trackExposure(expoTrackInfo, getPageName())
    }


    /**
     * Handles only "updateFollow" carrying a FollowData, and only after onCreateView has set
     * followView. It returns true when handled.
     */
    override fun dispatchAction(action: String, data: Any?): Boolean {
        if (action == "updateFollow" && data is FollowData && followView != null) {
            val followStatus = data.faved == "true"
            // The listener runs before the view changes, and does nothing if no bind has set it
            // yet.
            followListener?.invoke(followStatus)
            followView!!.setFollowStatus(followStatus)
            // With needUpdate false, the server-sent beFavedCount is ignored and the existing
            // number is just made visible.
            if (needUpdate) {
                followView!!.setNumber(data.beFavedCount)
            } else {
                followView!!.setNumberVisible()
            }
            return true
        }
        // Any other action, or the right action with another data type, is logged as an error and
        // reported as unhandled.
        ComponentLogger.log("componentNavigatorError", "action:$action,data:$data")
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        menuView?.releaseWwController()
    }

    val shareHidden = true

    fun getPageName(): String {
        // Constant page name shared by exposure tracking in followListener and NavFooterTracker.
        return "Page_MellerelM1688ComPageIndexIndex"
    }

    override fun type(): String {
        return "navigator"
    }

    /**
     * Fills a ShareModel from the "shareSource" field and the "shareBaseInfo" object; a missing
     * base object leaves content, URL, title and picture null. setPackage keeps the intent inside
     * this app's own package.
     */
    fun startShare(shareData: JSONObject) {
        val shareIntent = Intent("com.alibaba.android.share.ShareActivity")
        // The context comes from searchBarView, so this needs onCreateView to have run.
        val context = searchBarView!!.context
        val shareModel = ShareModel()
        shareModel.fromWhere = shareData.stringAt("shareSource")
        val shareBaseInfo = shareData.jsonObjectAt("shareBaseInfo")
        shareModel.shareContent = shareBaseInfo?.stringAt("shareContent")
        shareModel.shareUrl = shareBaseInfo?.stringAt("shareUrl")
        shareModel.shareTitle = shareBaseInfo?.stringAt("shareTitle")
        shareModel.sharePicUrl = shareBaseInfo?.stringAt("sharePicUrl")
        shareIntent.putExtra("shareModel", shareModel)
        shareIntent.setPackage(context.packageName)
        IntentPackageAdapter.startActivity(context, shareIntent)
    }

    /**
     * Resolved once, when the component is constructed, not per bind.
     */
    val imageService: ImageService = ServiceLocator.get(ImageService::class.java)

    /**
     * The single "header" key returned here is the key onBindView reads from its data map.
     */
    class NavigatorComponentBuilder : IComponent.Builder {
        override fun build(): ShopComponent {
            return NavigatorComponent(dataReferenceKey())
        }

        override fun dataReferenceKey(): MutableList<String> {
            return mutableListOf("header")
        }
    }


    /**
     * Each factory returns a new listener that captures the values passed at bind time, so clicks
     * always act on the latest bind's URLs and tracking args.
     */
    companion object {
        fun onMoreActionClicked(
            component: NavigatorComponent,
            viewHolder: IComponent.ViewHolder,
            clkTrackInfo: JSONObject
        ) = View.OnClickListener {
            // Toggles the menu on every tap, then reports the click with the
            // "clickMoreAction.args" tracking params.
            component.menuView?.togglePop()
            viewHolder.shopView.viewTrack(
                "/1688.shop.navfotter.clickMoreAction",
                clkTrackInfo.jsonObjectAt("clickMoreAction.args")?.toTrackParams(),
                false
            )
        }

        fun onFollowClicked(
            followPopUp: String?,
            component: NavigatorComponent,
            viewHolder: IComponent.ViewHolder,
            clkTrackInfo: JSONObject
        ) = View.OnClickListener {
            // A null user id shows a toast and stops, with no navigation and no tracking.
            if (UserInfoManager.getInstance().getUserId() == null) {
                ToastUtils.showToastSafe(0, "请登录后重试~", false)
            } else {
                if (followPopUp != null) {
                    // The attention click is tracked only when the button is currently not
                    // following. Comparing with false skips tracking when followView or its state
                    // is null, while the navigation still runs whenever followPopUp is present.
                    if (component.followView?.follow == false) {
                        //如果点的是关注埋点
                        viewHolder.shopView.viewTrack(
                            "/1688.shop.navfotter.attention",
                            clkTrackInfo.jsonObjectAt("attention.args")?.toTrackParams(),
                            false
                        )
                    }
                    Nav(component.followView!!.context).e(followPopUp)
                }
            }
        }

        fun onShareClicked(resultData: JSONObject, component: NavigatorComponent) =
            View.OnClickListener {
                // Sharing starts only when the bound data has a "shareModel" object; otherwise the
                // tap does nothing.
                resultData.jsonObjectAt("shareModel")?.let { component.startShare(it) }
            }

        fun onWangwangClicked(
            wwUrl: String?,
            component: NavigatorComponent,
            viewHolder: IComponent.ViewHolder,
            clkTrackInfo: JSONObject
        ) = View.OnClickListener {
            // A null URL makes the tap do nothing, so no tracking is sent either.
            if (wwUrl != null) {
                Nav(component.wangwangView!!.context).e(wwUrl)
                viewHolder.shopView.viewTrack(
                    "/1688.shop.navfotter.wangwang",
                    clkTrackInfo.jsonObjectAt("wangwang.args")?.toTrackParams(),
                    false
                )
            }
        }

        /**
         * Uses the same searchUrl as the search box but reports under its own "searchIcon"
         * tracking key.
         */
        fun onSearchIconClicked(
            searchUrl: String?,
            component: NavigatorComponent,
            viewHolder: IComponent.ViewHolder,
            clkTrackInfo: JSONObject
        ) = View.OnClickListener {
            if (searchUrl != null) {
                Nav(component.searchIconView!!.context).e(searchUrl)
                viewHolder.shopView.viewTrack(
                    "/1688.shop.navfotter.searchicon",
                    clkTrackInfo.jsonObjectAt("searchIcon.args")?.toTrackParams(),
                    false
                )
            }
        }

        // 空点击，拦截该区域的点击事件
        fun onPlaceholderClicked() = View.OnClickListener { }

        /**
         * Same navigation as the search icon, reported under the "searchBox" key instead.
         */
        fun onSearchBoxClicked(
            searchUrl: String?,
            component: NavigatorComponent,
            viewHolder: IComponent.ViewHolder,
            clkTrackInfo: JSONObject
        ) = View.OnClickListener {
            if (searchUrl != null) {
                Nav(component.searchBarView!!.context).e(searchUrl)
                viewHolder.shopView.viewTrack(
                    "/1688.shop.navfotter.searchbox",
                    clkTrackInfo.jsonObjectAt("searchBox.args")?.toTrackParams(),
                    false
                )
            }
        }

        /**
         * Back taps call finish on the shop view.
         */
        fun onBackClicked(shopView: IShopView) =
            View.OnClickListener { shopView.finish() }
    }
}

// 按 "." 分隔的路径逐级读取 JSONObject / JSONArray 中的值，路径中断时返回 null
private fun Any?.valueAt(path: String): Any? {
    // Walks one segment at a time. For example, "topHeader.text.1" reads the topHeader object,
    // then its text array, then index 1. An absent key yields null, which the next segment turns
    // into a null result.
    var head: Any? = this
    for (key in path.split(".")) {
        head = when (head) {
            is JSONObject -> head[key]
            is JSONArray -> {
                // A non-numeric, negative or out-of-range index returns null instead of throwing.
                val index = key.toIntOrNull()
                if (index == null || index < 0 || index >= head.size) {
                    return null
                }
                head[index]
            }
            else -> return null
        }
    }
    // After the last segment the raw value is returned unconverted, whatever its type.
    return head
}

// JSONObject / JSONArray 转为 JSON 文本，Boolean / Int 转为字符串，其余非字符串值返回 null
private fun Any?.stringAt(path: String): String? =
    when (val value = valueAt(path)) {
        is JSONObject -> JSON.toJSONString(value)
        is JSONArray -> JSON.toJSONString(value)
        is Boolean, is Int -> value.toString()
        is String -> value
        else -> null
    }

/**
 * A plain cast, not parsing, so a JSON-text string or a missing path both give null.
 */
private fun Any?.jsonObjectAt(path: String): JSONObject? = valueAt(path) as? JSONObject

/**
 * Same cast rule for arrays; anything that is not a JSONArray gives null.
 */
private fun Any?.jsonArrayAt(path: String): JSONArray? = valueAt(path) as? JSONArray
