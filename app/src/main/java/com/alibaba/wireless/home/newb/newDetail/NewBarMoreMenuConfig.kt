/*
 * Builds the "more" menu for a detail page. It returns a fixed, ordered list of MenuInfo entries,
 * each with an id, icon, label and a click lambda. Each lambda records the tap through PopManager
 * and UTLog and then opens a page: an intent for the first entry and a Navn route for the rest.
 * The find-similar entry routes through showFindAlike so the offer id can be added to its URL.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alibaba.wireless.widget.layout.WWDataChangeController
import com.alibaba.wireless.widget.pop.PopManager

object NewBarMoreMenuConfig {
    private const val URL_HELP = "https://help.shop.example/assistant/portal.htm"
    private const val FEED_URL = "https://market.m.mall.example/app/feedback/html/index.html"
    private const val HOME_URL = "http://home.m.market.example/index.htm"
    private const val CART_URL = "http://cart.m.shop.example/page/popCart.html"

    /**
     * These tag values equal the literal ids given to the cart, search, help and feedback entries
     * in createMenus, for example 5000 + 1012 = 6012.
     */
    private const val CART_TAG = 5000 + 1012
    private const val SEARCH_TAG = 5000 + 1002
    private const val ANSWER_TAG = 5000 + 1011
    private const val FEED_TAG = 2000 + 4

    private const val FIND_ALIKE = 6014
    private const val FIND_ALIKE_URL: String =
        "https://sale.shop.example/sale/zgc/scene/jh98jt2d.html" +
            "?__pageId__=229611&cms_id=229611&__tpl_name__=common-new&__existtitle__=1"

    /**
     * Entries are added in the order the menu shows them. Every click lambda takes the Int that
     * MenuInfo passes in and hands it to PopManager.trackButtonClick as the first argument.
     */
    fun createMenus(context: Activity, offerId: String?): ArrayList<MenuInfo> {
        val infoList = ArrayList<MenuInfo>()
        var info = MenuInfo(1000 + 2, R.drawable.v11_wave_popup_icon_wangwang, "消息") {
            PopManager.trackButtonClick(it, "消息", "")
            UTLog.pageButtonClick("more_wangwang")
            // The intent is limited to this app's own package, so the action resolves only to an
            // activity inside the app.
            val intent = Intent("android.alibaba.action.WXMainActivity")
            intent.setPackage(AppUtil.getPackageName())
            IntentPackageAdapter.startActivity(context, intent)
        }
        // Both red-point counts are read once, when the list is built. Later changes in
        // WWDataChangeController do not reach this list until createMenus is called again.
        info.setNoRedPointNum(WWDataChangeController.getNoRedPointNum())
        info.setRedPointNum(WWDataChangeController.getRedPointNum())
        infoList.add(info)

        infoList.add(MenuInfo(1000 + 1, R.drawable.v11_titleview_icon_home, "首页") {
            PopManager.trackButtonClick(it, "首页", "")
            UTLog.pageButtonClick("more_home");
            Navn.from(context).to(Uri.parse(HOME_URL))
        })

        infoList.add(MenuInfo(5000 + 1012, R.drawable.v11_menu_icon_cart, "采购车") {
            PopManager.trackButtonClick(it, "采购车", "")
            UTLog.pageButtonClick("more_home");
            Navn.from(context).to(Uri.parse(CART_URL))
        })

        infoList.add(MenuInfo(5000 + 1002, R.drawable.v11_titleview_search, "搜索") {
            PopManager.trackButtonClick(it, "搜索", "http://search.m.market.example/input/index.htm")
            Navn.from(context).to(Uri.parse("http://search.m.market.example/input/index.htm"))
            UTLog.pageButtonClick("more_search")
        })
        infoList.add(MenuInfo(5000 + 1011, R.drawable.v11_detail_more_icon_aniu, "阿牛智服") {
            PopManager.trackButtonClick(it, "阿牛智服", "")
            Navn.from(context).to(Uri.parse(URL_HELP))
            UTLog.pageButtonClick("more_help")
        })
        infoList.add(MenuInfo(2000 + 4, R.drawable.v11_feedback_icon, "反馈/举报") {
            PopManager.trackButtonClick(it, "反馈/举报", "")
            Navn.from(context).to(Uri.parse(FEED_URL))
            UTLog.pageButtonClick("more_feedback")
        })
        // The lambda captures offerId from the call to createMenus, so every tap on this entry
        // uses that id.
        infoList.add(MenuInfo(FIND_ALIKE, R.drawable.v11_find_similarities, "找相似", { showFindAlike(context, offerId, it) }))
        return infoList
    }

    fun showFindAlike(context: Activity, offer: String?, i: Int) {
        PopManager.trackButtonClick(i, "找相似", "")
        // FIND_ALIKE_URL already has a query string, so offerId is joined with '&'. A Kotlin
        // string template turns a null offer into the text "null", giving "...&offerId=null".
        val uri: Uri = Uri.parse("$FIND_ALIKE_URL&offerId=$offer")
        Navn.from(context).to(uri)
        UTLog.pageButtonClick("mytrack_btn_find_alike_click")
    }
}
