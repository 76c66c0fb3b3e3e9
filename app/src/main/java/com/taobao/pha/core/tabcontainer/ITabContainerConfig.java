/*
 * Declares the switches and values a tab container reads at run time. These include feature
 * toggles, some decided per URL, timeouts, limits, expiry and instance counts, a web view template
 * and preset manifests. An implementation is handed in through
 * TabContainerAdapter.Builder.setConfig.
 */
package com.taobao.pha.core.tabcontainer;

import android.net.Uri;

public interface ITabContainerConfig {
    boolean enable();

    boolean enable(Uri uri);

    boolean disableNativeStatistic(Uri uri);

    boolean disableTrapJavaException();

    boolean enableWorkerPrefetch();

    boolean enableEntranceManifest();

    boolean disableEntranceManifestWithUrl(Uri uri);

    boolean enableManifestPrefetch();

    boolean enableManifestPreset();

    boolean enableInitCheck();

    int initCheckTimeout();

    boolean shouldDowngrade();

    boolean shouldFixPullRefreshException();

    long downgradeTimeout();

    boolean enableImmersive();

    boolean inBlackList(Uri uri);

    boolean enablePreRender();

    double manifestExpireTime();

    boolean enableBuiltInUrl();

    boolean enableWebViewTemplate();

    int instanceCountLimit();

    String getWebViewTemplate();

    boolean shouldManifestDowngrade();

    long manifestDowngradeTimeout();

    boolean enableCustomTabBarEventThrough();

    boolean enableVideo(String param);

    boolean enableTabHeader(String pageUrl);

    /**
     * Generic lookup of a single string setting by group and key, for settings without a dedicated
     * method.
     */
    String getConfig(String groupId, String key);

    String manifestPresets();
}
