/*
 * Supplies the PHA tab container's feature switches, URL lists, HTML template and numeric limits
 * by reading keys from the Orange namespace "pha_tab_config" through getConfig. When a key is
 * absent, each getter falls back to its own default. A static listener copies the "enable" key
 * into the "pha_sp_config" SharedPreferences whenever that namespace updates, and enable() checks
 * that stored flag before the live value. The white list, tab header, black list and
 * entrance-manifest black list checks share one matching scheme. The entry URI loses its query and
 * scheme, gains the page pid as a path segment, and is then tested for containing any
 * comma-separated entry from the config value.
 */
package com.alibaba.wireless.zenlarex.pha.container.tab;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.Map;

public class DefaultTabContainerConfig implements ITabContainerConfig {

    private static final String PHA_ORANGE_TAB_CONFIG = "pha_tab_config";

    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE = "enable";
    /**
     * This is a SharedPreferences key in "pha_sp_config", not an Orange key. The static listener
     * writes it and enableFromSp reads it.
     */
    private static final String PHA_SP_CONFIG_TAB_CONTAINER_KEY_ENABLE = "tab_container_enable";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_TAB_HEADER = "tab_header";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_BLACK_LIST = "black_list";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DOWNGRADE = "downgrade";
    private static final String PHA_ORANGE_TAB_CONFIG_FIX_PULL_REFRESH_EXCEPTION = "__pull_refresh_exception__";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_WEBVIEW_TEMPLATE = "webview_template";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_WEBVIEW_TEMPLATE = "enable_webview_template";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_BUILT_IN_URL = "enable_template_built_in_url";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DOWNGRADE_TIMEOUT = "downgrade_timeout";
    private static final String PHA_ORANGE_TAB_CONFIG_MANIFEST_PRESETS = "manifest_presets";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_JSI_DISABLE_TRAP_JAVA_EXCEPTION = "__disable_trap_java_exception__";
    private static final String PHA_ORANGE_TAB_CONFIG_DEFAULT_MANIFEST_PREFETCH_EXPIRE_TIME = "default_manifest_prefetch_max_age";
    private static final String PHA_ORANGE_TAB_CONFIG_ENABLE_MANIFEST_PREFETCH = "enable_manifest_prefetch";
    private static final String PHA_ORANGE_TAB_CONFIG_ENABLE_WORKER_PREFETCH = "enable_worker_prefetch";
    private static final String PHA_ORANGE_TAB_CONFIG_ENABLE_MANIFEST_PRESET = "enable_manifest_preset";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_CUSTOM_TABBAR_EVENT_THROUGH_ENABLE = "__enable_custom_tabbar_event_through__";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_SAFEAREA_INJECTION = "disable_safearea_injection";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_USE_LEGACY_JS_POLYFILL = "__useLegacyJSPolyfill__";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_SWIPER_LOAD_VIEW_IN_ADVANCE_ENABLE = "__swiper_load_view_in_advance_enable__";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_PRE_RENDER = "enable_preload";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE = "manifest_downgrade";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE_TIMEOUT = "manifest_downgrade_timeout";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_ENTRANCE_MANIFEST = "enable_entrance_manifest";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_NATIVE_STATISTIC_URLS = "disable_native_statistic_urls";
    private static final String PHA_ORANGE_TAB_CONFIG_FIX_SCROLL_CONFLICT = "__fix_scroll_conflict__";

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
        // Keeps the stored flag in step with Orange. On each update of the namespace, the current
        // "enable" value is parsed with Boolean.parseBoolean, so anything but a case-insensitive
        // "true" becomes false, and it is saved asynchronously with apply().
        OrangeConfig.getInstance().registerListener(new String[]{PHA_ORANGE_TAB_CONFIG}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // Without an application context the update is dropped, so the stored flag keeps
                // its previous value.
                if (PHAGlobal.instance().context() != null) {
                    String enableTabContainer = OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, PHA_ORANGE_TAB_CONFIG_KEY_ENABLE, "false");
                    PHAGlobal.instance().context().getSharedPreferences("pha_sp_config", Context.MODE_PRIVATE).edit().putBoolean(PHA_SP_CONFIG_TAB_CONTAINER_KEY_ENABLE, Boolean.parseBoolean(enableTabContainer)).apply();
                }
            }
        }, true);
    }

    @Override
    public boolean enable() {
        // A stored true wins even if the live value is now false. The live check returns true when
        // nothing has been stored yet, and it is case-sensitive, unlike the parseBoolean used when
        // storing.
        if(enableFromSp()) {
            return true;
        }
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE, "false"));
    }

    @Override
    public boolean enable(Uri entryUri) {
        if(entryUri == null) {
            return false;
        }

        // Matching needs both the global switch and a non-empty white_list. An empty list admits
        // no URI, unlike enableTabHeader, where the default admits all.
        if(enable()) {
            String CONFIG_KEY = "white_list";
            String whiteList = getConfig(CONFIG_KEY, "");
            if(!TextUtils.isEmpty(whiteList)) {
                String pagePid = CommonUtils.getPagePid(entryUri);
                Uri.Builder builder = entryUri.buildUpon().clearQuery().scheme("");
                if(!TextUtils.isEmpty(pagePid)) {
                    builder = builder.appendPath(pagePid);
                }
                String simpleEntryUri = builder.toString();
                if(simpleEntryUri.startsWith("://")) {
                    simpleEntryUri = simpleEntryUri.substring(3);
                }
                // Entries match by substring, so "a.com/p" admits "a.com/p/index" and also
                // "xa.com/page". An empty entry from a leading or doubled comma matches every URI,
                // while trailing commas are dropped by split.
                String[] list = whiteList.split(",");
                for(String item : list) {
                    if(simpleEntryUri.contains(item)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean enableTabHeader(String entryUri) {
        // The default "*" gives every entry URI a header. The exact value "*" returns true even
        // for a null or empty entryUri, because it is checked first.
        String tabHeader = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_TAB_HEADER,
                "*");
        if (TextUtils.equals("*", tabHeader)) {
            return true;
        }
        if (TextUtils.isEmpty(tabHeader)
                || TextUtils.isEmpty(entryUri)) {
            return false;
        }

        // Uses the same normalisation as enable(Uri), but the string is parsed into a Uri first.
        Uri uri = Uri.parse(entryUri);
        String pagePid = CommonUtils.getPagePid(uri);
        Uri.Builder builder = uri.buildUpon().clearQuery().scheme("");
        if (!TextUtils.isEmpty(pagePid)) {
            builder = builder.appendPath(pagePid);
        }

        String simpleUri = builder.toString();
        if (simpleUri.startsWith("://")) {
            simpleUri = simpleUri.substring(3);
        }

        String[] splits = tabHeader.split(",");
        for (String item : splits) {
            if (simpleUri.contains(item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean inBlackList(Uri entryUri) {
        // Returns false for an empty list or a null URI. Otherwise it uses the same normalised-URI
        // substring match as the white list.
        String blackList = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_BLACK_LIST, "");
        if(TextUtils.isEmpty(blackList) || entryUri == null) {
            return false;
        }

        String pagePid = CommonUtils.getPagePid(entryUri);
        Uri.Builder builder = entryUri.buildUpon().clearQuery().scheme("");
        if(!TextUtils.isEmpty(pagePid)) {
            builder = builder.appendPath(pagePid);
        }
        String simpleEntryUri = builder.toString();
        if(simpleEntryUri.startsWith("://")) {
            simpleEntryUri = simpleEntryUri.substring(3);
        }
        String[] list = blackList.split(",");
        for(String item : list) {
            if(simpleEntryUri.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Boolean switches here compare against the exact, case-sensitive text "true", so a stored
     * "TRUE" or "1" counts as false. An absent key yields the default written next to it.
     */
    @Override
    public boolean shouldDowngrade() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_DOWNGRADE, "false"));
    }

    @Override
    public boolean enableBuiltInUrl() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_BUILT_IN_URL,"true"));
    }

    @Override
    public boolean enableWebViewTemplate() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_WEBVIEW_TEMPLATE,"true"));
    }

    @Override
    public String getWebViewTemplate() {
        // Returned as stored. The default is a minimal HTML page with an empty root div and a
        // viewport that disables user scaling and uses viewport-fit=cover.
        return getConfig(PHA_ORANGE_TAB_CONFIG_KEY_WEBVIEW_TEMPLATE,
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" /><title></title></head><body><div id=\"root\"></div></body></html>");
    }

    @Override
    public boolean shouldFixPullRefreshException() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_FIX_PULL_REFRESH_EXCEPTION, "true"));
    }

    @Override
    public long downgradeTimeout() {
        String timeout = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_DOWNGRADE_TIMEOUT, "5000");
        // Any unparseable value, including an empty string, falls back to 5000, the same as the
        // default.
        try {
            return Long.parseLong(timeout);
        } catch (Throwable e) {
            e.printStackTrace();
            return 5000L;
        }
    }

    @Override
    public String manifestPresets() {
        return getConfig(PHA_ORANGE_TAB_CONFIG_MANIFEST_PRESETS,"{}");
    }

    @Override
    public boolean disableTrapJavaException() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_JSI_DISABLE_TRAP_JAVA_EXCEPTION, "false"));
    }

    @Override
    public double manifestExpireTime() {
        // Fractions are accepted, e.g. "90.5". Unparseable text falls back to 600, the default.
        String expireTime = getConfig(PHA_ORANGE_TAB_CONFIG_DEFAULT_MANIFEST_PREFETCH_EXPIRE_TIME, "600");
        try {
            return Double.parseDouble(expireTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return 600;
        }
    }

    @Override
    public boolean enableManifestPrefetch() {
        // Returns true whatever the config holds; the enable_manifest_prefetch key is not read.
        return true;
    }

    @Override
    public boolean enableWorkerPrefetch() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_ENABLE_WORKER_PREFETCH, "true"));
    }

    @Override
    public boolean enableManifestPreset() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_ENABLE_MANIFEST_PRESET, "true"));
    }

    @Override
    public boolean enableCustomTabBarEventThrough() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_CUSTOM_TABBAR_EVENT_THROUGH_ENABLE, "true"));
    }

    @Override
    public boolean enableImmersive() {
        // This switch is inverted. Immersive stays on unless disable_safearea_injection holds
        // something other than the exact text "false", so "true" or "1" turns it off.
        return "false".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_SAFEAREA_INJECTION, "false"));
    }

    public boolean useLegacyJSPolyfill() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_USE_LEGACY_JS_POLYFILL, "false"));
    }

    public boolean useLegacyJSIEngine() {
        return "true".equals(getConfig("__useJSIEngine__", "false"));
    }

    @Override
    public boolean enableInitCheck() {
        return "true".equals(getConfig("init_check", "true"));
    }

    @Override
    public int initCheckTimeout() {
        // PhaTabFrameActivity treats this as seconds and multiplies it by 1000 for its wait.
        // Unparseable text falls back to 3.
        String timeout = getConfig("init_check_timeout", "3");
        try {
            return Integer.parseInt(timeout);
        } catch (Throwable e) {
            e.printStackTrace();
            return 3;
        }
    }

    @Override
    public int instanceCountLimit() {
        // Reads Orange directly rather than through getConfig. It returns -1 both when the key is
        // absent and when parsing fails.
        String countValue = OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG,"instance_count", "-1");
        try {
            return Integer.valueOf(countValue);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean disableFragmentReplace() {
        // Fixed to false; no config key is read.
        return false;
    }

    @Override
    public boolean enablePreRender() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_PRE_RENDER,"false"));
    }

    @Override
    public boolean disableNativeStatistic(Uri uri) {
        if(uri == null) {
            return false;
        }

        String disableUrls  = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_NATIVE_STATISTIC_URLS, "");
        if(TextUtils.isEmpty(disableUrls)) {
            return false;
        }

        // Unlike the other URL checks, no pid is appended and the leading "://" is kept, so
        // realUrl reads like "://a.com/p" and entries match by substring against that.
        Uri.Builder builder = uri.buildUpon().clearQuery().scheme("");
        String realUrl = builder.toString();
        String[] urlList = disableUrls.split(",");
        for(String item : urlList) {
            if(realUrl.contains(item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean enableEntranceManifest() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_ENTRANCE_MANIFEST, "true"));
    }

    public boolean fixScrollConflict() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_FIX_SCROLL_CONFLICT, "false"));
    }

    @Override
    public boolean enableVideo(String key) {
        // The caller supplies the key itself, so any key in the namespace can serve as this
        // switch, defaulting to true.
        return "true".equals(getConfig(key, "true"));
    }

    @Override
    public boolean shouldManifestDowngrade() {
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE,"true"));
    }

    @Override
    public long manifestDowngradeTimeout() {
        // The default and the parse-failure value are both 0.
        String manifestTimeout = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE_TIMEOUT, "0");
        try {
            return Long.parseLong(manifestTimeout);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String getConfig(String key,String defaultValue) {
        // enable_data_prefetches is pinned to "false" regardless of Orange. Every other key is
        // read from pha_tab_config with the caller's default. instanceCountLimit and the static
        // listener read Orange directly, so this override does not apply to them.
        if("enable_data_prefetches".equals(key)) {
            return "false";
        }
        return OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, key, defaultValue);
    }


    @Override
    public boolean disableEntranceManifestWithUrl(Uri entryUri) {
        if(entryUri == null) {
            return false;
        }

        // Consulted only while entrance manifests are enabled, which is the default. With them off
        // this returns false, so no URL is excluded.
        if(enableEntranceManifest()) {
            String CONFIG_KEY = "disable_entrance_manifest_black_list";
            String blackList = getConfig(CONFIG_KEY, "");
            if(!TextUtils.isEmpty(blackList)) {
                String pagePid = CommonUtils.getPagePid(entryUri);
                Uri.Builder builder = entryUri.buildUpon().clearQuery().scheme("");
                if(!TextUtils.isEmpty(pagePid)) {
                    builder = builder.appendPath(pagePid);
                }
                String simpleEntryUri = builder.toString();
                if(simpleEntryUri.startsWith("://")) {
                    simpleEntryUri = simpleEntryUri.substring(3);
                }
                String[] list = blackList.split(",");
                for(String item : list) {
                    if(simpleEntryUri.contains(item)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean enableFromSp() {
        // Returns false when PHAGlobal has no context yet or when no value has ever been stored.
        if (PHAGlobal.instance().context() != null) {
            return PHAGlobal.instance().context().getSharedPreferences("pha_sp_config", Context.MODE_PRIVATE).getBoolean(PHA_SP_CONFIG_TAB_CONTAINER_KEY_ENABLE, false);
        }

        return false;
    }
}
