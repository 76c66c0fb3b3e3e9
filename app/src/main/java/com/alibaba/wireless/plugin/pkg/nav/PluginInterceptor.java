package com.alibaba.wireless.plugin.pkg.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.plugin.pkg.CapabilityMgr;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;
import com.alibaba.wireless.plugin.pkg.PluginAirUrlMgr;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.monitor.NavContext;
import com.alibaba.wireless.plugin.pkg.monitor.PluginPkgMonitor;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;
import com.alibaba.wireless.plugin.pkg.util.PluginUtil;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Properties;

/**
 * Nav interceptor with key plugin-interceptor. An instance holds at most one parked navigation, so
 * a second login wait overwrites the first.
 */
public class PluginInterceptor implements Interceptor{
    /**
     * These four fields are the navigation parked by checkLogin while login is pending; they are
     * always set together and cleared together by mCallback.
     */
    private NavContext mLastNavContext;
    private Context mLastContext;
    private Uri mLastUri;
    private Intent mLastIntent;
    /**
     * Registered with PluginPkgMgr on every checkLogin call; success replays the parked navigation
     * and failure only reports it.
     */
    private IPkgMgr.UpdateCallback mCallback = new IPkgMgr.UpdateCallback() {
        @Override
        public void onSuccess(Object data) {
            // Local copies are taken and the fields cleared before the replay, because
            // interceptInternal may reach checkLogin again and park a new navigation that must not
            // be wiped afterwards.
            NavContext lastNavContext = mLastNavContext;
            Context lastContext = mLastContext;
            Uri lastUri = mLastUri;
            Intent lastIntent = mLastIntent;
            mLastNavContext = null;
            mLastContext = null;
            mLastUri = null;
            mLastIntent = null;
            // Nothing is replayed when no navigation was parked; nctx may be null, in which case
            // only the monitoring phase is skipped.
            if (lastContext != null && lastUri != null){
                if (lastNavContext != null) {
                    PluginPkgMonitor.getInstance().startPhase(lastNavContext, "phase_update_plugin_success", lastUri);
                }
                // Runs the whole chain again, so a URI that now passes the login check goes on to
                // its matching handler.
                interceptInternal(lastNavContext, lastContext, lastUri, lastIntent);
            }
        }

        @Override
        public void onFaile(int errorCode, String msg) {
            // Unlike onSuccess, the fields are read directly and cleared only after the toast and
            // phase report, because both of those use them.
            ToastUtil.show(mLastContext, "获取用户插件失败");
            if (mLastNavContext != null) {
                PluginPkgMonitor.getInstance().startPhase(mLastNavContext, "phase_update_plugin_fail", mLastUri);
            }
            mLastNavContext = null;
            mLastContext = null;
            mLastUri = null;
            mLastIntent = null;
        }
    };

    /**
     * Fetched lazily from ServiceManager on the first checkLogin call and reused afterwards.
     */
    private AliMemberService mMemberService;

    @Override
    public void setConfig(String config) {}

    @Override
    public String getKey() {
        return "plugin-interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // false lets Nav route normally; true means this class took over, even if it only showed
        // an error or is waiting for login.
        return interceptInternal(null, context, uri, intent);
    }

    /**
     * Order matters: checkTag runs first so re-navigations carrying the skip flag pass through
     * untouched, and the _rapjson_ update runs before the mapping handlers so its replay reaches
     * them with fresh plugin data.
     */
    private boolean interceptInternal(NavContext nctx, Context context, Uri uri, Intent intent) {
        if (checkTag(nctx, context, uri, intent)) {
            return false;
        }

        if (handleMaResult(nctx, context, uri, intent)) {
            return true;
        }

        if (handleAirPluginUrl(nctx, context, uri, intent)) {
            return true;
        }

        if (handleNativeUrlUpgradeToPlugin(nctx, context, uri, intent)) {
            return true;
        }

        if (handlePluginUrl(nctx, context, uri, intent)) {
            return true;
        }

        // No handler matched, so Nav continues with its own routing.
        return false;
    }

    private boolean handleAirPluginUrl(NavContext nctx, Context context, Uri uri, Intent intent) {
        // A non-empty result means the URI is an air-plugin alias; its encoded query and fragment
        // are carried over onto the mapped URL through PluginUrlParser.
        String targetUrl = PluginAirUrlMgr.getInstance().parsePlugin(uri);
        if (!TextUtils.isEmpty(targetUrl)){
            nctx = PluginPkgMonitor.checkNavContext(nctx, context);
            targetUrl = PluginUrlParser.appendQuery(targetUrl, uri.getEncodedQuery());
            targetUrl = PluginUrlParser.appendFragment(targetUrl, uri.getEncodedFragment());
            Uri targetUri = Uri.parse(targetUrl);
            // If login is pending, the navigation is parked with targetUri rather than the alias
            // uri, so the replay starts from the mapped URL.
            if(checkLogin(nctx, context, targetUri, intent)){
                PluginIntent pi = PluginPkgMgr.getInstance().getPluginRuntimeInfo(targetUri.toString());
                if (checkPlugin(nctx, context, pi, uri, intent)) {
                    startPlugin(nctx, context, pi, intent);
                }
            }
            // The alias is claimed whether or not the plugin started, so Nav never opens it
            // itself.
            return true;
        }
        return false;
    }

    private boolean checkLogin(NavContext nctx, Context context, Uri uri, Intent intent) {
        // Returns true when logged in. Otherwise it parks the arguments, starts login and returns
        // false, and the caller still reports the URI as handled.
        if (mMemberService == null) {
            mMemberService = ServiceManager.get(AliMemberService.class);
        }

        // Registers mCallback on every call, even when the user is already logged in.
        PluginPkgMgr.getInstance().setUpdateCallback(mCallback);

        if (mMemberService.isLogin()){
            return true;
        }
        PluginPkgMonitor.getInstance().startPhase(nctx, "phase_login", uri);

        mLastNavContext = nctx;
        mLastContext = context;
        mLastUri = uri;
        mLastIntent = intent;

        mMemberService.login(true);
        return false;
    }

    private boolean checkTag(NavContext nctx, Context context, Uri uri, Intent intent) {
        // Returns true, meaning do not intercept, for sys_page=1 or when the extras contain the
        // skip key with any value.
        if (uri != null                // 系统页面不拦截
                && "1".equals(uri.getQueryParameter("sys_page"))) {
            return true;
        }

        // 带有跳过标记的intent, 不做拦截
        return intent != null
                && intent.getExtras() != null
                && intent.getExtras().containsKey("skip_plugin_interceptor");
    }

    private boolean handleMaResult(NavContext nctx, Context context, Uri uri, Intent intent) {
        // URIs without a query never carry _rapjson_, so they are rejected before any parameter
        // lookup.
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return false;
        }

        // skip_plugin_ma is set after a successful update, so the replay falls through to the
        // later handlers instead of updating again.
        boolean skipMa = intent == null ? false : intent.getBooleanExtra("skip_plugin_ma", false);
        String v = uri.getQueryParameter("_rapjson_");
        if (TextUtils.isEmpty(v) || skipMa) {
            return false;
        }

        nctx = PluginPkgMonitor.checkNavContext(nctx, context);
        PluginPkgMonitor.getInstance().startPhase(nctx, "phase_plugin_ma", uri);
        // While login is pending the URI is still claimed; mCallback later replays it from the
        // start of the chain.
        if(!checkLogin(nctx, context, uri, intent)){
            return true;
        }
        // A fresh intent is needed because the success callback writes skip_plugin_ma into it.
        if (intent == null) {
            intent = new Intent();
        }
        handlePluginMaInternal(nctx, context, uri, intent);
        return true;

    }

    private void handlePluginMaInternal(final NavContext nctx, final Context context, final Uri uri, final Intent intent){
        String v = uri.getQueryParameter("_rapjson_");
        showLoading(context);
        // Passes a null first argument and the raw _rapjson_ value; the callbacks capture nctx,
        // context, uri and intent to finish the navigation later.
        PluginPkgMgr.getInstance().updateSinglePlugin(null, v, new IPkgMgr.UpdateCallback() {
            @Override
            public void onSuccess(Object data) {
                PluginPkgMonitor.getInstance().startPhase(nctx, "phase_update_single_plugin_success", uri);
                // && binds tighter than ||, so this stops on a null context or an Activity that is
                // finishing; non-Activity contexts always continue.
                if (context == null || context instanceof Activity && ((Activity)context).isFinishing()){
                    PluginPkgMonitor.getInstance().fail(nctx, "phase_context_destory", uri);
                    return;
                }
                dismissLoading();
                intent.putExtra("skip_plugin_ma", true);
                interceptInternal(nctx, context, uri, intent);
            }

            @Override
            public void onFaile(int errorCode, String msg) {
                PluginPkgMonitor.getInstance().fail(nctx, "phase_update_single_plugin_fail", uri);
                if (context == null || context instanceof Activity && ((Activity)context).isFinishing()){
                    return;
                }
                dismissLoading();
                // The server message is appended after a comma only when one is given; otherwise
                // the fixed failure text is shown alone.
                if (TextUtils.isEmpty(msg)){
                    msg = "下载插件信息失败";
                } else {
                    msg = "下载插件信息失败,"+msg;
                }
                ToastUtil.show(context, msg);
            }
        });
    }

    private boolean handleNativeUrlUpgradeToPlugin(NavContext nctx, Context context, Uri uri, Intent intent) {
        // A non-empty result is a rap category URL mapped from this native URI. With no default
        // plugin at all, the URI is left to normal navigation.
        String url = CapabilityMgr.getInstance().getPluginCategory(uri);
        if (!TextUtils.isEmpty(url)) {
                nctx = PluginPkgMonitor.checkNavContext(nctx, context);
                if (!PluginPkgMgr.getInstance().hasDefaultPlugin()) {
                    PluginPkgMonitor.getInstance().startPhase(nctx, "phase_no_default_plugin", uri);
                    return false;
                }
                Uri rapPluginUrl = Uri.parse(url);
                PluginIntent pi = getPageUrlByCategory(context, rapPluginUrl, intent);
                String pageUrl = pi == null ? null : pi.getPageUrl();
                // Both fallback branches re-navigate to the original uri with
                // skip_plugin_interceptor set; checkTag sees that flag and lets the URI pass, so
                // it does not loop back into this handler.
                if (pi == null){
                    Properties props = new Properties();
                    props.put("nav_url", uri.toString());
                    props.put("plugin_url", rapPluginUrl.toString());
                    PluginPkgMonitor.getInstance().startPhase(nctx, "phase_category_not_found", props);
                    if (intent == null) {
                        intent = new Intent();
                    }
                    intent.putExtra("skip_plugin_interceptor", true);
                    Nav.from(context).to(uri, intent);
                } else if (TextUtils.isEmpty(pageUrl)) {
                    Properties props = new Properties();
                    props.put("nav_url", uri.toString());
                    props.put("plugin_url", rapPluginUrl.toString());
                    PluginPkgMonitor.getInstance().startPhase(nctx, "phase_capability_not_found", props);
                    if (intent == null) {
                        intent = new Intent();
                    }
                    intent.putExtra("skip_plugin_interceptor", true);
                    Nav.from(context).to(uri, intent);
                } else {
                    Properties props = new Properties();
                    props.put("nav_url", uri.toString());
                    props.put("category_url", rapPluginUrl.toString());
                    props.put("plugin_url", pageUrl.toString());
                    PluginPkgMonitor.getInstance().startPhase(nctx, "phase_native_to_plugin", props);
                    // The native uri's query and fragment are appended after the ones
                    // getPageUrlByCategory already copied from the category URL.
                    String pageUrlTargetQuery = PluginUrlParser.appendQuery(pageUrl, uri.getEncodedQuery());
                    pageUrl = PluginUrlParser.appendFragment(pageUrlTargetQuery, uri.getEncodedFragment());
                    startPlugin(nctx, context, Uri.parse(pageUrl), intent);
                }
                return true;
            }
            return false;
    }

    private boolean handlePluginUrl(NavContext nctx, Context context, Uri uri, Intent intent) {
        String scheme = uri.toString().trim().toLowerCase();
        if (scheme.startsWith("rap://")) {
            nctx = PluginPkgMonitor.checkNavContext(nctx, context);
            if(!checkLogin(nctx, context, uri, intent)){
                return true;
            }
            if (handleOpenPlugin(nctx, context, uri, intent))
                return true;
            if (handleOpenCategory(nctx, context, uri, intent))
                return true;
            commitPluginNotFound(nctx, context, uri, intent);
            return true;
        }
        return false;
    }

    private void commitPluginUrlIllegal(NavContext nctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "插件格式不合法 " + uri.toString());
        // All three error reporters use the same pattern of a toast, an error page with null
        // extras, and a fail phase; they differ only in text and codes.
        PluginUtil.startErrorPage("NOT_FOUND_PLUGIN", null, null);
        PluginPkgMonitor.getInstance().fail(nctx, "phase_url_illegal", uri);
    }

    private void commitPluginNotFound(NavContext nctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "未找到插件信息 " + uri.toString());
        PluginUtil.startErrorPage("NOT_FOUND_PLUGIN", null, null);
        PluginPkgMonitor.getInstance().fail(nctx, "phase_plugin_not_found", uri);
    }

    private void commitPluginPageNotFound(NavContext nctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "未找到插件页面 " + uri.toString());
        PluginUtil.startErrorPage("NOT_FOUND_PLUGIN_PAGE", null, null);
        PluginPkgMonitor.getInstance().fail(nctx, "phase_plugin_page_not_found", uri);
    }

    /**
     * Unlike the other reporters, this records two phases but opens no error page and does not
     * call fail.
     */
    private void commitPluginDegrade(NavContext nctx, Context context, Uri uri, Intent intent) {
        ToastUtil.show(context, "插件降级 " + uri.toString());
        PluginPkgMonitor.getInstance().startPhase(nctx, "phase_plugin_not_found", uri);
        PluginPkgMonitor.getInstance().startPhase(nctx, "phase_plugin_degrade", uri);
    }

    private boolean handleOpenPlugin(NavContext nctx, Context context, Uri uri, Intent intent) {
        String scheme = uri.toString().trim().toLowerCase();
        if (scheme.startsWith("rap://openplugin")) {
            PluginIntent pi = PluginPkgMgr.getInstance().getPluginRuntimeInfo(uri.toString());
            if (checkPlugin(nctx, context, pi, uri, intent)) {
                startPlugin(nctx, context, pi, intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the fixed store page whenever the runtime info has a non-empty page URL; nctx, intent
     * and the page URL itself are not used.
     */
    private void startPlugin(NavContext nctx, Context context, PluginIntent pi, Intent intent) {
        if (pi != null && !TextUtils.isEmpty(pi.getPageUrl())) {
            String storeUrl = "https://store.example/apps/open/new-distribution-tools.html";
            Navn.from(context).to(Uri.parse(storeUrl));
        }
    }

    /**
     * Removes both skip flags so the target is intercepted normally again, then copies the decoded
     * query parameters of uri into the intent before navigating.
     */
    private void startPlugin(NavContext nctx, Context context, Uri uri, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        } else {
            intent.removeExtra("skip_plugin_interceptor");
            intent.removeExtra("skip_plugin_ma");
        }
        NTool.parseUrlParam(uri.getQuery(), intent);
        PluginPkgMonitor.getInstance().startPhase(nctx, "phase_start_plugin", uri);
        Nav.from(context).to(uri, intent);
    }

    /**
     * Checks run in order: null info means an illegal URL, then missing plugin info, then missing
     * page info. Each failure is reported and returns false.
     */
    private boolean checkPlugin(NavContext nctx, Context context, PluginIntent pi, Uri uri, Intent intent) {
        if (pi == null) {
            commitPluginUrlIllegal(nctx, context, uri, intent);
            return false;
        } else if (pi.getPluginInfo() == null) {
            commitPluginNotFound(nctx, context, uri, intent);
            return false;
        } else if (pi.getPageInfo() == null) {
            commitPluginPageNotFound(nctx, context, uri, intent);
            return false;
        }

        return true;
    }

    private boolean handleOpenCategory(NavContext nctx, Context context, Uri uri, Intent intent) {
        String scheme = uri.toString().trim().toLowerCase();
        if (scheme.startsWith("rap://opencategory")) {
            String url = "https://store.example/apps/open/new-distribution-tools.html";
            Navn.from(context).to(Uri.parse(url));
            return true;
        }
        return false;
    }

    private PluginIntent getPageUrlByCategory(Context context, Uri rapUrl, Intent intent) {
        // splitPluginUrl gives the category at index 0 and the page URL at index 1, or null when
        // the URL cannot be split.
        String[] urlPair = PluginUrlParser.splitPluginUrl(rapUrl);
        if (urlPair == null) {
            return null;
        }
        String category = urlPair[0];
        String pageUrl = urlPair[1];
        PluginIntent pi = PluginPkgMgr.getInstance().getDefaultPlugin(category, pageUrl);
        if (pi != null){
            String url = pi.getPageUrl();
            url = PluginUrlParser.appendQuery(url, rapUrl.getEncodedQuery());
            url = PluginUrlParser.appendFragment(url, rapUrl.getEncodedFragment());
            // The returned PluginIntent is changed in place, so its page URL already carries the
            // rap URL's query and fragment.
            pi.setPageUrl(url);
        }
        return pi;
    }

    /**
     * Both are empty, so the single-plugin update shows no loading UI.
     */
    private void showLoading(Context context){}
    private void dismissLoading(){}
}
