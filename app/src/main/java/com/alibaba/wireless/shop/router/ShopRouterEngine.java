/*
 * Routes shop URLs to a page-rendering path. urlFilter rebuilds the incoming URL onto the shop
 * page host, then opens it as a PHA page when the UC web core is available, or as a plain web page
 * with a title flag when it is not. Control reaches the callback only when that rebuild throws;
 * the callback then dispatches by shop type to a shop activity, the PHA launcher or the old-shop
 * navigation. One instance is created at class load and is handed out by getInstance.
 */
package com.alibaba.wireless.shop.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.webview.CoreEventCallback;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.shop.pha.ShopPhaActivity;
import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest.ManifestManager;

public class ShopRouterEngine {
    private static final String TAG = ShopRouterEngine.class.getSimpleName();

    public static final String SHOP_HOST_ONLINE = "https://wp.m.shop.example";
    public static final String SHOP_HOST_PRE = "https://pre-wp.m.shop.example";
    public static final String URL_PATH = "/wireless/main/indexRax2.html";
    public static final String MEMBER_ID = "memberId";
    private static final boolean newShopRoute = true;

    private static final ShopRouterEngine mEngine = new ShopRouterEngine(AppUtil.getApplication());

    private ShopRouterEngine(Context context) {

    }

    /**
     * Picks a launch path by shop type. Any type other than the two named here, including the
     * NATIVE_STYLE that match sets, goes to the old-shop navigation.
     */
    private final IRouterCallback mCallback = new IRouterCallback() {
        @Override
        public void handlerRouter(ShopRouterResult result) {
            if (result != null && "WEEX_STYLE".equals(result.getShopType())) {


                Intent intent = new Intent("com.alibaba.wireless.action.shop");
                Bundle bundle = new Bundle();
                bundle.putString("URL", result.getUrl());
                bundle.putString(MEMBER_ID, result.getMemberId());
                bundle.putLong("routerDuration", result.getRouterDuration());
                // Each param value is stored as its toString form, so every value in the map must
                // be non-null.
                for (String key : result.getParam().keySet()) {
                    bundle.putString(key, result.getParam().get(key).toString());
                }
                bundle.putString("parallelRenderUrl", result.getParallelRenderUrl());
                intent.putExtras(bundle);
                intent.setPackage(result.getContext().getPackageName());
                IntentPackageAdapter.startActivity(result.getContext(), intent);

            } else if (result != null && "PHA".equals(result.getShopType())) {

                startPHA(result.getContext(), result.getUrl(), result.getNavTime());


            } else {
                String url = result.getUrl();
                ShopUtils.navToOldShop(result.getContext(), url, false);
            }
        }
    };

    /**
     * Launches the PHA container only when the URL asks for it: its pha value is exactly "true",
     * or manifest presets are enabled in the PHA config and a pha_manifest parameter is present.
     * Otherwise it returns without navigating. navTime is not read here.
     */
    private void startPHA(Context context, String url, long navTime) {
        Uri oUri = Uri.parse(url);
        boolean enablePha = "true".equals(oUri.getQueryParameter("pha"));
        String pha_manifest = oUri.getQueryParameter("pha_manifest");
        boolean enablePresetManifest = PHASDK.configProvider().enableManifestPreset() && pha_manifest != null;
        if (enablePha || enablePresetManifest) {
            // The background UC initialization is started but not awaited, and this navigation
            // uses the downgraded URL at once.
            if (!WVCore.getInstance().isUCSupport()) {
                initWv();
                //无UC内核时降级为普通页面，去掉 pha 相关参数
                Uri cUri = lowRankPhaUri(oUri);
                Log.i(TAG, String.format("Pha 降级 %s=>%s", oUri.toString(), cUri.toString()));
                Navn.from().to(cUri);
                return;
            }

            // The manifest request starts before the activity is launched, and the id it returns
            // travels to the activity as manifest_uri_hashcode, together with the uptime at
            // launch.
            int requestId = ManifestManager.instance().startRequestManifest(oUri);
            long timestamp = SystemClock.uptimeMillis();
            Intent phaIntent = new Intent(context, ShopPhaActivity.class);
            phaIntent.putExtra("manifest_uri_hashcode", requestId);
            phaIntent.putExtra("pha_timestamp", timestamp);
            phaIntent.putExtra("pha_enable_manifest", true);
            phaIntent.putExtra("pha_enable_manifest_preset", enablePresetManifest);
            phaIntent.addCategory("com.taobao.intent.category.pha");
            phaIntent.putExtra("manifestUrl", oUri.toString());
            phaIntent.putExtra("AppControllerInstanceId", 0);
            phaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the scheme is swapped to phatab; host, path and query stay as they were.
            Uri phaUri = oUri.buildUpon()
                .scheme("phatab").build();
            phaIntent.setData(phaUri);
            IntentPackageAdapter.startActivity(context, phaIntent);
        }

    }

    /**
     * Rebuilds the query for a non-PHA fallback: pha_manifest is dropped, pha is forced to false
     * and every other name keeps its first value. For example, pha=true&pha_manifest=m&id=5
     * becomes pha=false&id=5. A repeated name appears once, because the names come back as a
     * unique set.
     */
    private Uri lowRankPhaUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String param : uri.getQueryParameterNames()) {
            if ("pha_manifest".equals(param)) {
                continue;
            }

            if ("pha".equals(param)) {
                builder.appendQueryParameter(param, "false");
            } else {
                builder.appendQueryParameter(param, uri.getQueryParameter(param));
            }
        }
        return builder.build();
    }

    /**
     * The task re-checks UC support, so a core that is already loaded is not initialized again;
     * the callback only logs readiness.
     */
    private void initWv() {
        Log.i(TAG, "initWv: ");
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                //初始化UC内核
                if (WVCore.getInstance().isUCSupport()) {
                    return;
                }
                Log.i(TAG, "initWv run: ");
                WVCore.getInstance().initUCCore(AppUtil.getApplication(), null, null, new CoreEventCallback() {
                    @Override
                    public void onUCCorePrepared() {
                        super.onUCCorePrepared();
                        Log.i(TAG, "onUCCorePrepared: ");
                    }
                });
            }
        });
    }

    public static ShopRouterEngine getInstance() {
        return mEngine;
    }

    public void urlFilter(Context context, String url, long navTime) {
        match(context, url, navTime, mCallback);
    }

    /**
     * An empty url returns before any navigation or callback. The try block ends in a return on
     * its normal path, so the NATIVE_STYLE callback at the end runs only when parsing or
     * navigation throws.
     */
    private void match(Context context, String url, long navTime, IRouterCallback callback) {
        ShopRouterResult result = new ShopRouterResult();
        result.setUrl(url);
        result.setContext(context);
        result.setNavTime(navTime);
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            String memberId = uri.getQueryParameter(MEMBER_ID);
            result.setMemberId(memberId);

            // ENV_KEY 1 selects the pre-release host, and any other value the online host. Only
            // the fixed page path is used, so the incoming URL's own host and path are discarded.
            Uri.Builder builder = Uri.parse(AliConfig.getENV_KEY() == 1 ? SHOP_HOST_PRE + URL_PATH : SHOP_HOST_ONLINE + URL_PATH).buildUpon();
            //过滤掉 phahybrid 的专属参数 pha  __existtitle__
            if (WVCore.getInstance().isUCSupport()) {
                //给url加上 pha=true
                builder.appendQueryParameter("pha", "true");
                // ui加入免导航
                builder.appendQueryParameter("disableNav", "YES");
                //加入数据预取参数
                builder.appendQueryParameter("dataPrefetch", "true");
            }
            // The four reserved names are skipped, so caller values never override the flags added
            // above. With UC, memberId=7&pha=false&x=1 yields
            // pha=true&disableNav=YES&dataPrefetch=true&memberId=7&x=1.
            for (String param : uri.getQueryParameterNames()) {
                if ("pha".equals(param) || "__existtitle__".equals(param) ||
                        "disableNav".equals(param) || "dataPrefetch".equals(param)) {
                    continue;
                }
                builder.appendQueryParameter(param, uri.getQueryParameter(param));
            }
            // With UC the rebuilt URL carries pha=true, so startPHA takes its launch path.
            if (WVCore.getInstance().isUCSupport()) {
                //PHA打开
                startPHA(context, builder.build().toString(), navTime);
            } else {
                //webView
                builder.appendQueryParameter("__existtitle__", "1");
                Uri Url = builder.build();
                Nav.from(context).to(Url);
            }
            return;
        } catch (Exception e) {   //异常处理
            e.printStackTrace();
        }
        result.setShopType("NATIVE_STYLE");
        callback.handlerRouter(result);
    }
}
