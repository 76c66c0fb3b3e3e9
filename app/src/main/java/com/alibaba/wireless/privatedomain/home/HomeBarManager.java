/*
 * Decides which configuration the home bottom bar shows and makes sure its button images are ready
 * before handing it to a callback. The constructor registers a login listener, loads a default
 * config (the one stored under "bar" or a built-in three-tab set) and reports it at once. Configs
 * requested from BarConfigHelper arrive through barConfigListener, which calls
 * changeHomeBarUIStyle. That method picks the current config if still in time and validates its
 * URLs. It then reports the config right away when every button has a drawable, or downloads the
 * images on a pool thread first; reported configs are also persisted for getDefaultConfig.
 */
package com.alibaba.wireless.privatedomain.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.privatedomain.home.bar.BarConfig;
import com.alibaba.wireless.privatedomain.home.bar.BarConfigHelper;
import com.alibaba.wireless.privatedomain.home.bar.ButtonRes;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;

public class HomeBarManager {
    private final static String TAG = HomeBarManager.class.getSimpleName();
    private final static String BAR_CONFIG = "bar";
    public final static String HOME_URL = "http://home.m.market.example/index.htm";
    public final static String MSG_URL = "http://my.m.shop.example/page/mySupplier.html?showIsvNavbar=true&isIsvGuideSubtitle=true&name=buyer_supplier&position=3";

    /**
     * Number of download attempts per image in downloadDrawable before it gives up.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private BtnResDownloadCallback mCallback;
    /**
     * Latest config from BarConfigHelper. getCurrentConfig falls back to the default when it is no
     * longer in time, but the getBar accessors read this field directly.
     */
    private BarConfig mCurrentConfig;
    /**
     * Last config object handled by changeHomeBarUIStyle, compared by reference to skip repeats.
     */
    private BarConfig mLastConfig;
    /**
     * Lazily filled cache of the default config; once set, the stored value is not read again.
     */
    private BarConfig mDefaultConfig;
    private Drawable scrollDrawable;
    private BarConfigHelper.BarConfigListener barConfigListener = new BarConfigHelper.BarConfigListener() {
        @Override
        public void onConfigArrive(BarConfig config, boolean isLogin) {
            // A config equal to the current one is ignored unless this call follows a login, which
            // forces the UI to be re-evaluated.
            if(!config.equals(mCurrentConfig) || isLogin){
                mCurrentConfig = config;

                changeHomeBarUIStyle(isLogin);
            }
        }

        @Override
        public void onNoConfig() {
            // Even without a server config the style is re-evaluated, so an expired current config
            // falls back to the default.
            changeHomeBarUIStyle(false);
        }
    };
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void success() {
            // Requests a fresh config after each successful login; the result comes back through
            // barConfigListener.
            BarConfigHelper.getBarConfig(barConfigListener, true, true);
        }

        @Override
        public void failured() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }

        @Override
        public void weedout() {

        }
    };

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    public HomeBarManager(BtnResDownloadCallback callback) {
        mCallback = callback;

        // init must run first because it sets mCurrentConfig, which the callback receives
        // synchronously right after; mCallback must not be null here.
        init();

        mCallback.onSuccess(mCurrentConfig, false);
    }

    private void init(){
        final AliMemberService service = ServiceManager.get(AliMemberService.class);
        service.addLoginListener(loginListener);

        mCurrentConfig = getDefaultConfig();
    }

    public void destroy(){
        final AliMemberService service = ServiceManager.get(AliMemberService.class);
        service.removeLoginListener(loginListener);
    }

    public void checkHomeBarConfig(boolean isLogin) {
        BarConfigHelper.getBarConfig(barConfigListener, isLogin);
    }

    public void changeHomeBarUIStyle(final boolean isLogin) {
        if(Global.isDebug()) {
            Log.e(TAG, "changeHomeBarUIStyle");
        }

        final BarConfig config = getCurrentConfig();

        // Reference comparison: the cached default returned twice is handled once, while a new
        // object with the same content is processed again. mLastConfig is updated before
        // validation, so a config that fails the URL check is not retried until a different object
        // arrives.
        if(mLastConfig != config) {
            mLastConfig = config;

            if(Global.isDebug()) {
                Log.e(TAG, "changeHomeBarUIStyle config change");
            }

            if(!checkButtonUrlValid(config)) {
                return;
            }

            // When every button already has a drawable, the config is reported without
            // downloading. Otherwise downloadBtnRes fetches the images and onDownloadComplete
            // reports the result.
            if(checkButtonData(config)) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null) {
                            mCallback.onSuccess(config, isLogin);
                        }
                    }
                });
                storeConfig(config);
            } else {
                downloadBtnRes(config, isLogin);
            }
        }

    }

    /**
     * Returns "" when there is no current config, when i is not below the number of tab items, or
     * when that item's page URL is empty.
     */
    public String getBarUrl(int i) {
        if(mCurrentConfig != null && mCurrentConfig.tabItems != null && mCurrentConfig.tabItems.size() > i) {
            if(!TextUtils.isEmpty(mCurrentConfig.tabItems.get(i).getPageUrl())) {
                return mCurrentConfig.tabItems.get(i).getPageUrl();
            }
        }
        return "";
    }

    /**
     * Falls back to tab 0 in the same out-of-range cases as getBarUrl. The value comes from
     * checkButtonUrlValid or the built-in default.
     */
    public int getBarTabType(int i) {
        if(mCurrentConfig != null && mCurrentConfig.tabItems != null && mCurrentConfig.tabItems.size() > i) {
            return mCurrentConfig.tabItems.get(i).targetTab;
        }
        return 0;
    }

    public boolean isOuterLink(int i) {
        if(mCurrentConfig != null && mCurrentConfig.tabItems != null && mCurrentConfig.tabItems.size() > i) {
            return mCurrentConfig.tabItems.get(i).isOutUrl;
        }
        return false;
    }

    private void downloadBtnRes(final BarConfig config, final boolean isLogin) {
        if(Global.isDebug()) {
            Log.e(TAG, "downloadBtnRes");
        }

        // downloadDrawable calls syncDownloadBitmap in a retry loop, so the work runs on
        // AliThreadPool instead of the caller's thread.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                executeDownload(config, isLogin);
            }
        });
    }

    private void executeDownload(final BarConfig config, final boolean isLogin) {
        final DownloadTask downloadTask = new DownloadTask(config, isLogin);
        downloadTask.run();
    }

    private void onDownloadComplete(final boolean isLogin) {
        // Re-reads the current config rather than using the one just downloaded. It posts success
        // if every button now has a drawable, and otherwise posts failure with the default config.
        final BarConfig config = getCurrentConfig();

        if(!checkButtonData(config)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null) {
                        mCallback.onFail(getDefaultConfig());
                    }
                }
            });

        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null) {
                        mCallback.onSuccess(config, isLogin);
                    }
                }
            });
            storeConfig(config);
        }
    }

    /**
     * True only if the config and its item list exist and each item has a combined drawable; an
     * empty list passes.
     */
    private boolean checkButtonData(BarConfig config) {
        if(config == null) {
            return false;
        }

        if(config.tabItems == null){
            return false;
        }

        for(int i = 0; i < config.tabItems.size(); i++){
            ButtonRes buttonRes = config.tabItems.get(i);
            if(buttonRes.getDrawable() == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Besides validating, this assigns targetTab on each item it visits. It rejects a null config
     * or list, and fewer than one or more than five items. It also rejects any item with an empty
     * page URL, stopping there. A URL failing checkUrl makes the result false, but the loop still
     * maps the rest; e.g. [HOME_URL, unknown inner URL] gives targetTabs 0 and 0 and returns
     * false.
     */
    public boolean checkButtonUrlValid(BarConfig config) {
        if(config == null) {
            return false;
        }

        if(config.tabItems == null){
            return false;
        }

        if(config.tabItems.size() < 1 || config.tabItems.size() > 5) {
            return false;
        }

        boolean allInner = true;

        for(int i = 0; i < config.tabItems.size(); i++){
            ButtonRes buttonRes = config.tabItems.get(i);
            if(TextUtils.isEmpty(buttonRes.getPageUrl())) {
                return false;
            }
            if(!checkUrl(buttonRes.getPageUrl(), buttonRes.isOutUrl)) {
                allInner = false;
            }
            buttonRes.targetTab = getTargetFragmentByUrl(buttonRes.getPageUrl());
        }

        return allInner;
    }

    /**
     * Outer links pass whenever they are non-empty. Inner links must match HOME_URL or MSG_URL
     * under NTool.compareUrlWithOutSchema.
     */
    private static boolean checkUrl(String url, boolean isOutUrl) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        if(isOutUrl) {
            return true;
        }
        if(NTool.compareUrlWithOutSchema(url, HOME_URL)) {
            return true;
        }
        if(NTool.compareUrlWithOutSchema(url, MSG_URL)) {
            return true;
        }
        return false;
    }

    private void storeConfig(BarConfig config) {
        // Persists the config as JSON under the "bar" key only if each item carries at least one
        // image URL.
        if(checkConfigDrawable(config)) {
            InitDataPre.getInstance().setString(BAR_CONFIG, JSON.toJSONString(config));
        }
    }

    private boolean checkConfigDrawable(BarConfig config) {
        if(config == null) {
            return false;
        }

        if(config.tabItems == null){
            return false;
        }

        for(int i = 0; i < config.tabItems.size(); i++){
            ButtonRes buttonRes = config.tabItems.get(i);
            // An item fails only when both imageUrl and selectedImageUrl are empty; either one is
            // enough to pass.
            if(TextUtils.isEmpty(buttonRes.imageUrl) && TextUtils.isEmpty(buttonRes.selectedImageUrl)) {
                return false;
            }
        }

        return true;
    }

    private BarConfig getCurrentConfig() {
        // isInTime decides whether the received config still applies; otherwise the default is
        // returned without overwriting mCurrentConfig.
        if(mCurrentConfig != null && mCurrentConfig.isInTime()) {
            return mCurrentConfig;
        }

        return getDefaultConfig();
    }

    private BarConfig getDefaultConfig() {
        if(mDefaultConfig != null) {
            return mDefaultConfig;
        }
        final InitDataPre initDataPre = InitDataPre.getInstance();
        BarConfig barConfig = null;
        // A stored config is reused only if it passes checkConfigDrawable; otherwise the built-in
        // three-tab bar below is created and cached.
        String configStr = initDataPre.getString(BAR_CONFIG, null);
        if(!TextUtils.isEmpty(configStr)) {
            barConfig = JSON.parseObject(configStr, BarConfig.class);
        }

        if(checkConfigDrawable(barConfig)) {
            mDefaultConfig = barConfig;
            return barConfig;
        }

        barConfig = new BarConfig();

        barConfig.tabItems = new ArrayList<>();

        // Built-in tabs are home, supplier and the native purchase order page. Their targetTab
        // values 0, 1 and 2 match getTargetFragmentByUrl.
        ButtonRes buttonRes = new ButtonRes();
        buttonRes.setDrawableResId(R.drawable.bar_home_selector);
        buttonRes.pageUrl = HOME_URL;
        buttonRes.title = "会员号";
        buttonRes.titleColor = "#333333";
        buttonRes.selectedTitleColor = "#FF4000";
        buttonRes.targetTab = 0;
        barConfig.tabItems.add(buttonRes);

        buttonRes = new ButtonRes();
        buttonRes.setDrawableResId(R.drawable.bar_supplier_selector);
        buttonRes.pageUrl = MSG_URL;
        buttonRes.title = "供应商";
        buttonRes.titleColor = "#333333";
        buttonRes.selectedTitleColor = "#FF4000";
        buttonRes.targetTab = 1;
        barConfig.tabItems.add(buttonRes);

        buttonRes = new ButtonRes();
        buttonRes.setDrawableResId(R.drawable.bar_purchase_selector);
        buttonRes.pageUrl = "Native_Purchase_Order";
        buttonRes.title = "采购单";
        buttonRes.titleColor = "#333333";
        buttonRes.selectedTitleColor = "#FF4000";
        buttonRes.targetTab = 2;
        barConfig.tabItems.add(buttonRes);

        mDefaultConfig = barConfig;
        return mDefaultConfig;
    }

    /**
     * Maps HOME_URL to 0, MSG_URL to 1 and the literal Native_Purchase_Order to 2; empty or
     * unmatched URLs also map to 0.
     */
    private int getTargetFragmentByUrl(String url) {
        if(!TextUtils.isEmpty(url)) {
            if(NTool.compareUrlWithOutSchema(url, HOME_URL)) {
                return 0;
            }
            if(NTool.compareUrlWithOutSchema(url, MSG_URL)) {
                return 1;
            }
            if(url.equals("Native_Purchase_Order")) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Fills in missing button drawables for one config and then calls onDownloadComplete. run
     * executes synchronously on the pool thread started by downloadBtnRes.
     */
    private class DownloadTask implements Runnable {
        private ImageService mImgService;
        private BarConfig config;
        private boolean isLogin;
        private Resources mResources;

        DownloadTask(BarConfig config, boolean isLogin) {
            this.config = config;
            this.mResources = AppUtil.getApplication().getResources();
            mImgService = ServiceManager.get(ImageService.class);
            this.isLogin = isLogin;
        }

        @Override
        public void run() {
            if(config.tabItems != null) {
                for (int i = 0; i < config.tabItems.size(); i++) {
                    ButtonRes res = config.tabItems.get(i);
                    // Items that already hold a combined drawable are skipped. The combined state
                    // drawable is built only when both normal and pressed images are present.
                    if (res != null && res.getDrawable() == null) {
                        if (res.getNormalDrawable() == null) {
                            res.setNormalDrawable(downloadDrawable(res.imageUrl));
                        }
                        if (res.getPressedDrawable() == null) {
                            res.setPressedDrawable(downloadDrawable(res.selectedImageUrl));
                        }
                        if (res.getNormalDrawable() != null && res.getPressedDrawable() != null) {
                            res.makeStateDrawable();
                        }
                    }
                }

                scrollDrawable = downloadDrawable(config.scrollToTopImageUrl);
            }
            // Called even when tabItems is null, so a success or failure result is always posted.
            onDownloadComplete(isLogin);
        }

        private Drawable downloadDrawable(String url) {
            if(TextUtils.isEmpty(url)) {
                return null;
            }

            // Makes up to MAX_RETRY_COUNT (3) synchronous attempts, and the first non-null bitmap
            // wins. Its bounds equal its own size, e.g. a 96x96 bitmap gives 0,0,96,96. Returns
            // null for an empty URL or when all attempts fail.
            for(int i = 0; i < MAX_RETRY_COUNT; ++i) {
                final Bitmap bitmap = mImgService.syncDownloadBitmap(url);
                if(bitmap != null) {
                    Drawable drawable = new BitmapDrawable(mResources, bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    return drawable;
                }
            }

            return null;
        }
    }

    /**
     * onSuccess receives a config ready to display; onFail receives the default config to show
     * instead.
     */
    public interface BtnResDownloadCallback {
        void onSuccess(BarConfig config, boolean isLogin);
        void onFail(BarConfig defaultConfig);
    }
}
