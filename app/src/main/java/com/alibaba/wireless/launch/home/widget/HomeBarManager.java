/*
 * Keeps one shared manager for the home bottom bar: a built-in five-button default plus a remote
 * layout that BarConfigHelper fetches after login events. When a response arrives, ConfigListener
 * wraps it in a one-element list, and changeHomeBarUIStyle picks it, checks each button's link by
 * resolving redirects to a tab index, and either posts a success notifier at once or runs
 * ButtonResDownloader, which builds drawables from cached bitmaps and ends in refreshBar.
 * refreshBar posts a success or fail notifier depending on whether all five buttons have images.
 * currentConfig is shared state: pickConfig and createDefaultConfig write it, and getCurrentStyle,
 * getTab5LinkUrl and findIndexByTargetTab read it. Header atmosphere data in the same response
 * goes to AliAtmosphereManager, and its listeners are notified through the handler.
 */
package com.alibaba.wireless.launch.home.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.launch.home.widget.mtop.BarConfigHelper;
import com.alibaba.wireless.launch.home.widget.mtop.BarConfigPackageResponseData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.support.NativeTrigger;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import app.home.HomeBarImageCache;
import logging.GlobalFlags;
import logging.ProcessUtils2;
import service.ServiceLocator;
import ui.progress.ButtonDrawable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * HomeBar 统一管理类
 */
public final class HomeBarManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    public static volatile HomeBarManager instance;
    public final ConfigListener configListener;
    /**
     * Registered with the member service in the constructor and removed in release, so login
     * events trigger config fetches only while this manager is live.
     */
    public final LoginStateListener loginListener;

    /**
     * Replaced as a whole by ConfigListener with a one-element list and null until the first
     * remote config arrives; pickConfig only ever reads index 0.
     */
    public List<BarConfig> configs;
    public BarConfig currentConfig;
    /**
     * Starts as the same default instance as currentConfig; changeHomeBarUIStyle returns early
     * when the freshly picked config equals this one.
     */
    public BarConfig appliedConfig;
    public BtnResDownloadCallback downloadCallback;
    public String selectedUrl;

    public HomeBarManager() {
        this.configListener = new ConfigListener();
        this.loginListener = new LoginStateListener();
        ServiceLocator.get(AliMemberService.class).addLoginListener(loginListener);
        // Both fields point at one default so the bar has five usable buttons before any remote
        // config arrives.
        appliedConfig = currentConfig = createDefaultConfig();
    }

    /**
     * Order matters here: validateConfig assigns each button's target tab, so it must pass before
     * images are checked or loaded. A config that fails validation is dropped silently and nothing
     * is posted.
     */
    public static void changeHomeBarUIStyle(HomeBarManager manager) {
        if (GlobalFlags.isDebuggable()) {
            Log.e("HomeBarManager", "changeHomeBarUIStyle");
        }
        final BarConfig config = manager.pickConfig();
        if (manager.appliedConfig.equals(config)) {
            return;
        }
        if (GlobalFlags.isDebuggable()) {
            Log.e("HomeBarManager", "changeHomeBarUIStyle config change");
        }
        if (manager.validateConfig(config)) {
            if (manager.hasAllButtonDrawables(config)) {
                // Every button already has an image, so no loading is needed and success is
                // announced through the handler right away.
                Handler_.getHandler().post(new BarSuccessNotifier(manager, config));
            } else {
                // The downloader is run directly rather than on a new thread, so cache lookups
                // happen on whatever thread delivered the config.
                manager.downloadBtnRes(config);
            }
        }
    }

    public static HomeBarManager getInstance() {

        if (instance == null) {
            synchronized (HomeBarManager.class) {
                if (instance == null) {
                    instance = new HomeBarManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only for exactly five items where each has either a composite drawable or a
     * normal animation list; for example, a four-item config gives false without looking at any
     * item.
     */
    public final boolean hasAllButtonDrawables(BarConfig config) {
        if (config == null) {
            return false;
        }
        List<ButtonRes> buttons = config.items;
        if (buttons == null) {
            return false;
        }
        if (buttons.size() != 5) {
            return false;
        }
        for (int i = 0; i < config.items.size(); i++) {
            ButtonRes buttonRes = config.items.get(i);
            if (buttonRes.getDrawable() == null && buttonRes.getNormalAnimDrawableList() == null) {
                return false;
            }
        }
        return true;
    }

    private void downloadBtnRes(BarConfig config) {
        if (GlobalFlags.isDebuggable()) {
            Log.e("HomeBarManager", "downloadBtnRes");
        }
        new ButtonResDownloader(config).run();
    }


    /**
     * Clears the callback, unregisters the login listener, then nulls the shared instance so the
     * next getInstance builds a fresh manager that registers again.
     */
    public final void release() {
        if (instance != null) {
            instance.downloadCallback = null;
            ServiceLocator.get(AliMemberService.class).removeLoginListener(loginListener);
        }
        instance = null;
    }

    /**
     * Fills image fields on the config's ButtonRes objects in place, then asks refreshBar to post
     * the outcome.
     */
    public final class ButtonResDownloader implements Runnable {

        public final BarConfig config;
        public final Resources resources;

        public ButtonResDownloader(BarConfig config) {
            this.config = config;
            this.resources = AppUtil.getApplication().getResources();
        }

        /**
         * Queries the bitmap cache up to three times and wraps the first bitmap it gets, sized to
         * its pixel width and height. If every attempt misses, it returns the bar_default image at
         * 49 dp square when needDefault is set, otherwise null. An empty url returns null even
         * when needDefault is set.
         */
        public final Drawable loadDrawable(String url, boolean needDefault) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            Drawable drawable = null;

            for (int i = 0; i < 3; ++i) {
                Bitmap bitmap = HomeBarImageCache.getInstance().getBitmap(url);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(resources, bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    return drawable;
                }
            }

            if (needDefault) {
                drawable = resources.getDrawable(R.drawable.bar_default);
                drawable.setBounds(0, 0, ProcessUtils2.dpToPx(49.0F), ProcessUtils2.dpToPx(49.0F));
            }

            return drawable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void run() {
            BarConfig config = this.config;
            if (config == null) {
                return;
            }
            // The bar background asks for a fallback, so it always ends up with some image
            // whenever a URL is given.
            if (!TextUtils.isEmpty(config.barUrl)) {
                config.barImg = loadDrawable(config.barUrl, true);
            }
            List<ButtonRes> buttonList = config.items;
            if (buttonList == null) {
                return;
            }
            int i = 0;
            int size = buttonList.size();
            while (i < size) {
                ButtonRes buttonRes = buttonList.get(i);
                if (buttonRes != null) {
                    List<ButtonRes.ButtonImageUrl> normalUrls = buttonRes.getNormalImageUrl();
                    List<ButtonRes.ButtonImageUrl> selectedUrls = buttonRes.getSelectedImageUrl();
                    Drawable buttonDrawable = buttonRes.getDrawable();
                    // Static images are loaded only while no composite drawable exists. The normal
                    // image is loaded only when there is exactly one normal URL, because more than
                    // one URL means a normal animation, handled below. The pressed image comes
                    // from the first selected URL.
                    if (buttonDrawable == null) {
                        if (buttonRes.getNormalDrawable() == null && normalUrls != null && normalUrls.size() == 1) {
                            buttonRes.setNormalDrawable(loadDrawable(normalUrls.get(0).imageUrl, true));
                        }
                        if (buttonRes.getPressedDrawable() == null && buttonRes.getSelectedImageUrl() != null && buttonRes.getSelectedImageUrl().size() > 0) {
                            buttonRes.setPressedDrawable(loadDrawable(buttonRes.getSelectedImageUrl().get(0).imageUrl, true));
                        }
                    }

                    // The selected animation is rebuilt when it is missing or its frame count
                    // differs from the URL count. Frames that fail to load are skipped without a
                    // fallback, so a short list will be reloaded on the next pass.
                    if (buttonRes.isSelectedGif() && (buttonRes.getSelectedAnimDrawableList() == null || buttonRes.getSelectedAnimDrawableList().size() != selectedUrls.size())) {
                        ArrayList<Drawable> selectedDrawables = new ArrayList<Drawable>(selectedUrls.size());
                        for (int j = 0; j < selectedUrls.size(); ++j) {
                            Drawable drawable = loadDrawable(selectedUrls.get(j).imageUrl, false);
                            if (drawable != null) {
                                selectedDrawables.add(drawable);
                            }
                        }
                        buttonRes.setSelectedAnimDrawableList(selectedDrawables);
                    }

                    // Only more than one normal URL makes a normal animation; with exactly one
                    // URL, the static normal image above is used instead.
                    if (normalUrls != null && normalUrls.size() > 1 && (buttonRes.getNormalAnimDrawableList() == null || buttonRes.getNormalAnimDrawableList().size() != normalUrls.size())) {
                        ArrayList<Drawable> normalDrawables = new ArrayList<Drawable>(normalUrls.size());
                        for (int j = 0; j < normalUrls.size(); ++j) {
                            Drawable drawable = loadDrawable(normalUrls.get(j).imageUrl, false);
                            if (drawable != null) {
                                normalDrawables.add(drawable);
                            }
                        }

                        buttonRes.setNormalAnimDrawableList(normalDrawables);
                    }

                    // A new composite drawable is set on every non-null button, which is what
                    // later lets hasAllButtonDrawables see a drawable for each item.
                    buttonRes.setDrawable(new ButtonDrawable(buttonRes));
                }
                ++i;
            }

            // refreshBar picks the config again instead of using this.config, so it reports on
            // whichever config is current at that moment.
            HomeBarManager.refreshBar(HomeBarManager.this);
        }
    }

    /**
     * Posts BarFailNotifier unless the picked config has images for all five buttons; both
     * notifiers run through Handler_.
     */
    public static void refreshBar(HomeBarManager manager) {
        BarConfig config = manager.pickConfig();

        if (!manager.hasAllButtonDrawables(config)) {
            Handler_.getHandler().post(new BarFailNotifier(manager));
        } else {
            Handler_.getHandler().post(new BarSuccessNotifierTask(manager, config));
        }
    }

    /**
     * Takes the first remote config only if it has exactly five items, and otherwise builds a new
     * default. Either way currentConfig ends up pointing at the returned config, since
     * createDefaultConfig also sets it.
     */
    public final BarConfig pickConfig() {
        BarConfig chosenConfig = null;
        List<BarConfig> configList = this.configs;
        if (configList == null || configList.get(0).items == null || configList.get(0).items.size() != 5) {
            chosenConfig = null;
        } else {
            chosenConfig = configList.get(0);
        }

        if (chosenConfig != null) {
            currentConfig = chosenConfig;
            return chosenConfig;
        }

        return createDefaultConfig();
    }

    /**
     * Returns a new instance on every call. List order fixes the bar positions 0 to 4, which get
     * target tabs 0, 6, 2, 3 and 4 and the track types homepage, catMarket, wangwang, cart and
     * myAli. No item gets a link URL, which is why validateConfig would reject this config.
     */
    public final BarConfig createDefaultConfig() {
        BarConfig config = new BarConfig();
        ArrayList<ButtonRes> resList = new ArrayList<ButtonRes>();
        ButtonRes res = new ButtonRes();
        res.setNeedExpose(false);
        res.setTargetTab(0);
        res.setDrawableResId(R.drawable.v5_bar_home_selector);
        ButtonRes.TrackInfo trackInfo = new ButtonRes.TrackInfo();
        trackInfo.type = "homepage";
        res.setTrackInfo(trackInfo);
        resList.add(res);

        ButtonRes res1 = new ButtonRes();
        res1.setNeedExpose(false);
        res1.setTargetTab(6);
        res1.setDrawableResId(R.drawable.v5_bar_discover_selector);
        ButtonRes.TrackInfo trackInfo1 = new ButtonRes.TrackInfo();
        trackInfo1.type = "catMarket";
        res1.setTrackInfo(trackInfo1);
        resList.add(res1);

        ButtonRes res2 = new ButtonRes();
        res2.setNeedExpose(false);
        res2.setTargetTab(2);
        res2.setDrawableResId(R.drawable.v5_bar_ww_selector);
        ButtonRes.TrackInfo trackInfo2 = new ButtonRes.TrackInfo();
        trackInfo2.type = "wangwang";
        res2.setTrackInfo(trackInfo2);
        resList.add(res2);

        ButtonRes res3 = new ButtonRes();
        res3.setNeedExpose(false);
        res3.setTargetTab(3);
        res3.setDrawableResId(R.drawable.v5_bar_product_list_selector);
        ButtonRes.TrackInfo trackInfo3 = new ButtonRes.TrackInfo();
        trackInfo3.type = "cart";
        res3.setTrackInfo(trackInfo3);
        resList.add(res3);

        ButtonRes res4 = new ButtonRes();
        res4.setNeedExpose(false);
        res4.setTargetTab(4);
        res4.setDrawableResId(R.drawable.v5_bar_myali_selector);
        ButtonRes.TrackInfo trackInfo4 = new ButtonRes.TrackInfo();
        trackInfo4.type = "myAli";
        res4.setTrackInfo(trackInfo4);
        resList.add(res4);

        config.items = resList;
        currentConfig = config;
        return config;
    }

    public final BarConfig getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Returns the link of the first item whose target tab is 5, the tab validateConfig assigns to
     * any link that matches none of the known pages. Returns an empty string when there is no
     * config, no items or no such item.
     */
    public final String getTab5LinkUrl() {
        if (currentConfig == null || currentConfig.items == null) {
            return "";
        }

        for (ButtonRes res : currentConfig.items) {
            if (res.getTargetTab() == 5) {
                return res.getLinkUrl();
            }
        }

        return "";
    }

    /**
     * 0: the built-in bar; 1: a bar from the remote config; 2: a remote bar with a promotion tab
     * (an item with target tab 5).
     */
    public final int getCurrentStyle() {
        // The default config is built locally and never added to configs, so it always reports
        // style 0.
        if (currentConfig == null || configs == null || !configs.contains(currentConfig)) {
            return 0;
        }
        return TextUtils.isEmpty(getTab5LinkUrl()) ? 1 : 2;
    }

    public final String getSelectedUrl() {
        return selectedUrl;
    }

    public final void setSelectedUrl(String url) {
        this.selectedUrl = url;
    }

    public interface BtnResDownloadCallback {

        void onFail(BarConfig config);

        void onSuccess(BarConfig config);
    }

    /**
     * Receives BarConfigHelper results; the tab part and the header part of a response are handled
     * independently.
     */
    public final class ConfigListener implements BarConfigHelper.BarConfigListener {
        @Override
        public final void onConfigArrive(final BarConfigPackageResponseData data) {
            if (data == null) {
                return;
            }
            if (data.tabConfig != null && data.tabConfig.tabList != null) {
                // The new config uses the response's tabList object directly as its items, so
                // loading images later fills in that same list.
                ArrayList<BarConfig> configs = new ArrayList<BarConfig>();

                BarConfig config = new BarConfig();
                config.items = data.tabConfig.tabList;
                config.headerConfig = data.headerConfig;
                config.barColor = data.tabConfig.backColor;
                config.barUrl = data.tabConfig.shortBackUrl;
                configs.add(config);
                HomeBarManager.this.configs = configs;
                changeHomeBarUIStyle(HomeBarManager.this);
            }

            if (data.headerConfig != null) {
                // Non-empty header colours that are not 7 characters starting with '#' become
                // "#ffffff". For example, "#ff0000" is kept, while "red" and "#fff" are both
                // replaced; empty content is left unchanged.
                if (!TextUtils.isEmpty(data.headerConfig.getContent()) && (data.headerConfig.getContent().length() != 7 || !data.headerConfig.getContent().startsWith("#"))) {
                    data.headerConfig.setContent("#ffffff");
                }

                // The header config is stored immediately, but the listeners are called later from
                // a handler post, using the data object captured here.
                AliAtmosphereManager.getInstance().setHeaderConfig(data.headerConfig);
                Handler_.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<AliAtmosphereManager.OnAtmosphereChangeListener> listeners = AliAtmosphereManager.getInstance().getListeners();
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onAtmosphereChanged(data.headerConfig);
                        }
                    }
                });
            }
        }

        @Override
        public final void onNoConfig() {
            changeHomeBarUIStyle(HomeBarManager.this);
        }
    }

    /**
     * A login success or a weedout both start an async fetch whose result comes back through
     * configListener; cancel and failure do nothing.
     */
    private class LoginStateListener implements LoginListener {

        public void success() {
            BarConfigHelper.fetchConfigAsync(configListener);
        }

        public void cancel() {
        }

        public void failured() {
        }

        public boolean isOnlyCallback() {
            return false;
        }

        public void weedout() {
            BarConfigHelper.fetchConfigAsync(configListener);
        }
    }

    /**
     * Accepts exactly five items, each with a non-empty link that resolves to a tab index no
     * earlier item has taken. For example, a plain home link and a home link with tag_skip_home
     * both map to 0, so the config is rejected. Items before a rejection keep the target tab
     * already written to them.
     */
    private boolean validateConfig(BarConfig config) {
        if (config == null) {
            return false;
        }
        List<ButtonRes> buttonList = config.items;
        if (buttonList == null) {
            return false;
        }
        if (buttonList.size() != 5) {
            return false;
        }
        List<Integer> tabList = new ArrayList<Integer>(5);
        for (int i = 0; i < 5; ++i) {
            ButtonRes res = config.items.get(i);
            if (TextUtils.isEmpty(res.getLinkUrl())) {
                return false;
            }
            hasNativeRoute(res.getLinkUrl(), new String[0]);
            int targetTab = targetTabIndex(res.getLinkUrl());
            tabList.add(targetTab);
            int start = 0;
            // Compares the new tab index with every earlier one, which is quadratic but bounded by
            // five items.
            while (start < i) {
                if (tabList.get(start).intValue() == tabList.get(i).intValue()) {
                    return false;
                }
                ++start;
            }
            res.setTargetTab(tabList.get(i));
            res.getTargetTab();
        }
        return true;
    }

    // Looks up the native route of a redirected link that is not one of the bar's own pages.
    private static boolean hasNativeRoute(String linkUrl, String[] extraUrls) {
        if (TextUtils.isEmpty(linkUrl) || NavIntentUtil.isSameUrl(linkUrl, "http://chat.m.market.example/chat") || NavIntentUtil.isSameUrl(linkUrl, "http://chat.m.market.example/index.htm")) {
            return false;
        }
        try {
            String redirectUrl = resolveRedirect(linkUrl);
            if (!TextUtils.isEmpty(redirectUrl)
                    && !NavIntentUtil.isSameUrl(redirectUrl, "http://home.m.market.example/index.htm")
                    && !NavIntentUtil.isSameUrl(redirectUrl, "https://categorymarket.m.1688.com/index.html")
                    && !NavIntentUtil.isSameUrl(redirectUrl, "https://pickgoods.m.1688.com/pickgoods.htm")
                    && !NavIntentUtil.isSameUrl(redirectUrl, "http://me.m.1688.com/index.htm")
                    && !NavIntentUtil.isSameUrl(redirectUrl, "https://cart.m.1688.com/page/cart.html")) {
                NativeTrigger trigger = (NativeTrigger) AliReflect.fieldGet(Navn.class, Navn.from(), "mNativeTrgger");
                if (trigger != null) {
                    Method method = AliReflect.getMethod(NativeTrigger.class, "getUrlMap", String.class);
                    if (method != null) {
                        UrlMap urlMap = (UrlMap) AliReflect.invokeMethod(method, trigger, redirectUrl);
                        return urlMap != null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves the redirect first and maps known page URLs to fixed tabs: 2 for chat, 6 for
     * category, 3 for cart, 4 for the member page, and 7, 8 and 9 for the other three pages. An
     * empty redirect gives 0, and any unmatched link gives 5.
     */
    private int targetTabIndex(String linkUrl) {
        String redirectedUrl = resolveRedirect(linkUrl);
        if (TextUtils.isEmpty(redirectedUrl)) {
            return 0;
        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "http://home.m.market.example/index.htm")) {
            Intent intent = new Intent();
            NavIntentUtil.putParams(intent, NavIntentUtil.parseParams(redirectedUrl));
            // On the home page, the tag_skip extra parsed from the URL chooses the tab; for
            // example, tag_skip_ww gives 2 and tag_skip_category gives 6. A missing or unknown
            // value falls back to 0.
            String tabSkip = intent.getStringExtra("tag_skip");
            if (TextUtils.isEmpty(tabSkip) || "tag_skip_home".equals(tabSkip)) {
                return 0;
            } else if ("tag_skip_ww".equals(tabSkip)) {
                return 2;
            } else if ("tag_skip_product_list".equals(tabSkip)) {
                return 3;
            } else if ("tag_skip_my_ali".equals(tabSkip)) {
                return 4;
            } else if ("tag_skip_category".equals(tabSkip)) {
                return 6;
            } else if ("tag_skip_live".equals(tabSkip)) {
                return 7;
            } else if ("tag_skip_mro_live".equals(tabSkip)) {
                return 8;
            } else if ("tag_skip_plus_vip".equals(tabSkip)) {
                return 9;
            } else {
                return 0;
            }

        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "http://chat.m.market.example/chat") || NavIntentUtil.isSameUrl(redirectedUrl, "http://chat.m.market.example/index.htm")) {
            return 2;
        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "https://categorymarket.m.1688.com/index.html")) {
            return 6;
        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "https://cart.m.1688.com/page/cart.html")) {
            return 3;
        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "http://me.m.1688.com/index.htm")) {
            return 4;
        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "https://cybert.m.market.example/page/live.html")) {
            return 7;
        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "https://cybert.m.1688.com/page/mro.html")) {
            return 8;
        } else if (NavIntentUtil.isSameUrl(redirectedUrl, "http://valdenor.m.1688.com/page/index.html")) {
            return 9;
        } else {
            return 5;
        }
    }

    /**
     * Calls Navn.redirect(Uri, Intent) by reflection with a blank intent and returns the resulting
     * URI as a string. Empty input, a null result or any exception all return an empty string.
     */
    public static String resolveRedirect(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                Navn navn = Navn.from();
                Uri uri = (Uri) AliReflect.invokeMethod(AliReflect.getMethod(Navn.class, "redirect", Uri.class, Intent.class), navn, Uri.parse(str), new Intent());
                if (uri != null) {
                    return uri.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Searches the five positions of the current config for the given target tab and returns -1
     * when none matches. For example, with the default config tab 3 gives 3 and tab 6 gives 1.
     */
    public static int findIndexByTargetTab(int tabIndex) {
        for (int i = 0; i < 5; ++i) {

            if (tabIndex == getInstance().currentConfig.items.get(i).getTargetTab()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position 0 holds target tab 0 in the default config built by createDefaultConfig.
     */
    public final int getDefaultIndex() {
        return 0;
    }
}
