/*
 * Installs a default menu builder for the title bar and defines the entries it produces. run
 * registers MenuCreator with AlibabaTitleBarView, and each call to createDefaultMenu builds a
 * fresh list whose click listeners log the click and then open a screen. Three entries are added
 * for any context. Three more, plus an optional share entry, are added only when the context is an
 * Activity. The share entry reads the page address from the activity's launch intent and calls
 * openShareMenu, which builds the share intent using the page's visible title.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.share.token.ShareConfig;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.RefererUtils;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;
import com.taobao.android.launcher.biz.task.LaunchTask;

import app.nav2.NavRouter;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;

public class InitCommonUiTask extends LaunchTask {
    /**
     * When InstrumentAPI reports support for a key on this field, the method guarded by that key
     * hands its arguments to surgeon$dispatch and skips its own body. The same guard recurs in
     * each method and anonymous listener below, and each of them has its own static field.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Base help address; the help entry passes it through RefererUtils.appendReferer before
     * navigating.
     */
    public static final String URL_HELP = "https://help.shop.example/portal.htm";
    /**
     * Fixed cart page address, opened through Navn by the cart entry.
     */
    public static final String URL_CART = "http://cart.shop.example/page/popCart.html";

    public InitCommonUiTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        if (InstrumentAPI.support(
                $surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }

        // Set as a static default on AlibabaTitleBarView. MenuCreator keeps no instance state, so
        // this one instance can serve every request.
        AlibabaTitleBarView.setDefaultMenuCreator(new MenuCreator());
    }

    /**
     * Opens the share screen for shareUrl. It does nothing when context is not an Activity,
     * because the title lookup needs the activity's window.
     */
    private static void openShareMenu(Context context, String shareUrl) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{context, shareUrl});
            return;
        }
        if (context instanceof Activity) {
            Intent mShareIntent =
                    new Intent("com.alibaba.android.share.ShareActivity");
            ShareModel shareModel = new ShareModel();
            // Fallback title. It stays in use when the content view or the title view is missing,
            // when the view is not a TextView, or when its text is empty.
            String shareTitle = "分享";
            View contentView = ((Activity) context).getWindow().findViewById(android.R.id.content);
            if (contentView != null) {
                View titleView = contentView.findViewById(R.id.v5_common_title);
                if (titleView != null && titleView instanceof TextView) {
                    shareTitle = ((TextView) titleView).getText().toString();
                    // A title view with blank text still falls back, so the share model never gets
                    // an empty title.
                    if (TextUtils.isEmpty(shareTitle)) {
                        shareTitle = "分享";
                    }
                }
            }
            shareModel.setShareTitle(shareTitle);
            shareModel.setShareUrl(shareUrl);
            mShareIntent.putExtra("shareModel", shareModel);
            // Pinning the implicit share action to this app's own package means it can only
            // resolve to an activity inside the app.
            mShareIntent.setPackage(context.getPackageName());
            IntentPackageAdapter.startActivity(context, mShareIntent);
        }
    }

    /**
     * Builds the default title-bar menu. Each call creates a new list, so one caller changing its
     * list does not affect another caller's list.
     */
    public static class MenuCreator implements AlibabaTitleBarView.IMenuCreator {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public ArrayList<MenuInfo> createDefaultMenu(final Context context) {
            if (InstrumentAPI.support(
                    $surgeonFlag, "1")) {
                return (ArrayList<MenuInfo>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
            }
            // Entries appear in the order they are added: message, home and cart first, then the
            // Activity-only entries.
            ArrayList<MenuInfo> menus = new ArrayList<>();
            // Each listener forwards the menuId it receives, together with its label, to
            // PopManager.trackButtonClick before acting.
            menus.add(new MenuInfo(1002, R.drawable.v11_wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void OnClickListener(int menuId) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, menuId});
                        return;
                    }
                    UTLog.pageButtonClick("TitleMore_Wangwang");
                    PopManager.trackButtonClick(menuId, "消息", "");
                    // The message screen is opened through an implicit action limited to this
                    // app's package, so it resolves only within the app.
                    Intent wangwangIntent = new Intent("android.alibaba.action.WXMainActivity");
                    wangwangIntent.setPackage(AppUtil.getPackageName());
                    IntentPackageAdapter.startActivity(context, wangwangIntent);
                }
            }));
            // Home and cart both use id 1001, and search and share both use 6002; only the label
            // passed to trackButtonClick differs within each pair.
            menus.add(new MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void OnClickListener(int menuId) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, menuId});
                        return;
                    }
                    PopManager.trackButtonClick(menuId, "首页", "");
                    // The home intent is supplied by the IApp service found through ServiceLocator
                    // rather than built here.
                    IApp app = ServiceLocator.getInstance().getService(IApp.class);
                    Intent homeIntent = app.getHomeIntent();
                    IntentPackageAdapter.startActivity(context, homeIntent);
                }
            }));
            menus.add(new MenuInfo(1001, R.drawable.v11_menu_icon_cart, "采购车", new MenuInfo.MenuClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void OnClickListener(int menuId) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, menuId});
                        return;
                    }
                    PopManager.trackButtonClick(menuId, "采购车", "");
                    DataTrack.getInstance().viewClick("TitleMore_Cart");
                    Navn.from().to(Uri.parse(URL_CART));
                }
            }));
            // The entries below need an Activity: the help entry casts context to Activity, and
            // the share entry reads the activity's launch intent.
            if (context instanceof Activity) {
                menus.add(new MenuInfo(6002, R.drawable.v11_titleview_search, "搜索", new MenuInfo.MenuClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void OnClickListener(int menuId) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, menuId});
                            return;
                        }
                        PopManager.trackButtonClick(menuId, "搜索", "http://search.shop.example/input/index.htm");
                        UTLog.pageButtonClick("more_search");
                        // Search builds its NavRouter from null, whereas feedback builds its
                        // router from the context.
                        NavRouter.create(null).navigate(Uri.parse("http://search.shop.example/input/index.htm"));
                    }
                }));
                menus.add(new MenuInfo(6001, R.drawable.v11_detail_more_icon_aniu, "阿牛智服", new MenuInfo.MenuClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void OnClickListener(int menuId) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, menuId});
                            return;
                        }
                        PopManager.trackButtonClick(menuId, "阿牛智服", "");
                        UTLog.pageButtonClick("more_help");
                        // This cast always succeeds because the listener is only created inside
                        // the Activity check above.
                        final Activity activity = (Activity) context;
                        final String mHelpUrl;
                        mHelpUrl = RefererUtils.appendReferer(activity, URL_HELP);
                        NavRouter.create(null).navigate(Uri.parse(mHelpUrl));
                    }
                }));
                menus.add(new MenuInfo(2004, R.drawable.v11_feedback_icon, "反馈/举报", new MenuInfo.MenuClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void OnClickListener(int menuId) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, menuId});
                            return;
                        }
                        PopManager.trackButtonClick(menuId, "反馈/举报", "https://feedback.shop.example/app/feedback/html/index.html");
                        NavRouter.create(context).navigate(Uri.parse("https://feedback.shop.example/app/feedback/html/index.html"));
                    }
                }));

                // The share entry needs both the ShareConfig switch and a non-empty page address
                // from the launch intent.
                if (ShareConfig.isMoreButtonShareEnabled()) {
                    Intent startIntent = ((Activity) context).getIntent();
                    // The nav_url extra is tried first, and the URL extra is used when nav_url is
                    // missing or empty. For example, an empty nav_url with URL set yields the URL
                    // value. When both are empty, no share entry is added.
                    String pageUrl = startIntent.getStringExtra("nav_url");
                    if (TextUtils.isEmpty(pageUrl)) {
                        pageUrl = startIntent.getStringExtra("URL");
                    }
                    // The address is copied into a final local so the anonymous listener captures
                    // the value chosen at menu-build time.
                    final String finalUrl = pageUrl;
                    if (!TextUtils.isEmpty(pageUrl)) {
                        menus.add(new MenuInfo(6002, R.drawable.v11_menu_icon_share, "分享", new MenuInfo.MenuClickListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void OnClickListener(int menuId) {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, menuId});
                                    return;
                                }
                                PopManager.trackButtonClick(menuId, "分享", "");
                                // Shares the address captured when the menu was built; the intent
                                // is not read again at click time.
                                openShareMenu(context, finalUrl);
                            }
                        }));
                    }
                }
            }
            // The list holds three entries for a non-Activity context. For an Activity it holds
            // six, or seven when sharing applies.
            return menus;
        }
    }
}
