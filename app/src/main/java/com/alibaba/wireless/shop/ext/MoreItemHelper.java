/*
 * Builds and shows the title bar's "more" popup menu. The constructor merges the default entries
 * from the inner MenuCreator into mList through setBarMoreMenu, and later setBarMoreMenu calls
 * merge more entries by name. showPopupWindow turns mList into PopItems and creates the PopManager
 * on first use, and onClickMore toggles the popup between shown and dismissed. onCreate hooks a
 * WWDataChangeController to the entry tagged 1002, which copies its red-point counts into mList
 * and rebuilds the popup items; onDestroy unhooks it, so the two should be called as a pair.
 */
package com.alibaba.wireless.shop.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NavUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.view.RedDotImageView;

import java.util.ArrayList;

public class MoreItemHelper {

    public static final String URL_HELP = "https://help.shop.example/cbu/aniuwireless/portal.htm";
    public static final String URL_CART = "http://cart.shop.example/page/popCart.html";
    private RedDotImageView mMoreBtn;
    private final Context context;
    private PopManager popManager;
    /**
     * Entries shown in the popup, in insertion order; tag ids are not unique, since two defaults
     * share tag 1001.
     */
    protected ArrayList<MenuInfo> mList = new ArrayList<MenuInfo>();

    private MenuClickListener clickListener;
    private WWDataChangeController mWWDataChangeController;

    /**
     * Instance field initializers run before the constructor body, so this creator already exists
     * when the constructor builds the default menus.
     */
    private final AlibabaTitleBarView.IMenuCreator sDefaultCreator = new MenuCreator();

    public MoreItemHelper(Context context, RedDotImageView moreBtn) {
        this.context = context;
        mMoreBtn = moreBtn;
        // mList starts empty, so the name-matching loop finds nothing and each default entry
        // without mOverride set is appended.
        setBarMoreMenu(createDefaultMenus(getContext()));
        mMoreBtn.setImageResource(R.drawable.icon_more_action);
    }

    private Context getContext() {
        return context;
    }

    public void onCreate() {
        registerWW();
    }

    public void setClickListener(MenuClickListener listener) {
        this.clickListener = listener;
    }

    public void onDestroy() {
        unregisterWW();
    }

    /**
     * Toggles the popup: the first click, and any click while it is hidden, shows it; a click
     * while it is showing dismisses it with animation.
     */
    public void onClickMore() {
        if (popManager == null) {
            showPopupWindow();
        } else {
            if (popManager.isShowing()) {
                dismissPopupWindowWithAnimation();
            } else {
                showPopupWindow();
            }
        }
    }

    private void dismissPopupWindowWithAnimation() {
        popManager.dismissAnimated();
    }

    protected void showPopupWindow() {

        // The PopManager keeps the items it was built with and is reused, except in an activity
        // whose class simple name contains "MenuODActivity", where it is rebuilt from the current
        // mList on every show.
        if (popManager == null || getContext().getClass().getSimpleName().contains("MenuODActivity")) {
            ArrayList<PopItem> popList = new ArrayList<PopItem>();
            transferDataToPop(popList);
            // The context must be an Activity here, otherwise the cast throws ClassCastException.
            popManager = new PopManager((Activity)getContext(), popList);
        }

        popManager.show();
    }

    public ArrayList<MenuInfo> createDefaultMenus(Context context) {
        ArrayList<MenuInfo> menus = sDefaultCreator != null ? sDefaultCreator.createDefaultMenu(context) : null;
        // A null or empty result from the creator becomes a new empty list, so callers always get
        // a non-null list.
        if (menus == null || menus.isEmpty()) {
            menus = new ArrayList<MenuInfo>();
        }
        return menus;
    }

    /**
     * Appends one PopItem per mList entry, in list order. The icon source is chosen in priority
     * order: a resource id above 0, then a bitmap, then a non-empty URL; an entry with none of
     * these gets no icon.
     */
    protected void transferDataToPop(ArrayList<PopItem> popList) {
        for (final MenuInfo menuInfo : mList) {
            PopItem.Builder builder = new PopItem.Builder();
            builder.withItemId(menuInfo.getTagId()).withName(menuInfo.getMenuName());
            if (menuInfo.getResId() > 0) {
                builder.withIconDrawable(getContext().getResources().getDrawable(menuInfo.getResId()));
            } else if (menuInfo.getBitmap() != null) {
                builder.withIconBitmap(menuInfo.getBitmap());
            } else if (!TextUtils.isEmpty(menuInfo.getResUrl())) {
                builder.withIconUrl(menuInfo.getResUrl());
            }
            // Only the entry tagged 1002 (the message entry) shows a message badge, using its
            // stored plain and red-point counts.
            if (menuInfo.getTagId() == 1002) {
                builder.withMessagePoint().
                        withNoRedPointNum(menuInfo.getNoRedPointNum()).
                        withRedPointNum(menuInfo.getRedPointNum());
            }

            builder.withClickListener(new PopItem.PopClickListener() {

                @Override
                public void onClick(View view, int position) {
                    // Runs the entry's own listener with the clicked position and then dismisses
                    // the popup; each entry must carry a non-null click listener.
                    menuInfo.getClickListener().OnClickListener(position);
                    dismissPopupWindowWithAnimation();
                }
            });

            popList.add(builder.build());
        }
    }


    protected boolean isMenusExits(ArrayList<MenuInfo> menus) {
        return (menus != null && menus.size() != 0);
    }

    public void setBarMoreMenu(ArrayList<MenuInfo> barMenus) {
        if (!isMenusExits(barMenus)) {
            return;
        }

        // Matching is by menu name. An existing entry with the same name as an incoming one calls
        // transferData with it, and the incoming entry is not appended. Each existing entry stops
        // at its first match. mOverride stays set on the passed objects.
        if (mList != null) {
            for (MenuInfo sourceInfo : mList) {
                for (MenuInfo targetInfo : barMenus) {
                    // 意见反馈不参与覆盖，后面统一改名成： 反馈/举报
                    if (targetInfo.getMenuName().equals("意见反馈") || targetInfo.getMenuName().equals("我要反馈")) {
                        targetInfo.mOverride = true;
                        continue;
                    }
                    if (sourceInfo.getMenuName().equals(targetInfo.getMenuName())) {
                        targetInfo.mOverride = true;
                        sourceInfo.transferData(targetInfo);
                        break;
                    }
                }
            }

            for (MenuInfo menuInfo : barMenus) {
                // The rename runs on all incoming feedback entries, whether or not they are
                // appended.
                if (menuInfo.getMenuName().equals("意见反馈") || menuInfo.getMenuName().equals("我要反馈")) {
                    menuInfo.setMenuName("反馈/举报");
                }

                // Only entries that matched nothing are added, at the end of mList.
                if (!menuInfo.mOverride) {
                    mList.add(menuInfo);
                }
            }
        } else {
            mList = barMenus;
        }

        // Runs only after a non-empty list was merged or assigned.
        refreshMoreList();
    }

    /**
     * called after update menuInfos data
     */
    protected void refreshMoreList() {
        // The popup is refreshed only while it is visible; a hidden popup is left as it is.
        if (popManager != null && popManager.isShowing()) {
            popManager.refreshMenu();
        }
        this.refreshMoreBtnNum();
    }

    private void refreshMoreBtnNum() {
        if (this.mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).getNoRedPointNum();
            mList.get(i).getRedPointNum();
        }
        mMoreBtn.setUnReadNum(0, false);
    }

    /**
     * Acts only on the first entry tagged 1002 and stops there. The null check on the controller
     * keeps a repeated onCreate from registering a second receiver.
     */
    private void registerWW() {
        for (int i = 0; i < this.mList.size(); i++) {
            if (mList.get(i).getTagId() == 1002) {
                if (mWWDataChangeController == null && getMenuInfo(1002) != null) {
                    mWWDataChangeController = new WWDataChangeController(getContext(), new AlibabaTitleBarView.MenuInfoChangeCallBack() {
                        @Override
                        public void onMenuInfoChangeCallBack(MenuInfo info) {
                            // Looks the entry up again by tag, so an entry with that tag must
                            // still be in mList, or the setter calls throw NullPointerException.
                            MenuInfo menuInfo = getMenuInfo(info.getTagId());
                            menuInfo.setNoRedPointNum(info.getNoRedPointNum());
                            menuInfo.setRedPointNum(info.getRedPointNum());
                            // If the popup has never been built, the new counts stay in mList and
                            // are used when showPopupWindow first builds it.
                            if (popManager == null) {
                                return;
                            }

                            // Rebuilds every item from mList, not just the changed one, and pushes
                            // the new list to the existing popup.
                            ArrayList<PopItem> popList = new ArrayList<PopItem>();
                            transferDataToPop(popList);
                            popManager.updateItems(popList);
                            refreshMoreList();
                        }
                    });

                    mWWDataChangeController.bindMenuInfo(getMenuInfo(1002));
                    mWWDataChangeController.registerDataReceiver();
                    refreshMoreBtnNum();
                }
                break;
            }
        }
    }

    /**
     * Returns the first entry with the given tag, or null. With the defaults, tag 1001 matches
     * "首页" and never "采购车".
     */
    private MenuInfo getMenuInfo(int id) {
        if (this.mList == null) {
            return null;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getTagId() == id) {
                return mList.get(i);
            }
        }
        return null;
    }

    private void unregisterWW() {
        if (mWWDataChangeController != null) {
            mWWDataChangeController.unregisterDataReceiver();
            // Clearing the reference lets a later onCreate register a fresh controller.
            mWWDataChangeController = null;
        }
    }
    /**
     * Supplies the default entries: message (1002), home (1001) and cart (1001) for any context,
     * plus search, help, feedback and share only when the context is an Activity.
     */
    public class MenuCreator implements AlibabaTitleBarView.IMenuCreator {
        MenuCreator() {}

        @Override
        public ArrayList<MenuInfo> createDefaultMenu(final Context context) {
            ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();

            menus.add(new MenuInfo(1002,
                R.drawable.v11_wave_popup_icon_wangwang, "消息",
                new MenuInfo.MenuClickListener(){
                    @Override
                    public void OnClickListener(int position) {
                        UTLog.pageButtonClick("TitleMore_Wangwang");

                        PopManager.trackInfoClick("消息", position, "", "");
                        // Opens the message screen by intent action, limited to this app's own
                        // package.
                        Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                        intent.setPackage(AppUtil.getPackageName());
                        IntentPackageAdapter.startActivity(context, intent);
                    }
                }));

            menus.add(new MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", new MenuInfo.MenuClickListener(){

                @Override
                public void OnClickListener(int position) {
                    PopManager.trackInfoClick("首页", position, "", "");
                    // Asks the IApp service registered in ApplicationBundleContext for the home
                    // intent.
                    Intent intent = ((IApp) ApplicationBundleContext.getInstance().getService(IApp.class)).getHomeIntent();
                    IntentPackageAdapter.startActivity(context, intent);
                }
            }));

            menus.add(new MenuInfo(1001, R.drawable.v11_menu_icon_cart, "采购车", new MenuInfo.MenuClickListener() {
              @Override
              public void OnClickListener(int position) {
                PopManager.trackInfoClick("采购车", position, "", "");
                DataTrack.getInstance().viewClick("TitleMore_Cart");
                Navn.from().to(Uri.parse(URL_CART));
              }
            }));

            // These entries need an Activity: the help entry casts the context to build its
            // referrer URL.
            if (context instanceof Activity) {
                menus.add(new MenuInfo(6002,R.drawable.v11_titleview_search,
                    "全网搜索",
                    new MenuInfo.MenuClickListener(){

                        @Override
                        public void OnClickListener(int position) {
                            PopManager.trackInfoClick("全网搜索", position, "http://search.shop.example/input/index.htm", "");
                            UTLog.pageButtonClick("more_search");
                            Nav.from(null).to(Uri.parse("http://search.shop.example/input/index.htm"));
                        }
                    }));

                menus.add(new MenuInfo(6001,R.drawable.v11_detail_more_icon_aniu,
                    "阿牛智服",
                    new MenuInfo.MenuClickListener(){

                        @Override
                        public void OnClickListener(int position) {
                            PopManager.trackInfoClick("阿牛智服", position, "", "");
                            UTLog.pageButtonClick("more_help");
                            Nav.from(null).to(Uri.parse(NavUtil.getRefer("https://help.shop.example/cbu/aniuwireless/portal.htm", (Activity) context)));
                        }
                    }));


                menus.add(new MenuInfo(2004,R.drawable.v11_feedback_icon,
                    "反馈/举报",
                    new MenuInfo.MenuClickListener(){

                        @Override
                        public void OnClickListener(int position) {
                            PopManager.trackInfoClick("反馈/举报", position,
                                    "https://market.shop.example/app/feedback/html/index.html", "");
                            Nav.from(context).to(Uri.parse("https://market.shop.example/app/feedback/html/index.html"));
                        }
                    }));

                menus.add(new MenuInfo(1005,R.drawable.v11_menu_icon_share,
                    "分享",
                    new MenuInfo.MenuClickListener(){

                        @Override
                        public void OnClickListener(int position) {
                            PopManager.trackInfoClick("分享", position, "", "");
                            // clickListener is read at click time, so a listener set after the
                            // menus are built is still used; with none set, tapping share only
                            // logs the click.
                            if (clickListener != null) {
                                clickListener.shareClick();
                            }
                        }
                    }));
            }
            return menus;
        }

    }
}
