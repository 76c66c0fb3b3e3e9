/*
 * Binds the detail page's top navigation bar to the shared NewDListViewModel: it sets the bar's
 * layout offset, wires the back, share and more buttons, and rebuilds the overflow menu whenever
 * the selected item changes. Each selected-item update stores a share model parsed from that
 * item's data, which the share button later turns into a ShareModel intent. Menu entries from
 * NewBarMoreMenuConfig are merged into mList by title, and the more button's badge is summed from
 * them. The popup is built lazily from mList on its first use.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager
import com.taobao.tao.util.SystemBarDecorator

class NavBarBinding private constructor(
    val context: FragmentActivity,
    val navBar: NavBarView,
    val viewModel: NewDListViewModel
) {
    companion object {
        const val TAG = "NavBarBinding"

        /**
         * Returns null when the activity has no nav_bar view or that view is not a NavBarView. The
         * view model is scoped to the activity, so it is shared with other code that asks for it
         * the same way.
         */
        fun bind(activity: FragmentActivity): NavBarBinding? {
            val navBar = activity.findViewById(R.id.nav_bar) as? NavBarView ?: return null
            val viewModel = ViewModelProviders.of(activity).get(NewDListViewModel::class.java)
            return NavBarBinding(activity, navBar, viewModel)
        }
    }

    private var shareModel: NDShareModel? = null
    private var mList: ArrayList<MenuInfo> = arrayListOf()

    /**
     * Built on first access from whatever mList holds at that moment; changes to mList after that
     * do not rebuild it.
     */
    val popManager: PopManager by lazy {
        val popItems = arrayListOf<PopItem>()
        transferDataToPop(popItems)
        PopManager(context, popItems)
    }

    /**
     * Runs once in the constructor, after the fields above are set, so initBarMoreMenu sees the
     * empty mList and a null shareModel.
     */
    init {
        (navBar.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.topMargin = SystemBarDecorator.b(context);
        }
        navBar.updateDarkModel()

        // Tied to the activity's lifecycle, so updates stop once it is destroyed.
        viewModel.currentItemLive.observe(context, Observer {
            dealSelectedItemUpdate(it)
        })

        initViewOnClickListener()
        initBarMoreMenu()
    }

    private fun buttonClickTrack(actionType: String, offerId: String?) {
        val argusMap = linkedMapOf<String, String>()
        argusMap.put("actionType", actionType)
        argusMap.put("offerId", offerId ?: "")
        DataTrack.getInstance().viewClick(
            "Page_NewDetail_recomment",
            "button_click",
            argusMap
        )
    }

    /**
     * A null event, or data without a "shareModel" object, clears shareModel, so the share button
     * does nothing until a later item carries one.
     */
    private fun dealSelectedItemUpdate(event: Component?) {
        shareModel =
            event?.getData()?.getJSONObject("shareModel")?.let { NDShareModel.fromJson(it) }
        initBarMoreMenu()
    }

    private fun dismissMorePopupWindow() {
        popManager.dismissIfShowing()
    }

    private fun genShareModel(ndShareModel: NDShareModel): ShareModel {
        val shareModel_ = ShareModel()
        shareModel_.isNewBridge = true
        val shareReqParams = JSONObject()
        shareReqParams.put("bizType", ndShareModel.bizType)
        shareReqParams.put("sceneType", ndShareModel.sceneType)
        shareModel_.fromWhere = ndShareModel.fromWhere
        val offerId = ndShareModel.offerId ?: ""
        val utSuffix = "?rpg-cnt=share." + ndShareModel.sceneType;
        val shareUrl = OFFER_URL_PREFIX_NEW.replace("?", offerId) + utSuffix
        shareReqParams.put("originalUrl", shareUrl)
        shareReqParams.put("shareContent", ndShareModel.subject)
        shareReqParams.put("shareTitle", ndShareModel.subTitle)
        shareReqParams.put("sharePicUrl", ndShareModel.picUrl)
        val pageContent = JSONObject()
        pageContent.put("businessId", offerId)
        shareReqParams.put("pageContent", pageContent)
        shareModel_.shareUrl = shareUrl
        shareModel_.shareTitle = ndShareModel.subTitle
        shareModel_.sharePicUrl = ndShareModel.picUrl
        shareModel_.shareContent = ndShareModel.subject
        shareModel_.companyName = ndShareModel.companyName
        shareModel_.businessId = offerId
        shareModel_.newShareReqParams = shareReqParams
        return shareModel_
    }

    private fun iconBackOnClick(activity: Activity?) {
        activity ?: return
        val params = HashMap<String, String>()
        DataTrack.getInstance().customEvent("", "amug_back", params)
        activity.finish()
    }

    /**
     * Toggles the popup: a second tap closes it when it is already open.
     */
    private fun iconMoreOnClick(activity: Activity?) {
        activity ?: return
        if (popManager.isShowing) {
            dismissMorePopupWindow();
            return
        }
        showMorePopupWindow();
    }

    private fun iconSearchOnClick(activity: Activity?) {
        activity ?: return
        UTLog.pageButtonClick("more_search");
        Navn.from(activity).to(Uri.parse("http://search.m.market.example/input/index.htm"));
    }

    /**
     * Does nothing until a selected item has supplied a share model; the click is tracked only
     * after the intent is started.
     */
    private fun iconShareOnClick(activity: Activity?) {
        activity ?: return
        val shareModel = shareModel ?: return;
        val sModel = genShareModel(shareModel)
        val shareIntent = Intent("com.alibaba.android.share.ShareActivity");
        shareIntent.setPackage(AppUtil.getPackageName());
        shareIntent.putExtra("shareModel", sModel);
        IntentPackageAdapter.startActivity(activity, shareIntent);
        buttonClickTrack("share", shareModel.offerId)
    }

    /**
     * An empty or null menu list leaves the existing menus and badge untouched.
     */
    private fun initBarMoreMenu() {
        val list =
            NewBarMoreMenuConfig.createMenus(context, shareModel?.offerId);
        if (list.isNullOrEmpty()) {
            return;
        }
        overrideMenus(list);
        refreshMenuState();
    }

    private fun initViewOnClickListener() {
        navBar.iconBack?.setOnClickListener {
            iconBackOnClick(context)
        }
        navBar.iconShare?.setOnClickListener {
            iconShareOnClick(context)
        }

        navBar.iconMore.setOnClickListener {
            iconMoreOnClick(context)
        }
    }

    /**
     * On the first non-empty call the new list is adopted as is. On later calls, an existing entry
     * whose title matches an entry in the new list absorbs it through mergeFrom, and only
     * unmatched entries are appended.
     */
    private fun overrideMenus(list: ArrayList<MenuInfo>) {
        if (mList.isNullOrEmpty()) {
            mList = list;
            return;
        }
        for (menuInfo in mList) {
            for (menuInfo_ in list) {
                // Feedback entries in the new list are marked as overridden and skipped before any
                // title match, so on later calls they are neither merged nor appended.
                if (menuInfo_.getTitle() == "意见反馈" || menuInfo_.getTitle() == "我要反馈") {
                    menuInfo_.mOverride = true;
                    continue;
                }
                if (menuInfo.getTitle() == menuInfo_.getTitle()) {
                    menuInfo_.mOverride = true
                    menuInfo.mergeFrom(menuInfo_);
                    break;
                }
            }
        }

        // The rename applies to the incoming entries only, after matching, so it does not change
        // how titles were compared.
        for (menuInfo in list) {
            if (menuInfo.getTitle() == "意见反馈" || menuInfo.getTitle() == "我要反馈") {
                menuInfo.setTitle("反馈/举报");
            }
            if (!menuInfo.mOverride) {
                mList.add(menuInfo);
            }
        }
    }

    private fun refreshMenuState() {
        refreshMoreBtnNum();
    }

    /**
     * Counts without a red point win over red-point counts. For example, entries with (noRedPoint,
     * redPoint) of (2,0) and (1,3) show 3 with the flag true, while (0,1) and (0,4) show 5 with
     * the flag false.
     */
    private fun refreshMoreBtnNum() {
        if (mList.isNullOrEmpty()) {
            return;
        }
        var unread = 0;
        var redPoint = 0;

        for (i in 0..mList.size - 1) {
            unread += mList.get(i).getNoRedPointNum()
            redPoint += mList.get(i).getRedPointNum()
        }

        if (unread > 0) {
            navBar.iconMore.setUnReadNum(unread, true);
        } else {
            navBar.iconMore.setUnReadNum(redPoint, false);

        }
    }

    private fun showMorePopupWindow
                () {
        popManager.show()
    }

    /**
     * Each menu entry becomes one pop item. Its icon is taken from the first available source, in
     * the order resource id, then bitmap, then URL; if none is set, the item has no icon.
     */
    private fun transferDataToPop(list: ArrayList<PopItem>) {
        for (menuInfo in mList) {
            val popItemBuilder = PopItem.Builder();
            popItemBuilder.withItemId(menuInfo.getItemId()).withName(menuInfo.getTitle())

            if (menuInfo.getIconResId() > 0) {
                popItemBuilder.withIconDrawable(context.resources.getDrawable(menuInfo.getIconResId()));
            } else if (menuInfo.getIconBitmap() != null) {
                popItemBuilder.withIconBitmap((menuInfo.getIconBitmap()));
            } else if (!TextUtils.isEmpty(menuInfo.getIconUrl())) {
                popItemBuilder.withIconUrl(menuInfo.getIconUrl());
            }
            if (menuInfo.getItemId() == 1002) {
                popItemBuilder.withMessagePoint().withNoRedPointNum(menuInfo.getNoRedPointNum())
                    .withRedPointNum(menuInfo.getRedPointNum());
            }
            // The menu's own listener runs first, and the popup is closed after it.
            popItemBuilder.withClickListener { view, itemId ->
                menuInfo.getClickListener().OnClickListener(itemId);
                dismissMorePopupWindow();
            }
            list.add(popItemBuilder.build());
        }
    }
}

/**
 * The "?" is a placeholder that genShareModel replaces with the offer id.
 */
private const val OFFER_URL_PREFIX_NEW = "https://m.1688.com/offer/?.html";
