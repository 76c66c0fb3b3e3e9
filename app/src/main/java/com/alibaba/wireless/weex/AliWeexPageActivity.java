/*
 * Opens a Weex page from two intent extras, "weexBundleUrl" and "weexUrl", and falls back through
 * degradeToZenlaRex when either is missing or rendering fails in a degradable way. A private
 * EventBus drives the loading, no-network and retry overlay of the assemble layout: LOADING is
 * posted on start, reload, replace and retry, and the fragment's render listener posts DISMISS or
 * NO_NET. isParamValid must run first because it fills the URL fields and the title flag that
 * initWeexPageFragment and initTitle read. The navigator adapter is installed on WXSDKEngine on
 * resume and cleared on pause, so the global setter follows the page in the foreground. Lifecycle,
 * touch and key events are also forwarded to the analyzer delegate.
 */
package com.alibaba.wireless.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.weex.debug.WXAnalyzerDelegate;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import com.alibaba.aliweex.bundle.WeexPageFragment;

public class AliWeexPageActivity extends AlibabaBaseLibActivity implements ILocationModule, AliWXNavigatorAdapter.NavAdapterCallback {

    /**
     * Intent extra keys; weexUrl is also the page degraded to on fallback.
     */
    private static String WEEX_BUNDLE_URL = "weexBundleUrl";
    private static String WEEX_URL = "weexUrl";
    /**
     * A private bus instance, so overlay events reach only this page's assemble feature.
     */
    protected EventBus mBus = new EventBus();
    protected IActivityNavBarSetter mNavigatorAdapter;

    private WXAnalyzerDelegate mWXAnalyzerDelegate;
    private String mBundleUrl;
    private String mWeexUrl;
    private String mUrlTitle;
    private String mPageName;

    /**
     * Set to false by isParamValid when "__existtitle__" is exactly "1".
     */
    private boolean showTitle = true;


    private WXTopBarView mWXTopBarView;

    private AliWeexPageFragment mWeexPageFragment;
    private TCommonAssembleLayout mAssembleLayout;

    public WXAnalyzerDelegate getWXAnalyzerDelegate() {
        return mWXAnalyzerDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //参数校验
        if (!isParamValid(getIntent())) {
            // The toast shows only in debuggable builds. With only weexUrl missing,
            // degradeToZenlaRex skips navigation and the activity just finishes.
            if (WXEnvironment.isApkDebugable()) {
                Toast.makeText(this, "参数非法!", Toast.LENGTH_SHORT).show();
            }
            degradeToZenlaRex();
            finish();
            return;
        }

        setContentView(R.layout.weex_page_layout);

        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.assemble_layout);
        CommonAssembleFeature feature = (CommonAssembleFeature)mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (feature != null) {
            feature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWeexPageFragment != null) {
                        // The overlay goes back to loading before the fragment retries.
                        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        mWeexPageFragment.retry();
                    }
                }
            });
            feature.setEventBus(mBus);
            // The overlay stays in loading until the render listener posts DISMISS.
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }

        //初始化weexPageFragment
        mPageName = assemblePageName(mBundleUrl);
        initWeexPageFragment();

        //初始化导航条
        initTitle();

        //Analyzer初始化
        mWXAnalyzerDelegate = new WXAnalyzerDelegate(this);
        // The delegate is created only on the valid path, so it is still null after an early
        // return, which the null checks in later callbacks rely on.
        mWXAnalyzerDelegate.onCreate();
    }

    /**
     * 检查传入参数是否合法
     */
    private boolean isParamValid(Intent intent) {
        // Any value other than "1", including a missing one, keeps the title visible.
        if (!TextUtils.isEmpty(intent.getStringExtra("__existtitle__")) && "1".equals(intent.getStringExtra("__existtitle__"))) {
            showTitle = false;
        }
        mBundleUrl = intent.getStringExtra(WEEX_BUNDLE_URL);
        mWeexUrl = intent.getStringExtra(WEEX_URL);
        // Both URLs must be non-empty; the fields are stored even when the check fails.
        return !TextUtils.isEmpty(mBundleUrl) && !TextUtils.isEmpty(mWeexUrl);
    }

    /**
     * 初始化WeexPageFragment，并开始渲染
     */
    private void initWeexPageFragment() {
        // Both URLs and the target container id go to the factory, whose result is cast to
        // AliWeexPageFragment.
        mWeexPageFragment = (AliWeexPageFragment) AliWeexPageFragment.newInstanceWithUrl(this,
                AliWeexPageFragment.class, mWeexUrl, mBundleUrl, R.id.weex_root_container);
        mWeexPageFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {
            @Override
            public View onCreateView(WXSDKInstance instance, View view) {
                return super.onCreateView(instance, view);
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                super.onViewCreated(instance, view);
                // The loading overlay is dismissed as soon as a root view exists, before render
                // success.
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
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                super.onException(instance, errCode, msg);
                // Only this error code switches the overlay to the no-network state; other codes
                // leave it unchanged.
                if ("wx_network_error".equals(errCode)) {
                    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                }
            }

            @Override
            public void onException(WXSDKInstance instance, boolean degrade, String errCode, String msg) {
                super.onException(instance, degrade, errCode, msg);
                // Weex is torn down in the fragment before navigating to the fallback page, and
                // the activity then finishes.
                if (degrade || shouldDegrade(errCode, msg)) {
                    if (mWeexPageFragment != null) {
                        mWeexPageFragment.destroyWeex();
                    }
                    degradeToZenlaRex();
                    finish();
                }
            }
        });
    }
 /**
  * 根据错误码，判断页面是否要降级
  */
 private boolean shouldDegrade(String errCode, String msg) {
     // Worked cases: errCode "wx_network_error" gives true, an errCode or msg starting with
     // "createInstance" gives true, and anything else, including null codes and messages, gives
     // false.
     if ("wx_network_error".equals(errCode)) {
         return true;
     }
     if (!TextUtils.isEmpty(errCode) && errCode.startsWith("createInstance")) {
         return true;
     }
     return !TextUtils.isEmpty(msg) && msg.startsWith("createInstance");
 }

    /**
     * 降级到WindVane
     */
    private void degradeToZenlaRex() {
        if (!TextUtils.isEmpty(mWeexUrl)) {
            // A weexUrl whose query is a=1 becomes one whose query is a=1&wx_degrade=true, keeping
            // its path and existing parameters.
            Uri uri = Uri.parse(mWeexUrl).buildUpon().appendQueryParameter("wx_degrade", "true").build();
            Nav.from(null).to(uri);
        }
    }

    /**
     * 组装页面名称
     */
    private String assemblePageName(String mBundleUrl) {
        String PageName = mBundleUrl;
        try {
            if (!TextUtils.isEmpty(PageName)) {
                // Only the query is dropped, so a bundle URL ending "page.js?x=1" becomes one
                // ending "page.js"; on a parse exception the raw URL is kept.
                Uri uri = Uri.parse(mBundleUrl).buildUpon().clearQuery().build();
                PageName = uri.toString();
            }
        } catch (Exception e) {
            PageName = mBundleUrl;
        }
        return PageName;
    }
 private void initTitle() {
     mWXTopBarView = (WXTopBarView) findViewById(R.id.title_container);

     // Hiding the title also hides the nav-height spacer, and a default adapter is installed in
     // place of the top-bar one.
     if (!showTitle) {
         mWXTopBarView.setVisibility(View.GONE);
         findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
         mNavigatorAdapter = new DefWXNavigatorAdapter();
         WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
     } else {
         mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView, this);
         WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);

         try {
             Uri uri = Uri.parse(mWeexUrl);
             // The "__showtitle__" query value is URL-decoded as UTF-8; on a failure the stack
             // trace is printed and the default title is used.
             mUrlTitle = uri.getQueryParameter("__showtitle__");
             if (!TextUtils.isEmpty(mUrlTitle)) {
                 mUrlTitle = URLDecoder.decode(mUrlTitle, "UTF-8");
             }
         } catch (Exception e) {
             e.printStackTrace();
         }

         if (mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
             final AliWXNavigatorAdapter aliWXNavigatorAdapter = (AliWXNavigatorAdapter) mNavigatorAdapter;

             // A decoded query title wins, otherwise the fixed default title is set.
             if (!TextUtils.isEmpty(mUrlTitle)) {
                 aliWXNavigatorAdapter.setTitle(mUrlTitle);
             } else {
                 aliWXNavigatorAdapter.setTitle("1688");
             }
             // The bundle URL is handled first, then the page URL.
             aliWXNavigatorAdapter.handleURL(mBundleUrl);
             aliWXNavigatorAdapter.handleURL(mWeexUrl);
         }
     }
 }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getWXAnalyzerDelegate() != null)
            getWXAnalyzerDelegate().onDestroy();
    }

    @Override
    public void reload(boolean isRefresh) {
        // The overlay returns to loading until the reloaded page posts DISMISS.
        if (null != mWeexPageFragment) {
            mWeexPageFragment.reload();
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public void replace(String url) {
        // An empty URL is ignored, and the same value is passed as both arguments.
        if (null != mWeexPageFragment && !TextUtils.isEmpty(url)) {
            mWeexPageFragment.replace(url, url);
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWXAnalyzerDelegate() != null)
            getWXAnalyzerDelegate().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalled on every resume because onPause clears the engine-wide setter.
        if (mNavigatorAdapter != null) {
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        }
        if (getWXAnalyzerDelegate() != null)
            getWXAnalyzerDelegate().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        WXSDKEngine.setActivityNavBarSetter(null);
        if (getWXAnalyzerDelegate() != null)
            getWXAnalyzerDelegate().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getWXAnalyzerDelegate() != null)
            getWXAnalyzerDelegate().onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch event is only observed; dispatch and its result are unchanged.
        if (getWXAnalyzerDelegate() != null)
            getWXAnalyzerDelegate().onReceiveTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getWXAnalyzerDelegate() != null)
            getWXAnalyzerDelegate().onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNavOverflow() {
        // Only the spacer under the nav bar is hidden; the top bar view keeps its visibility.
        findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
    }
}
