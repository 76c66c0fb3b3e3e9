/*
 * Hosts a Weex-rendered plugin page. onCreate checks the PluginIntent extra, builds a RapFragment
 * for the URLs it carries, wraps it in a WXPageContextImpl and a RapRenderContainer, and then sets
 * up the title bar from the page config. A private EventBus drives the loading, no-network and
 * dismiss overlay of the assemble layout, fed by the fragment's render callbacks and by reload,
 * replace and retry. Lifecycle events are passed on to the RapRenderContainer. Render errors that
 * match the rules in autoDegrade open an error page with the page URL and close the activity.
 */
package com.alibaba.wireless.plugin.bundle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.plugin.bridge.weex.album.AlbumApi;
import com.alibaba.wireless.plugin.container.RapRenderContainer;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;
import com.alibaba.wireless.plugin.container.adapter.RapNavigatorAdapter;
import com.alibaba.wireless.plugin.container.adapter.RapUIAdapter;
import com.alibaba.wireless.plugin.pkg.model.PluginConfig;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;
import com.alibaba.wireless.plugin.pkg.model.PluginTitle;
import com.alibaba.wireless.plugin.pkg.util.PluginUtil;
import com.alibaba.wireless.plugin.runtime.IPageContext;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

public class RapActivity extends AlibabaBaseLibActivity implements ILocationModule, IPageContext {
    /**
     * A separate bus per activity, so the overlay events of one open page never drive another
     * page's assemble layout.
     */
    protected EventBus mBus = new EventBus();
    protected RapFragment mFragment;
    private PluginConfig mPluginConfig;
    private RapNavigatorAdapter mNavigatorAdapter;
    private PluginInfo mPluginInfo;
    private WXPageContextImpl mPageContext;
    private RapUIAdapter mUIAdapter;
    private RapRenderContainer mRapContainer;
    private TCommonAssembleLayout mAssembleLayout;
    private AlibabaTitleBarView mNavigatorBar;
    private PluginIntent mPluginIntent;
    /**
     * Both flags default to slide animations; the setters let other code switch either one to
     * no_anim.
     */
    private boolean createAnimation = true;
    private boolean exitAnimation = true;
    /**
     * Set in isParamValid from PluginIntent.getPageUrl(); returned by getPageUrl and used as the
     * fallback URL in autoDegrade.
     */
    private String mBundleUrl;
    /**
     * Set from PluginIntent.getPageBundleUrl() and passed with mBundleUrl to the fragment factory.
     */
    private String mWeexUrl;

    private static String WEEX_BUNDLE_URL = "weexBundleUrl";
    private static String WEEX_URL = "weexUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the serialized PluginIntent there is nothing to render, so the activity closes
        // before any layout is set.
        if (!isParamValid(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.rap_activity_layout);
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.assemble_layout);
        // If the feature is absent, no retry handler or bus is wired and no loading overlay is
        // shown.
        CommonAssembleFeature assembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (assembleFeature != null) {
            assembleFeature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment != null) {
                        // The loading overlay is shown again before the retry; a later DISMISS, or
                        // NO_NET from the render listener, replaces it.
                        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        mFragment.retry();
                    }
                }
            });
            assembleFeature.setEventBus(mBus);
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
        // initFragment must run first because initTitle builds RapNavigatorAdapter with
        // mRapContainer, and onPluginCreate can only be signalled once that container exists.
        initFragment();
        initTitle();
        if (mRapContainer != null) {
            mRapContainer.onPluginCreate();
        }
        // This comes after initTitle because initTitle may have replaced createAnimation with the
        // config's animate flag.
        if (createAnimation) {
            overridePendingTransition(R.anim.slide_create_enter, R.anim.slide_create_exit);
        } else {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRapContainer != null) {
            // This runs on every resume, not only the first, so the container sees onPluginCreated
            // each time the page returns to the foreground.
            mRapContainer.onPluginCreated();
        }
    }

    private void initFragment() {
        mFragment = (RapFragment) RapFragment.newInstanceWithUrl(this, RapFragment.class,
                mBundleUrl, mWeexUrl, R.id.weex_root_container);
        // RapFragment reads this context and the container back through getPageContext and
        // getRapContainer when its view is created, so both must be assigned here.
        mPageContext = new WXPageContextImpl(this, mFragment);
        mRapContainer = new RapRenderContainer(mPageContext);
        mFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {
            @Override
            public View onCreateView(WXSDKInstance wxsdkInstance, View weexView) {
                return super.onCreateView(wxsdkInstance, weexView);
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                super.onViewCreated(instance, view);
                // The first view is in place, so the loading overlay is hidden; onRefreshSuccess
                // does the same after a reload or replace.
                mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                super.onRenderSuccess(instance, width, height);
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                super.onRefreshSuccess(instance, width, height);
                mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onException(WXSDKInstance instance, String errorCode, String msg) {
                super.onException(instance, errorCode, msg);
                // A network failure shows the no-network overlay with its retry button instead of
                // degrading; any other code goes through autoDegrade without forcing abort.
                if ("wx_network_error".equals(errorCode)) {
                    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                } else {
                    autoDegrade(false, errorCode, msg);
                }
            }

            @Override
            public void onException(WXSDKInstance instance, boolean destroy, String errorCode, String msg) {
                super.onException(instance, destroy, errorCode, msg);
                // The destroy flag from Weex is passed on as abort, so an error that destroys the
                // instance degrades whenever a fallback URL exists.
                autoDegrade(destroy, errorCode, msg);
            }
        });
    }


    private boolean isParamValid(Intent intent) {
        // Only a missing PluginIntent fails the check; missing plugin info, page info or config
        // leave those fields null and the page still loads.
        mPluginIntent = (PluginIntent) intent.getSerializableExtra("plugin_runtime_info");
        if (mPluginIntent == null) {
            return false;
        }
        mPluginInfo = mPluginIntent.getPluginInfo();
        if (mPluginInfo != null) {
            PluginPage pageInfo = mPluginIntent.getPageInfo();
            if (pageInfo != null) {
                mPluginConfig = pageInfo.getConfig();
            }
        }
        mBundleUrl = mPluginIntent.getPageUrl();
        mWeexUrl = mPluginIntent.getPageBundleUrl();
        return true;
    }

    /**
     * Drops the query string, e.g. "a/b?x=1&y=2" becomes "a/b"; null, empty or unparsable input is
     * returned unchanged because pageUrl is only reassigned after a successful build.
     */
    private String assemblePageName(String pageUrl) {
        try {
            if (!TextUtils.isEmpty(pageUrl)) {
                Uri uri = Uri.parse(pageUrl);
                uri = uri.buildUpon().clearQuery().build();
                pageUrl = uri.toString();
            }
        } catch (Exception e) {}

        return pageUrl;
    }

    private void initTitle() {
        mNavigatorBar = (AlibabaTitleBarView) findViewById(R.id.title_container);
        mNavigatorAdapter = new RapNavigatorAdapter(this, mNavigatorBar, mRapContainer);
        // The page-info config is read again here even when isParamValid skipped it for lack of
        // plugin info, so the override below always has a base.
        if (mPluginIntent != null && mPluginIntent.getPageInfo() != null) {
            mPluginConfig = mPluginIntent.getPageInfo().getConfig();
        }

        //如果通过Intent传递了config信息，该config信息将覆盖页面信息中的config
        Intent intent = getIntent();
        if (intent != null) {
            String intentConfig = intent.getStringExtra("plugin_params");
            if (!TextUtils.isEmpty(intentConfig)) {
                // The JSON replaces the whole config object rather than merging fields, so its
                // title and animate flag win.
                mPluginConfig = JSONObject.parseObject(intentConfig, PluginConfig.class);
            }
        }
        if (mPluginConfig != null) {
            createAnimation = mPluginConfig.isAnimate();
            PluginTitle title = mPluginConfig.getTitle();
            if (title != null) {
                // The title object is handed to the navigator adapter as a JSON string; resetTitle
                // repeats the same step on reload.
                String titleStr = JSONObject.toJSONString(title);
                mNavigatorAdapter.setTitle(titleStr, null);
            }
        }
        // This setter is installed on the Weex engine, not on this page, and is replaced each time
        // a RapActivity builds its title.
        WXSDKEngine.setActivityNavBarSetter(new AliWXNavigatorAdapter(new WXTopBarView(AppUtil.getApplication(), null)));
        mUIAdapter = new RapUIAdapter(this);
    }

    private void resetTitle() {
        if (mPluginConfig != null && mNavigatorAdapter != null) {
            PluginTitle title = mPluginConfig.getTitle();
            if (title != null) {
                String titleStr = JSONObject.toJSONString(title);
                mNavigatorAdapter.setTitle(titleStr, null);
            }
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish() for the chosen closing transition to
        // apply.
        super.finish();
        if (exitAnimation) {
            overridePendingTransition(R.anim.slide_close_enter, R.anim.slide_close_exit);
        } else {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
    }

    @Override
    public String getPageUrl() {
        return mBundleUrl;
    }

    @Override
    public void onDestroy() {
        // The container gets onPluginClose before the base teardown and onPluginClosed after it,
        // so the two calls bracket super.onDestroy().
        if (mRapContainer != null) {
            mRapContainer.onPluginClose();
        }
        super.onDestroy();
        if (mRapContainer != null) {
            mRapContainer.onPluginClosed();
        }
    }

    @Override
    public void reload(boolean forceRefresh) {
        if (mFragment != null) {
            // The configured title is reapplied before reloading; LOADING then stays until the
            // render listener posts DISMISS.
            resetTitle();
            mFragment.reload();
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }


    @Override
    public void replace(String url) {
        if (mFragment != null && !TextUtils.isEmpty(url)) {
            // The same URL is passed for both fragment arguments.
            mFragment.replace(url, url);
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    public INavigatorSetter getNavigatorAdapter() {
        return mNavigatorAdapter;
    }

    public IRapUISetter getRapUIAdapter() {
        return mUIAdapter;
    }

    @Override
    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    public WXPageContextImpl getPageContext() {
        return mPageContext;
    }

    public RapRenderContainer getRapContainer() {
        return mRapContainer;
    }

    public void setCreateAnimation(boolean createAnimation) {
        this.createAnimation = createAnimation;
    }

    public void setExitAnimation(boolean exitAnimation) {
        this.exitAnimation = exitAnimation;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed and handed to the navigator adapter, so
            // super.onKeyDown never sees it.
            mNavigatorAdapter.performBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when a degrade happens. That needs abort, either from the caller or forced
     * by the rules below, plus a non-empty mBundleUrl. The error page then opens with that URL,
     * the Weex instance is destroyed and the activity finishes.
     */
    public boolean autoDegrade(boolean abort, String errCode, String errMsg) {
        final String fallBackUrl = mBundleUrl;

        // In debug builds the code and message are shown as a toast, posted through Handler_,
        // whether or not a degrade follows.
        if (Global.isDebug()) {
            final String debugMessage = "错误码:" + errCode + "错误信息:" + errMsg;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtil.getApplication(), debugMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Only the part before the first "|" is compared: "1|502" gives "1" and forces abort,
        // while "10|502" gives "10" and does not.
        if (!TextUtils.isEmpty(errCode) && errCode.contains("|") &&
                TextUtils.equals("1", errCode.substring(0, errCode.indexOf("|")))) {
            //底层错误码以 "1|" 开头时降级
            abort = true;
        }

        if (!TextUtils.isEmpty(errCode) && errCode.equals("wx_create_instance_error")) {
            abort = true;
        }

        if (!TextUtils.isEmpty(errMsg) && errMsg.startsWith("createInstance")) {
            abort = true;
        }

        // Any of these message fragments forces abort, e.g. a message containing "404 NOT FOUND"
        // or "degradeToH5".
        if (!TextUtils.isEmpty(errMsg) && (errMsg.startsWith("createInstance") ||
                errMsg.contains("createInstance fail") || errMsg.contains("degradeToH5") ||
                errMsg.contains("404 NOT FOUND"))) {
            abort = true;
        }

        // With an empty mBundleUrl nothing happens even when abort is set, and the caller gets
        // false.
        if (abort && !TextUtils.isEmpty(fallBackUrl)) {
            PluginUtil.startErrorPage("RENDER_ERROR", "", fallBackUrl);
            if (mFragment != null) {
                mFragment.destroyWeex();
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the album bridge's context when one is set, so requests it started can get
        // their answers.
        if (AlbumApi.getAliContext() != null) {
            AlbumApi.getAliContext().onActivityResult(requestCode, resultCode, data);
        }
    }
}
