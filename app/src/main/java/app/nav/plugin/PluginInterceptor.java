package app.nav.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgManager;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import java.util.Properties;

import app.nav2.NavInterceptChecker;
import app.nav2.NavRouter;
import tracking.Phase;
import tracking.PhaseTracker;
import routeutil.ErrorReporter;
import rap.urlroute.NativeUrlMapConfig;
import rap.urlroute.RapPrefixRouter;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;
import service.ServiceLocator;

public final class PluginInterceptor implements Interceptor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fetched lazily from ServiceLocator on the first ensureLogin call.
     */
    public AliMemberService memberService;
    /**
     * The four pending fields hold a single deferred navigation, so a second deferral before the
     * first resolves overwrites it; ensureLogin writes them and either updateCallback method
     * clears them.
     */
    public Context pendingContext;
    public Phase pendingPhase;
    public Intent pendingIntent;
    public Uri pendingUri;
    /**
     * Shared across all ensureLogin calls; it acts only on the pending fields and ignores the
     * result object passed to it.
     */
    public final IPkgMgr.UpdateCallback updateCallback = new IPkgMgr.UpdateCallback() {
        private static transient ISurgeon $surgeonFlag;

        // Shows a fixed failure toast, records the failure against the pending phase when there is
        // one, and drops the pending navigation without retrying it.
        @Override // com.alibaba.wireless.plugin.pkg.IPkgMgr.UpdateCallback
        public final void onFaile(int i, String msg) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "2")) {
                Context ctx = pendingContext;
                MessageDialogUtil.showToastSafe(0, "获取用户插件失败", false);
                if (pendingPhase != null) {
                    PhaseTracker.getInstance().track(pendingPhase, "phase_update_plugin_fail", pendingUri);
                }
                pendingPhase = null;
                pendingContext = null;
                pendingUri = null;
                pendingIntent = null;
                return;
            }
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i), msg});
        }

        // Replays the pending navigation through routeUrl with its stored phase and intent;
        // nothing is replayed unless both the context and the uri were stored.
        @Override // com.alibaba.wireless.plugin.pkg.IPkgMgr.UpdateCallback
        public final void onSuccess(Object obj) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "1")) {
                Phase phase = pendingPhase;
                Context context = pendingContext;
                Uri uri = pendingUri;
                Intent intent = pendingIntent;
                // Cleared before the replay, so each deferral fires at most once and a replay that
                // defers again keeps its new pending navigation.
                pendingPhase = null;
                pendingContext = null;
                pendingUri = null;
                pendingIntent = null;
                if (context != null && uri != null) {
                    if (phase != null) {
                        PhaseTracker.getInstance().track(phase, "phase_update_plugin_success", uri);
                    }
                    routeUrl(phase, context, uri, intent);
                }
                return;
            }
            iSurgeon.surgeon$dispatch("1", new Object[]{this, obj});
        }
    };

    /**
     * Without a surgeon handler for index 6 this does nothing; both PluginUpdateCallback outcomes
     * call it before acting.
     */
    public static void release(PluginInterceptor interceptor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{interceptor});
        }
    }

    /**
     * Returns true when the member service reports a login. Otherwise it tracks phase_login,
     * stores the arguments as the pending navigation, calls login(true) and returns false, so
     * callers stop and the navigation resumes from updateCallback.onSuccess. The callback is
     * registered before the login check, so even logged-in calls set it again.
     */
    public final boolean ensureLogin(Phase parent, Context context, Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, parent, context, uri, intent})).booleanValue();
        }
        if (this.memberService == null) {
            this.memberService = ServiceLocator.get(AliMemberService.class);
        }
        PluginPkgManager.getInstance().setUpdateCallback(this.updateCallback);
        if (this.memberService.isLogin()) {
            return true;
        }
        PhaseTracker.getInstance().track(parent, "phase_login", uri);
        this.pendingPhase = parent;
        this.pendingContext = context;
        this.pendingUri = uri;
        this.pendingIntent = intent;
        this.memberService.login(true);
        return false;
    }

    public final boolean routeUrl(Phase parent, Context context, Uri uri, Intent intent) {
        // Starts as the caller's intent and is replaced by a new Intent only where an extra must
        // be added and none was passed.
        Intent outIntent = intent;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, parent, context, uri, intent})).booleanValue();
        }

        // system pages and intents flagged to bypass this interceptor are left alone
        ISurgeon iSurgeon2 = $surgeonFlag;
        boolean shouldSkip;
        if (InstrumentAPI.support(iSurgeon2, "7")) {
            shouldSkip = ((Boolean) iSurgeon2.surgeon$dispatch("7", new Object[]{this, parent, context, uri, intent})).booleanValue();
        } else {
            // Either a sys_page=1 query parameter or a skip_plugin_interceptor extra lets the URL
            // pass; the native handler sets that extra when it re-sends a URL, so the re-sent URL
            // is not caught again.
            shouldSkip = uri != null && "1".equals(uri.getQueryParameter("sys_page"))
                    || intent != null && intent.getExtras() != null && intent.getExtras().containsKey("skip_plugin_interceptor");
        }
        if (shouldSkip) {
            return false;
        }

        // urls carrying "_rapjson_": update that plugin first, then route again from the callback
        ISurgeon iSurgeon3 = $surgeonFlag;
        boolean handledMa;
        if (InstrumentAPI.support(iSurgeon3, "8")) {
            handledMa = ((Boolean) iSurgeon3.surgeon$dispatch("8", new Object[]{this, parent, context, uri, intent})).booleanValue();
        } else if (TextUtils.isEmpty(uri.getEncodedQuery())) {
            handledMa = false;
        } else {
            // PluginUpdateCallback sets skip_plugin_ma after a successful update, so the replayed
            // URL skips this handler instead of starting another update.
            boolean skipMa = intent == null ? false : intent.getBooleanExtra("skip_plugin_ma", false);
            if (TextUtils.isEmpty(uri.getQueryParameter("_rapjson_")) || skipMa) {
                handledMa = false;
            } else {
                Phase maPhase = PhaseTracker.child(parent, context);
                PhaseTracker.getInstance().track(maPhase, "phase_plugin_ma", uri);
                if (ensureLogin(maPhase, context, uri, intent)) {
                    Intent updateIntent;
                    // A fresh Intent gives PluginUpdateCallback a non-null intent on which to put
                    // skip_plugin_ma.
                    if (intent == null) {
                        updateIntent = new Intent();
                    } else {
                        updateIntent = intent;
                    }
                    ISurgeon iSurgeon4 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon4, "9")) {
                        iSurgeon4.surgeon$dispatch("9", new Object[]{this, maPhase, context, uri, updateIntent});
                    } else {
                        String rapJson = uri.getQueryParameter("_rapjson_");
                        ISurgeon iSurgeon5 = $surgeonFlag;
                        // Index 5 only dispatches; without a handler nothing runs here.
                        if (InstrumentAPI.support(iSurgeon5, "5")) {
                            iSurgeon5.surgeon$dispatch("5", new Object[]{this, context});
                        }
                        // The navigation continues asynchronously in PluginUpdateCallback, which
                        // carries the phase, context, uri and intent.
                        PluginPkgManager.getInstance().updateSinglePlugin(null, rapJson,
                                new PluginUpdateCallback(context, updateIntent, uri, maPhase, this));
                    }
                }
                // The URL counts as handled even when login was deferred, so later handlers never
                // see it on this pass.
                handledMa = true;
            }
        }
        if (handledMa) {
            return true;
        }

        // urls mapped by prefix to a plugin page
        ISurgeon iSurgeon6 = $surgeonFlag;
        boolean handledPrefix;
        if (InstrumentAPI.support(iSurgeon6, "3")) {
            handledPrefix = ((Boolean) iSurgeon6.surgeon$dispatch("3", new Object[]{this, parent, context, uri, intent})).booleanValue();
        } else {
            // An empty result means no prefix mapping, and the URL falls through to the native
            // handler.
            String prefixUrl = RapPrefixRouter.getInstance().resolveUrl(uri);
            if (!TextUtils.isEmpty(prefixUrl)) {
                Phase prefixPhase = PhaseTracker.child(parent, context);
                // The mapped URL keeps the original query and fragment. Login and the runtime-info
                // lookup use this rebuilt URI, while isPluginResolved's reports show the original
                // uri.
                Uri pluginUri = Uri.parse(PluginUrlParser.appendFragment(PluginUrlParser.appendQuery(prefixUrl, uri.getEncodedQuery()), uri.getEncodedFragment()));
                if (ensureLogin(prefixPhase, context, pluginUri, intent)) {
                    PluginIntent pi = PluginPkgManager.getInstance().getPluginRuntimeInfo(pluginUri.toString());
                    if (isPluginResolved(prefixPhase, context, pi, uri, intent)) {
                        openDistributionTools(prefixPhase, context, pi, intent);
                    }
                }
                // Claimed whether or not the plugin resolved; failures are reported by
                // isPluginResolved rather than passed on to later handlers.
                handledPrefix = true;
            } else {
                handledPrefix = false;
            }
        }
        if (handledPrefix) {
            return true;
        }

        // native urls mapped to a category served by the default plugin
        ISurgeon iSurgeon7 = $surgeonFlag;
        boolean handledNative;
        if (InstrumentAPI.support(iSurgeon7, "10")) {
            handledNative = ((Boolean) iSurgeon7.surgeon$dispatch("10", new Object[]{this, parent, context, uri, intent})).booleanValue();
        } else {
            String categoryUrl = NativeUrlMapConfig.getInstance().resolveUrl(uri);
            if (!TextUtils.isEmpty(categoryUrl)) {
                Phase nativePhase = PhaseTracker.child(parent, context);
                if (PluginPkgManager.getInstance().hasDefaultPlugin()) {
                    Uri originUri = Uri.parse(categoryUrl);
                    String pluginUrl = null;
                    ISurgeon iSurgeon8 = $surgeonFlag;
                    PluginIntent defaultPlugin;
                    if (InstrumentAPI.support(iSurgeon8, "21")) {
                        defaultPlugin = (PluginIntent) iSurgeon8.surgeon$dispatch("21",
                                new Object[]{this, context, originUri, intent});
                    } else {
                        // A null split ends in the category-not-found path; otherwise its first
                        // two elements select the default plugin.
                        String[] category = PluginUrlParser.splitPluginUrl(originUri);
                        if (category == null) {
                            defaultPlugin = null;
                        } else {
                            defaultPlugin = PluginPkgManager.getInstance().getDefaultPlugin(category[0], category[1]);
                            if (defaultPlugin != null) {
                                // The default plugin's page URL is extended with the category
                                // URL's query and fragment before it is read below.
                                defaultPlugin.setPageUrl(PluginUrlParser.appendFragment(PluginUrlParser.appendQuery(defaultPlugin.getPageUrl(), originUri.getEncodedQuery()),
                                        originUri.getEncodedFragment()));
                            }
                        }
                    }
                    if (defaultPlugin != null) {
                        pluginUrl = defaultPlugin.getPageUrl();
                    }
                    // With no default plugin found, the original uri is sent on with
                    // skip_plugin_interceptor set, so the skip check at the top of routeUrl
                    // returns false for it on the next pass.
                    if (defaultPlugin == null) {
                        Properties properties = new Properties();
                        properties.put("nav_url", uri.toString());
                        properties.put("plugin_url", originUri.toString());
                        PhaseTracker.getInstance().trackWithExtras(nativePhase, "phase_category_not_found", properties);
                        if (intent == null) {
                            outIntent = new Intent();
                        }
                        outIntent.putExtra("skip_plugin_interceptor", true);
                        NavRouter.create(context).navigateWithIntent(uri, outIntent);
                    } else if (TextUtils.isEmpty(pluginUrl)) {
                        Properties properties2 = new Properties();
                        properties2.put("nav_url", uri.toString());
                        properties2.put("plugin_url", originUri.toString());
                        PhaseTracker.getInstance().trackWithExtras(nativePhase, "phase_capability_not_found", properties2);
                        if (intent == null) {
                            outIntent = new Intent();
                        }
                        outIntent.putExtra("skip_plugin_interceptor", true);
                        NavRouter.create(context).navigateWithIntent(uri, outIntent);
                    } else {
                        Properties params = new Properties();
                        params.put("nav_url", uri.toString());
                        params.put("category_url", originUri.toString());
                        params.put("plugin_url", pluginUrl.toString());
                        PhaseTracker.getInstance().trackWithExtras(nativePhase, "phase_native_to_plugin", params);
                        // pluginUrl already carries the category URL's query, and the navigated
                        // URL's own query and fragment are appended after it.
                        Uri outNextUri = Uri.parse(PluginUrlParser.appendFragment(PluginUrlParser.appendQuery(pluginUrl, uri.getEncodedQuery()), uri.getEncodedFragment()));
                        ISurgeon iSurgeon9 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon9, "18")) {
                            iSurgeon9.surgeon$dispatch("18", new Object[]{this, nativePhase, context, outNextUri, intent});
                        } else {
                            // A passed intent is reused after both skip extras are removed, so the
                            // plugin URL is intercepted again and its own _rapjson_ is not
                            // skipped.
                            if (intent == null) {
                                outIntent = new Intent();
                            } else {
                                intent.removeExtra("skip_plugin_interceptor");
                                intent.removeExtra("skip_plugin_ma");
                            }
                            // The plugin URL's decoded query is handed to
                            // NavIntentUtil.putQueryParams for the outgoing intent before
                            // navigating.
                            NavIntentUtil.putQueryParams(outIntent, outNextUri.getQuery());
                            PhaseTracker.getInstance().track(nativePhase, "phase_start_plugin", outNextUri);
                            NavRouter.create(context).navigateWithIntent(outNextUri, outIntent);
                        }
                    }
                    // Claimed in all three outcomes, since each one starts its own navigation.
                    handledNative = true;
                } else {
                    PhaseTracker.getInstance().track(nativePhase, "phase_no_default_plugin", uri);
                    handledNative = false;
                }
            } else {
                handledNative = false;
            }
        }
        if (handledNative) {
            return true;
        }

        // rap:// scheme
        ISurgeon iSurgeon10 = $surgeonFlag;
        boolean handled;
        if (InstrumentAPI.support(iSurgeon10, "11")) {
            handled = ((Boolean) iSurgeon10.surgeon$dispatch("11", new Object[]{this, parent, context, uri, intent})).booleanValue();
        } else if (uri.toString().trim().toLowerCase().startsWith("rap://")) {
            Phase rapPhase = PhaseTracker.child(parent, context);
            if (ensureLogin(rapPhase, context, uri, intent)) {
                ISurgeon iSurgeon11 = $surgeonFlag;
                boolean handledOpenPlugin;
                if (InstrumentAPI.support(iSurgeon11, "16")) {
                    handledOpenPlugin = ((Boolean) iSurgeon11.surgeon$dispatch("16",
                            new Object[]{this, rapPhase, context, uri, intent})).booleanValue();
                } else if (uri.toString().trim().toLowerCase().startsWith("rap://openplugin")) {
                    PluginIntent pi2 = PluginPkgManager.getInstance().getPluginRuntimeInfo(uri.toString());
                    if (isPluginResolved(rapPhase, context, pi2, uri, intent)) {
                        openDistributionTools(rapPhase, context, pi2, intent);
                    }
                    handledOpenPlugin = true;
                } else {
                    handledOpenPlugin = false;
                }
                if (!handledOpenPlugin) {
                    ISurgeon iSurgeon12 = $surgeonFlag;
                    boolean handledOpenCategory;
                    if (InstrumentAPI.support(iSurgeon12, "20")) {
                        handledOpenCategory = ((Boolean) iSurgeon12.surgeon$dispatch("20",
                                new Object[]{this, rapPhase, context, uri, intent})).booleanValue();
                    } else if (uri.toString().trim().toLowerCase().startsWith("rap://opencategory")) {
                        // Every opencategory URL opens the same fixed distribution-tools page; its
                        // path and query are not used.
                        Navn.from(context).to(Uri.parse("https://tools.example/apps/open/new-distribution-tools.html"));
                        handledOpenCategory = true;
                    } else {
                        handledOpenCategory = false;
                    }
                    if (!handledOpenCategory) {
                        reportPluginNotFound(rapPhase, context, uri, intent);
                    }
                }
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Checks in order that a runtime info exists, that it has plugin info and that it has page
     * info. The first missing piece is reported through its own toast, error code and phase mark,
     * and only a complete info returns true.
     */
    public final boolean isPluginResolved(Phase parent, Context context, PluginIntent pi, Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this, parent, context, pi, uri, intent})).booleanValue();
        } else if (pi == null) {
            reportUnsupport(parent, context, uri, intent);
            return false;
        } else if (pi.getPluginInfo() == null) {
            reportPluginNotFound(parent, context, uri, intent);
            return false;
        } else if (pi.getPageInfo() != null) {
            return true;
        } else {
            reportPluginPageNotFound(parent, context, uri, intent);
            return false;
        }
    }

    /**
     * Used when PluginPkgManager returns no runtime info for the URL; it shares the
     * NOT_FOUND_PLUGIN error code with reportPluginNotFound but marks phase_url_illegal.
     */
    private void reportUnsupport(Phase parent, Context context, Uri original, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "12")) {
            MessageDialogUtil.showToastSafe(0, "插件格式不合法 " + original.toString(), false);
            ErrorReporter.report("NOT_FOUND_PLUGIN");
            PhaseTracker.getInstance().mark(parent, "phase_url_illegal", original);
            return;
        }
        iSurgeon.surgeon$dispatch("12", new Object[]{this, parent, context, original, intent});
    }

    public final void reportPluginNotFound(Phase parent, Context context, Uri original, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "13")) {
            MessageDialogUtil.showToastSafe(0, "未找到插件信息 " + original.toString(), false);
            ErrorReporter.report("NOT_FOUND_PLUGIN");
            PhaseTracker.getInstance().mark(parent, "phase_plugin_not_found", original);
            return;
        }
        iSurgeon.surgeon$dispatch("13", new Object[]{this, parent, context, original, intent});
    }

    /**
     * The NOT_FOUND_PLUGIN_PAGE code separates a plugin lacking the requested page from a missing
     * plugin.
     */
    private void reportPluginPageNotFound(Phase parent, Context context, Uri original, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "14")) {
            MessageDialogUtil.showToastSafe(0, "未找到插件页面 " + original.toString(), false);
            ErrorReporter.report("NOT_FOUND_PLUGIN_PAGE");
            PhaseTracker.getInstance().mark(parent, "phase_plugin_page_not_found", original);
            return;
        }
        iSurgeon.surgeon$dispatch("14", new Object[]{this, parent, context, original, intent});
    }

    /**
     * Opens a fixed distribution-tools page whenever the plugin intent has a non-empty page URL;
     * that page URL, parent and intent are not passed on, and otherwise nothing happens.
     */
    public final void openDistributionTools(Phase parent, Context context, PluginIntent pluginIntent, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "17")) {
            if (pluginIntent != null && !TextUtils.isEmpty(pluginIntent.getPageUrl())) {
                Navn.from(context).to(Uri.parse("https://tools.example/apps/open/new-distribution-tools.html"));
            }
        } else {
            iSurgeon.surgeon$dispatch("17", new Object[]{this, parent, context, pluginIntent, intent});
        }
    }

    /**
     * Routing starts with a null parent phase, which is handed as is to PhaseTracker.child in each
     * handler.
     */
    @Override // com.alibaba.wireless.nav.Interceptor
    public final boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return routeUrl(null, context, uri, intent);
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent})).booleanValue();
    }

    @Override // com.alibaba.wireless.nav.Interceptor
    public final String getKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "23")) {
            return "plugin-interceptor";
        }
        return (String) iSurgeon.surgeon$dispatch("23", new Object[]{this});
    }

    /**
     * Without a surgeon handler the config is ignored.
     */
    @Override // com.alibaba.wireless.nav.Interceptor
    public final void setConfig(String config) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, config});
        }
    }

    /**
     * Not offered to $surgeonFlag; the decision comes entirely from NavInterceptChecker.
     */
    @Override // com.alibaba.wireless.nav.Interceptor
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
