package com.taobao.android.layoutmanager.container;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.layoutmanager.utils.Utils;
import com.taobao.tao.BaseActivity;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.android.layoutmanager.LayoutManagerInitializer;
import com.taobao.tao.flexbox.layoutmanager.adapter.AdapterFactory;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IDarkMode;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.ILogin;
import com.taobao.tao.flexbox.layoutmanager.container.ContainerActivityCompat;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeView;
import com.taobao.tao.flexbox.layoutmanager.uikit.view.TNodeCircularProgress;
import com.taobao.tao.flexbox.layoutmanager.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonContainerActivity extends BaseActivity implements ContainerActivityCompat {

    public static final String KEY_PAGE_PROTOCOL = "page://";
    public static final String KEY_URL = "url";
    public static final String KEY_MIN_VERSION = "minversion";
    public static final String KEY_DEMOTION = "demotion";
    public static final String KEY_QUERY_MAP = "querymap";
    public static final String KEY_LOGIN = "login";
    public static final String TYPE_POPLAYER = "poplayer";
    public static final String TYPE_MEDIABROWSER = "mediabrowser";

    /**
     * Set by the first finish call, so the repeat call made by finishAfterTransition takes the
     * fragment or base path instead of starting the transition again.
     */
    private boolean finishCalled;
    /**
     * The one container fragment, created in addFragmentToContainer; it stays null while a
     * short-link fetch or login is pending, which finish and getTNodeEngine check for.
     */
    private BaseContainerFragment mFragment;
    private TNodeCircularProgress mProgress;
    static {
        // The engine's adapters are installed once, before the first container reads them (mLogin).
        LayoutManagerInitializer.setup();
    }

    /**
     * Read per instance at construction; used only when the fetched config asks for login.
     */
    private ILogin mLogin = AdapterFactory.instance().getLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window the base class sets
        // up.
        setTheme(R.style.Theme_OverLayingActionBar);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Util.hasActivityOptions(this)) { // postpone for shared element transition
            postponeEnterTransition();
        }

        TNodeEngine.initialize(this);

        IDarkMode darkMode = AdapterFactory.instance().getDarkMode();
        if (darkMode != null) {
            boolean enableDarkModeAdapter = darkMode.enableDarkModeAdapter(this);
            // Force dark is turned off on the decor view only when the dark-mode adapter says it
            // handles dark mode itself.
            if (enableDarkModeAdapter) {
                darkMode.disableForceDark(getWindow().getDecorView());
            }
        }

        setContentView(R.layout.layoutmanager_common_container_activity);
        mProgress = findViewById(R.id.activity_progress);

        if (ResUtil.hasSmartBar()) {
            ResUtil.hideSmartBar(getWindow().getDecorView());
        }

        Uri uri = getIntent().getData();
        String page = uri.getQueryParameter("tnode");
        if (!TextUtils.isEmpty(page) && page.startsWith(KEY_PAGE_PROTOCOL)) {
            // The entry animation and action bar are suppressed while the progress view covers the
            // fetch; the action bar is shown again only when a fragment is added.
            overridePendingTransition(0, 0);
            getSupportActionBar().hide();
            showProgress();
            Uri pageUri = Uri.parse(page);
            String pageName = combinePageName(pageUri);
            // This builder holds the outer URI without tnode. combineTargetUrl later appends to
            // this same builder, and queryString is the leftover query sent with the fetch and
            // used by the fallback page.
            final Uri.Builder uriBuilder = removeTNodeQuery(uri);
            uri = uriBuilder.build();
            String queryString = uri.getQuery();
            final Uri pageUrl = pageUri;
            ShortLinkManager.instance().fetchByPageName(pageName, queryString, new ShortLinkManager.OnFetchListener() {
                @Override
                public void onFetchSuccess(final JSONObject config) {
                    hideProgress();
                    String login = Utils.getValue(config, KEY_LOGIN, String.class);
                    // Login is forced only when the config's login value is exactly the string
                    // "true" and the user is not already logged in.
                    if (!TextUtils.isEmpty(login) && "true".equals(login) && !mLogin.isLogin()) {
                        mLogin.login();
                        mLogin.registerLoginCallback(new ILogin.LoginCallback() {
                            @Override
                            public void onLogin(int code) {
                                // The callback removes itself first so a later login event cannot
                                // add a second fragment; code 1 counts as success, and any other
                                // code closes the activity.
                                mLogin.unregisterLoginCallback(this);
                                if (code == 1) {
                                    getSupportActionBar().show();
                                    Uri targetUri = combineTargetUrl(config, uriBuilder, pageUrl);
                                    addFragmentToContainer(targetUri);
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else {
                        final Uri targetUri = combineTargetUrl(config, uriBuilder, pageUrl);
                        getSupportActionBar().show();
                        addFragmentToContainer(targetUri);
                    }
                }

                @Override
                public void onFetchFailure(int errorCode) {
                    hideProgress();
                    // On failure the page name and leftover query are reopened as a web page
                    // through the navigation adapter, and this activity closes; for example, page
                    // name shop/detail with query x=1 is opened as shop/detail?x=1 under the fixed
                    // web host.
                    String url = "https://h5.m.taobao.com/" + pageName + (TextUtils.isEmpty(queryString) ? "" : "?" + queryString);
                    AdapterFactory.instance().getNavigation().openURL(CommonContainerActivity.this, url, null);
                    finish();
                }
            });
        } else {
            addFragmentToContainer(uri);
        }
    }

    private String combinePageName(Uri uri) {
        String pageName = uri.getAuthority();
        String subPath = uri.getPath();
        if (!TextUtils.isEmpty(subPath)) {
            pageName = pageName + subPath;
        }
        return pageName;
    }

    /**
     * Mutates and builds the caller's builder, so it must run once per builder. The demotion base
     * is captured before tnode is appended, so the fallback URL never carries the layout URL.
     * redirectVersion and redirectUrl are added only when both minversion and demotion are present
     * in the config.
     */
    private Uri combineTargetUrl(final JSONObject config, Uri.Builder uriBuilder, Uri pageUrl) {
        String newValue = Utils.getValue(config, KEY_URL, String.class);
        String newPage = combineLayoutUrl(pageUrl, newValue);
        String demotionBasePageUrl = uriBuilder.toString();
        uriBuilder.appendQueryParameter("tnode", newPage);
        String version = Utils.getValue(config, KEY_MIN_VERSION, String.class);
        String demotionPage = Utils.getValue(config, KEY_DEMOTION, String.class);
        JSONObject queryMap = Utils.getValue(config, KEY_QUERY_MAP, JSONObject.class);
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(demotionPage)) {
            uriBuilder.appendQueryParameter("redirectVersion", version);
            String demotionUrl = combineDemotionUrl(demotionBasePageUrl, demotionPage, queryMap);
            uriBuilder.appendQueryParameter("redirectUrl", demotionUrl);
        }
        return uriBuilder.build();
    }

    private String combineLayoutUrl(Uri baseUrl, String oldTNodePage) {
        Uri oldUri = Uri.parse(oldTNodePage);
        Map<String, String> params = new HashMap<>();
        for (String paramKey : oldUri.getQueryParameterNames()) {
            params.put(paramKey, oldUri.getQueryParameter(paramKey));
        }
        for (String paramKey : baseUrl.getQueryParameterNames()) {
            params.put(paramKey, baseUrl.getQueryParameter(paramKey));
        }
        Uri.Builder builder = oldUri.buildUpon();
        builder.clearQuery();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Rebuilds the query without tnode and keeps scheme, authority, path and fragment. Like
     * combineLayoutUrl, it keeps one value per key in no fixed order, so ?tnode=p&id=5&id=6
     * becomes ?id=5.
     */
    private Uri.Builder removeTNodeQuery(Uri uri) {
        Map<String, String> queryParams = new HashMap<>();
        for (String paramKey : uri.getQueryParameterNames()) {
            if ("tnode".equals(paramKey)) {
                continue;
            }
            queryParams.put(paramKey, uri.getQueryParameter(paramKey));
        }
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.clearQuery();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder;
    }

    private void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Container type and options come from the inner tnode URI, while the fragment receives the
     * full outer URI. With no tnode parameter trueUri is null, so the default fragment is used
     * without any meta or init-data handling.
     */
    private void addFragmentToContainer(Uri uri) {
        Uri trueUri = getLayoutUri(uri);
        String containerType = null;
        if (trueUri != null) {
            containerType = trueUri.getQueryParameter("type");
        }
        // poplayer and mediabrowser match case-insensitively and always fade in; the default
        // fragment fades in only when meta says animated is false.
        if (TYPE_POPLAYER.equalsIgnoreCase(containerType)) {
            mFragment = new PoplayerContainerFragment();
            // for animation
            CommonContainerActivity.this.overridePendingTransition(android.R.anim.fade_in, 0);
        } else if (TYPE_MEDIABROWSER.equalsIgnoreCase(containerType)) {
            mFragment = new MediabrowserContainerFragment();
            CommonContainerActivity.this.overridePendingTransition(android.R.anim.fade_in, 0);
        } else {
            mFragment = new DefaultContainerFragment();
            if (trueUri != null) {
                // meta is a JSON object string; for example meta={"animated":"false"} fades the
                // activity in and makes the fragment's onActivityFinish defer to the base class.
                String hasAnimatedString = trueUri.getQueryParameter("meta");
                if (!TextUtils.isEmpty(hasAnimatedString)) {
                    com.alibaba.fastjson.JSONObject metaObject = null;
                    try {
                        metaObject = JSON.parseObject(hasAnimatedString);
                    } catch (RuntimeException e) {
                        // a "meta" value that cannot be read keeps the default animation
                    }
                    String animated = metaObject != null ? metaObject.getString("animated") : null;
                    if ("false".equalsIgnoreCase(animated)) {
                        // for animation
                        CommonContainerActivity.this.overridePendingTransition(android.R.anim.fade_in, 0);
                        DefaultContainerFragment defaultContainerFragment = (DefaultContainerFragment) mFragment;
                        defaultContainerFragment.setForbidFinishAnimation(true);
                    }
                }
            }
        }

        Bundle args = new Bundle();
        args.putParcelable("INTENT_URI", uri);
        if (trueUri != null) {
            String initDataKey = trueUri.getQueryParameter("initDataKey");
            if (!TextUtils.isEmpty(initDataKey)) {
                args.putString("INIT_DATA_KEY", initDataKey);
            }
        }
        mFragment.setArguments(args);
        // commitAllowingStateLoss lets this run from the fetch or login callback even after the
        // activity state has been saved, at the cost that such a commit may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commitAllowingStateLoss();
        processActionBar(uri);
    }

    /**
     * Copies the outer page's query, minus tnode, onto the demotion URL and renames keys through
     * queryMap, which maps old name to new name. For example, base ?id=5&from=a with queryMap
     * {"id":"itemId"} and demotion x?v=1 gives x?v=1 plus itemId=5 and from=a. queryMap keys
     * absent from the base are ignored, and a renamed key replaces any parameter already holding
     * the new name.
     */
    private String combineDemotionUrl(String baseUrl, String demotionUrl, JSONObject queryMap) {
        Uri uri = Uri.parse(baseUrl);
        uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        for (String paramKey : uri.getQueryParameterNames()) {
            if ("tnode".equals(paramKey)) {
                continue;
            }
            params.put(paramKey, uri.getQueryParameter(paramKey));
        }

        if (queryMap != null && !queryMap.isEmpty()) {
            for (String oldKey : queryMap.keySet()) {
                if (params.containsKey(oldKey)) {
                    String oldValue = params.get(oldKey);
                    String newKey = queryMap.getString(oldKey);
                    params.put(newKey, oldValue);
                    params.remove(oldKey);
                }
            }
        }
        Uri.Builder uriBuilder = Uri.parse(demotionUrl).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.toString();
    }

    private String getContainerType(Uri uriOld) {
        Uri uri = getLayoutUri(uriOld);
        if (uri != null) {
            return uri.getQueryParameter("type");
        }
        return null;
    }

    private Uri getLayoutUri(Uri uri) {
        String tnode = uri.getQueryParameter("tnode");
        if (!TextUtils.isEmpty(tnode)) {
            return Uri.parse(tnode);
        }
        return null;
    }

    /**
     * The placeholder bar is always painted white; with no tnode it stays visible and the real
     * action bar keeps its title. navbarHide hides both bars, while navbarTransparent or hideNav
     * make the real bar fully transparent and remove the placeholder; each flag is checked on its
     * own and matches "true" in any case.
     */
    private void processActionBar(Uri uri) {
        View fakeActionBar = findViewById(R.id.fake_actionbar);
        fakeActionBar.setBackgroundColor(Color.WHITE);
        Uri trueUri = getLayoutUri(uri);
        if (trueUri == null) {
            return;
        }
        getSupportActionBar().setTitle("");
        String navbarHide = trueUri.getQueryParameter("navbarHide");
        String navbarTransparent = trueUri.getQueryParameter("navbarTransparent");
        String hideNav = trueUri.getQueryParameter("hideNav");
        if ("true".equalsIgnoreCase(navbarHide)) {
            getSupportActionBar().hide();
            fakeActionBar.setVisibility(View.GONE);
        }
        if ("true".equalsIgnoreCase(navbarTransparent)) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            fakeActionBar.setVisibility(View.GONE);
        }
        if ("true".equalsIgnoreCase(hideNav)) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            fakeActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * On Lollipop and later, the first call tells the engine the activity is leaving and starts
     * finishAfterTransition, which calls finish again when the transition ends. Once the flag is
     * set, and on older versions, the fragment runs its finish step before the real finish; with
     * no fragment yet, the activity finishes directly.
     */
    @Override
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !finishCalled) {
            finishCalled = true;
            TNodeEngine engine = getTNodeEngine();
            if (engine != null) {
                engine.onActivityExit();
            }
            finishAfterTransition();
        } else if (mFragment != null) {
            mFragment.onActivityFinish(new BaseContainerFragment.OnFinishListener() {
                @Override
                public void onFinish() {
                    CommonContainerActivity.super.finish();
                }
            });
        } else {
            super.finish();
        }
    }

    @Override
    public int getOverflowWidth() {
        return getPublicMenu().getCustomOverflow().getWidth();
    }

    @Override
    public SystemBarDecoratorCompat getSystemBarDecoratorCompat() {
        // Each call wraps the base activity's system bar decorator in a new adapter that passes
        // true as the second argument.
        return new SystemBarDecoratorCompat() {
            @Override
            public void setStatusBarColor(int color) {
                getSystemBarDecorator().setStatusBarColor(color, true);
            }
        };
    }

    @Override
    public PublicMenuCompat getPublicMenuCompat() {
        return new PublicMenuCompat() {
            @Override
            public void setActionViewIconColor(int color) {
                getPublicMenu().setActionViewIconColor(color);
            }
        };
    }

    /**
     * Forwards the return from another activity, such as a shared element return, to the engine
     * once the fragment's view exists.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        TNodeEngine engine = getTNodeEngine();
        if (engine != null) {
            engine.onActivityReenter(resultCode, data);
        }
    }

    /**
     * Null until the fragment exists and its tnodeView is set, so both callers check the result.
     */
    private TNodeEngine getTNodeEngine() {
        if (mFragment == null) {
            return null;
        }
        TNodeView tNodeView = mFragment.tnodeView;
        TNodeEngine engine = null;
        if (tNodeView != null) {
            engine = tNodeView.getEngine();
        }
        return engine;
    }
}
