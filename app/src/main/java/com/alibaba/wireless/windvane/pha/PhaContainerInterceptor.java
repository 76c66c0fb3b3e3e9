/*
 * Sends navigation URIs that ask for a PHA container to TabFrameActivity: a URI matches when its
 * query has pha=true, or when it has a pha_manifest parameter and the config provider enables
 * manifest presets. If the WebView core is not ready, it starts core setup in the background and
 * navigates again to a copy of the URI with pha=false and no pha_manifest, so the page opens as
 * plain H5 and this interceptor no longer matches it. Otherwise it starts the manifest request
 * early and passes its hash code, timings and the original URL to the container in the intent.
 */
package com.alibaba.wireless.windvane.pha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.webview.CoreEventCallback;
import android.util.Log;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.pha.container.tab.TabFrameActivity;
import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Set;

public class PhaContainerInterceptor implements Interceptor {
    private static final String TAG = "PhaContainerInterceptor";

    /**
     * Read once in the constructor from PHASDK, and dereferenced on each intercept call that
     * passes the first guard.
     */
    private final IConfigProvider mConfigProvider;

    public PhaContainerInterceptor() {
        mConfigProvider = PHASDK.configProvider();
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public String getKey() {
        return "pha_container";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // The URI must be hierarchical because Android's Uri.getQueryParameter throws
        // UnsupportedOperationException on opaque URIs such as mailto:x.
        if(intent != null && PHASDK.isInitialized() && uri != null && uri.isHierarchical()) {
            String uriString = uri.toString();

            boolean phaEnabled = "true".equals(uri.getQueryParameter("pha"));

            String manifestUrl = uri.getQueryParameter("pha_manifest");
            // Only the parameter's presence counts, so a URI ending in ?pha_manifest= (empty
            // value) still takes the preset path.
            boolean isManifestPhaPresetEnabled = mConfigProvider.enableManifestPreset() && manifestUrl != null;

            if(phaEnabled || isManifestPhaPresetEnabled) { // pha方式打开page//container//manifest
                if(!WVCore.getInstance().isUCSupport()) {
                    initWv();//wv 内核未init 降级为h5方案

                    // For example ?pha=true&pha_manifest=m&id=3 becomes ?pha=false&id=3.
                    Uri newUri = lowRankPhaUri(uri);//替换pha = false
                    Log.i(TAG, String.format("Pha 降级 %s=>%s", uri.toString(), newUri.toString()));

                    //禁止PhaContainerInterceptor循环拦截
                    Navn.from()
                            .to(newUri, intent);
                    return true;
                }
                String uriStr = uri.toString();
                // The manifest loads asynchronously, and the returned hash goes to the container
                // as manifest_uri_hashcode.
                int hashValue = ManifestManager.instance().startRequestManifest(uri); // 异步请求manifest
                LogUtils.logd(TAG, "pha manifest start to load");

                long now = SystemClock.uptimeMillis();
                // Carries the upstream navigation start time forward, or 0 when the caller did not
                // set one.
                long navToUrlStartTime = intent != null ? intent.getLongExtra("NAV_TO_URL_START_TIME", 0L) : 0L;

                Intent targetIntent = new Intent(context, TabFrameActivity.class);
                targetIntent.putExtra("manifest_uri_hashcode", hashValue);
                targetIntent.putExtra("pha_timestamp", now);
                targetIntent.putExtra("pha_enable_manifest", true);
                targetIntent.putExtra("pha_enable_manifest_preset", isManifestPhaPresetEnabled);
                targetIntent.addCategory("com.taobao.intent.category.pha");
                targetIntent.putExtra("manifestUrl", uriStr);
                targetIntent.putExtra("AppControllerInstanceId", 0L);
                targetIntent.putExtra("NAV_TO_URL_START_TIME", navToUrlStartTime);

                // setFlags replaces any existing flags, and NEW_TASK lets the start succeed when
                // the context is not an Activity.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                targetIntent.setData(uri.buildUpon().scheme("phatab").build());

                IntentPackageAdapter.startActivity(context, targetIntent);
                return true;
            }
        }
        // Returning false leaves the navigation unconsumed for other handlers.
        return false;
    }

    /**
     * wv 未init时的初始化
     */
    private void initWv() {
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the task because the core may have become ready between
                // scheduling and running.
                if (WVCore.getInstance().isUCSupport()) {
                    return;
                }
                WVCore.getInstance().initUCCore(AppUtil.getApplication(), null, null,
                        new CoreEventCallback() {
                            @Override
                            public void onUCCorePrepared() {
                                super.onUCCorePrepared();
                            }
                        });
            }
        });
    }

    /**
     * Copies every query parameter except pha_manifest and forces pha to false. getQueryParameter
     * returns only the first value of a name, so a repeated parameter such as a=1&a=2 collapses to
     * a=1.
     */
    private Uri lowRankPhaUri(Uri uri) {
        if(uri == null) {
            return null;
        }
        Uri.Builder newBuilder = uri.buildUpon()
                .clearQuery();
        Set<String> paramNames = uri.getQueryParameterNames();
        for(String name: paramNames) {
            if("pha_manifest".equals(name)) {
                continue;
            }
            if("pha".equals(name)) {
                newBuilder.appendQueryParameter(name, "false");
            } else {
                newBuilder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        }
        return newBuilder.build();
    }


    /**
     * Puts the same extras, category and phatab data onto an existing intent as intercept does.
     * Unlike intercept, it does not set flags, AppControllerInstanceId or NAV_TO_URL_START_TIME.
     */
    private static void rebuildIntent(Intent intent, Uri uri, boolean phaManifestPreset, int hashCode){
        intent.putExtra("manifest_uri_hashcode", hashCode);
        long now = SystemClock.uptimeMillis();
        intent.putExtra("pha_timestamp", now);
        intent.putExtra("pha_enable_manifest", true);
        intent.putExtra("pha_enable_manifest_preset", phaManifestPreset);
        intent.addCategory("com.taobao.intent.category.pha");
        intent.putExtra("manifestUrl", uri.toString());
        intent.setData(uri.buildUpon().scheme("phatab").build());
    }
}
