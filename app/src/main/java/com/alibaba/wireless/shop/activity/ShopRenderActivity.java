/*
 * Hosts shop page rendering. onCreate copies intent extras into a ShopContext and builds the index
 * URL with the shop URL appended as a query parameter. If that URL can't be built or the Weex
 * environment check fails, it hands off to a Degrade and finishes. Otherwise it registers with
 * ActivityInstanceManager, creates a ShopInstance, prefetches the render URL, inflates the
 * instance's layout and renders. Lifecycle callbacks reach the instance only when it exists,
 * because the degraded paths leave it null. onDestroy reports monitor stats before destroying the
 * instance.
 */
package com.alibaba.wireless.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.degrade.Degrade;
import com.alibaba.wireless.shop.degrade.DegradeFactory;
import com.alibaba.wireless.shop.memory.ActivityInstanceManager;
import com.alibaba.wireless.shop.monitor.MonitorUtils;
import com.alibaba.wireless.shop.render.ShopInstance;
import com.alibaba.wireless.shop.utils.ShopLogUtils;
import com.alibaba.wireless.shop.weex.ShopJSBridge;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

/**
 * 渲染的Activity
 */
public class ShopRenderActivity extends AlibabaBaseLibActivity implements ILocationModule {

    /**
     * Stays null after a degraded onCreate. getShopBridge uses it without a check, so call that
     * only after a successful onCreate.
     */
    private ShopInstance mInstance;
    protected final String MEMBER_ID = "memberId";
    private ShopContext mContext;
    private Degrade mDegrade;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be created before isParamValid, which writes the intent values into this context's
        // fields.
        mContext = new ShopContext(getApplicationContext());
        // Holds the index URL with shopUrl appended, or null when the extras, URL or indexUrl are
        // missing. TextUtils.isEmpty treats null as empty.
        String params = isParamValid(getIntent());


        if (TextUtils.isEmpty(params)) {
            mDegrade = DegradeFactory.make(mContext);

            Uri data = getIntent().getData();
            String deoMsg = "参数非法 ! 降级到老容器! params==\n" + data;
            // Code 1002 marks invalid parameters; the engine check below uses 1001.
            mDegrade.degrade("1002", deoMsg, null);
            // super.onCreate is still called before finish, because Android throws if an
            // activity's onCreate never reaches the base implementation.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        if (!verifyEnvironment()) {
            mDegrade = DegradeFactory.make(mContext);
            mDegrade.degrade("1001", "WEEX_SDK 初始化失败!降级到老容器", null);
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        Log.d("dataCollector", "shop render begin");
        ActivityInstanceManager.getInstance().checkAtCreate(this);
        mInstance = new ShopInstance(mContext);
        mInstance.onActivityCreate();
        // Uses renderUrl when that extra was non-empty, otherwise parallelRenderUrl, as chosen in
        // isParamValid.
        mInstance.prefetchX(mContext.mParallelRenderUrl);
        super.onCreate(savedInstanceState);
        setContentView(mInstance.getLayoutId());
        mInstance.render(this, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        // Runs for degraded activities too, although checkAtCreate was only called on the
        // successful path.
        ActivityInstanceManager.getInstance().checkAtDestory(this);
        if (mInstance != null) {
            // Stats are read from the instance before onActivityDestroy is called on it.
            MonitorUtils.handlemonitor(mInstance);
            mInstance.onActivityDestroy();
        }
        super.onDestroy();
    }

    /**
     * 判断Weex环境是否可用，调试包下忽略CPU支持检查
     */
    private boolean verifyEnvironment() {
        boolean degrade = AliWXConfigManger.getInstance().isDegrade();
        boolean support = WXEnvironment.isCPUSupport();
        boolean backdoor = WXEnvironment.isApkDebugable();
        // In debug builds only the CPU check is overridden. The degrade flag and SDK
        // initialisation still decide the result.
        if (backdoor) {
            ShopLogUtils.d("Debug 模式下强制开启support=true,原始的WXEnvironment.isCPUSupport()为" + support);
            support = true;
        }
        boolean init = WXSDKEngine.isInitialized();
        ShopLogUtils.d("degrade:" + degrade + " support:" + support + " init:" + init);

        // All three must hold. For example, degrade=false, support=true and init=false gives
        // false, which sends onCreate down the 1001 path.
        return !degrade && support && init;
    }

    /**
     * 判断Intent
     */
    private String isParamValid(Intent intent) {

        // Context fields are assigned before the shopUrl and indexUrl checks, so they stay set
        // even when this returns null.
        if (intent != null && intent.getExtras() != null) {
            /**
             * 公共参数
             */
            String shopUrl = intent.getStringExtra("URL");
            // The bizCode, bizId and pagePath values are read and discarded.
            intent.getStringExtra("bizCode");
            intent.getStringExtra("bizId");
            String shopId = intent.getStringExtra("pageId");
            intent.getStringExtra("pagePath");
            String parallelRenderUrl = intent.getStringExtra("parallelRenderUrl");
            String renderUrl = intent.getStringExtra("renderUrl");
            // Defaults to 0 when the extra is absent.
            long routerDuration = intent.getLongExtra("routerDuration", 0);

            mContext.mShopUrl = shopUrl;
            mContext.mShopId = shopId;
            mContext.mRouterDuration = routerDuration;
            mContext.mParallelRenderUrl = parallelRenderUrl;
            // A non-empty renderUrl replaces parallelRenderUrl.
            if (!TextUtils.isEmpty(renderUrl)) {
                mContext.mParallelRenderUrl = renderUrl;
            }
            if (TextUtils.isEmpty(shopUrl)) {
                return null;
            }

            Uri uri = Uri.parse(shopUrl);
            // Uri.getQueryParameter throws on opaque URIs, hence the hierarchical check. mMemberId
            // stays null when the parameter is absent.
            if (uri != null && uri.isHierarchical()) {
                mContext.mMemberId = uri.getQueryParameter(MEMBER_ID);
            }
            String indexUrl = intent.getStringExtra("indexUrl");
            if (TextUtils.isEmpty(indexUrl)) {
                return null;
            }
            Uri indexUri = Uri.parse(indexUrl);

            Uri.Builder builder = indexUri.buildUpon();
            builder.appendQueryParameter("shopUrl", mContext.mShopUrl);
            return builder.build().toString();
        }
        return null;
    }

    public ShopJSBridge getShopBridge() {
        return mInstance.getShopRender();
    }

    public ShopInstance getInstance() {
        return mInstance;
    }

    /**
     * These two ILocationModule methods have empty bodies, so calls to them change nothing here.
     */
    @Override
    public void reload(boolean forceGoback) {

    }

    @Override
    public void replace(String url) {

    }
}
