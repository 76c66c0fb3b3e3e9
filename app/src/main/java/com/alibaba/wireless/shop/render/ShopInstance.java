/*
 * ShopInstance connects a shop activity's lifecycle to an APM monitor and manages two Weex
 * fragments: a host page that fills the root layout, and an optional mount page rendered in
 * parallel into a separate container. prefetchX records the inner URL and posts creation of the
 * mount fragment. render then builds the host fragment and passes that URL as parallelRenderUrl,
 * so prefetchX has to run first for the URL to be passed. The posted task reads mActivity, which
 * only render sets. Both fragments share one ShopRender, whose listeners and reload callback join
 * the inner view to the host's embed.
 */
package com.alibaba.wireless.shop.render;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.activity.ShopRenderActivity;
import com.alibaba.wireless.shop.monitor.IShopApmMonitor;
import com.alibaba.wireless.shop.monitor.ShopApmMonitorImpl;
import com.alibaba.wireless.shop.router.ShopSpaceXConfig;
import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;

import java.util.HashMap;

public class ShopInstance implements IShopActivityLifecycleCallback {

    private WeexFragment mHostFragment; // 主渲染外框
    private WeexFragment mMountFragment; // 主渲染内框
    private ShopRender mRender;
    private ShopContext mContext;
    private ShopRenderActivity mActivity;
    private String mBundleUrl = "";
    private IShopApmMonitor mApmMonitor;

    /**
     * Stores the monitor on the context so that the render listeners, which reach it through
     * mRender.mContext.mMonitor, measure against the same start time.
     */
    public ShopInstance(ShopContext context) {
        mContext = context;
        mApmMonitor = new ShopApmMonitorImpl(mContext);
        mApmMonitor.addStats("routerDuration", mContext.mRouterDuration);
        mContext.mMonitor = mApmMonitor;
        mRender = new ShopRender(context);
    }

    @Override
    public void onActivityCreate() {
        // The render listeners subtract the monitor's getStart() from their timestamps, so their
        // durations depend on this start call.
        mApmMonitor.onStart(0);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        mApmMonitor.onEnd();
    }

    @Override
    public boolean onActivityBack() {
        return false;
    }

    public int getLayoutId() {
        return R.layout.shop_render_activity_root_layout;
    }

    /**
     * Stays empty until prefetchX accepts a Weex URL. It holds the caller's URL as given, without
     * the added _inNestedEmbed flag, and that is the form getParallelRenderView and
     * enableParallelRender compare against.
     */
    private String targetInnerUrl = "";

    public void prefetchX(String url) {
        if (TextUtils.isEmpty(url) || !ShopSpaceXConfig.parallelRender()) {
            return;
        }
        if (RocUtils.isWeex(url)) {
            targetInnerUrl = url;

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {

                    // Adds _inNestedEmbed=true only when the parameter is missing or empty. For
                    // example, a URL with ?pageId=7 becomes ?pageId=7&_inNestedEmbed=true, while a
                    // URL that already sets the flag is left unchanged.
                    Uri parse = Uri.parse(targetInnerUrl);
                    Uri.Builder builder = parse.buildUpon();
                    if (TextUtils.isEmpty(parse.getQueryParameter("_inNestedEmbed"))) {
                        builder.appendQueryParameter("_inNestedEmbed", "true");
                    }
                    String finalUrl = builder.build().toString();

                    processParallelRender(finalUrl);
                }
            });
        }
    }

    /**
     * When the host page degrades, this opens the old shop page and finishes the activity. It does
     * so only once, and only if ShopRender has not yet been marked as finished.
     */
    private IWeexDegrade mHostDegrade = new IWeexDegrade() {
        @Override
        public void onWeexDegrade(boolean fromViewError, String extContent, String domain, String code) {
            if (ShopConfig.isDebug) {
                ToastUtil.showToast("外框降级");
            }

            if (!mHashDegrade && !mRender.isRenderFinish()) {
                ShopUtils.navToOldShop(mContext, mContext.mShopUrl);
                // The flag is set before finish(), so a repeated degrade callback cannot navigate
                // a second time.
                mHashDegrade = true;
                mActivity.finish();
            }

        }
    };


    private boolean mHashDegrade = false;
    private IWeexDegrade mMountDegrade = new IWeexDegrade() {
        @Override
        public void onWeexDegrade(boolean fromViewError, String extContent, String domain, String code) {
            if (ShopConfig.isDebug) {
                ToastUtil.showToast("内框降级");
            }

            // The reload waits for a posted task, and the null check covers the case where
            // attachEmbedView has not yet supplied a callback.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 内框降级, 需要reload
                    if (mRender.reloadCallback != null) {
                        mRender.reloadCallback.reload(true);
                    }
                }
            });
        }
    };

    /**
     * Replaces any fragment in the root layout with a new host fragment. Its render listener and
     * degrade handler are set before the commit.
     */
    public void render(ShopRenderActivity activity, String outBundle) {

        mBundleUrl = outBundle;

        mActivity = activity;
        HashMap<String, String> args = new HashMap<String, String>();
        if (!TextUtils.isEmpty(targetInnerUrl)) {
            args.put("parallelRenderUrl", targetInnerUrl);
        }
        mHostFragment = (WeexFragment) PageHelper.getFrag(mBundleUrl, true,
                true, 0, args);

        mHostFragment.setRenderListener(new WXIndexRenderListenerImpl(mRender));
        mHostFragment.setDelegateDegrade(mHostDegrade);

        // commitNowAllowingStateLoss attaches the fragment synchronously and does not throw if the
        // activity has already saved its state.
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.shop_render_root_layout, mHostFragment, "HostFragment")
                .commitNowAllowingStateLoss();

    }

    /**
     * Builds the inner fragment. Its listener passes the root view to ShopRender.attachInnerView,
     * and its location module sends reload and replace calls to the embed's callback.
     */
    private void processParallelRender(String targetWeexInnerUrl) {
        mMountFragment = (WeexFragment) PageHelper.getFrag(targetWeexInnerUrl,
                true, true, 0);
        // 设置 embed 的 监听
        mMountFragment.setRenderListener(new WXInnerRenderListenerImpl(mRender));
        mMountFragment.setLocationModuel(new AliWXSDKInstance.ILocationModule() {
            @Override
            public boolean reload(boolean fromViewError) {
                if (mRender != null && mRender.reloadCallback != null) {
                    mRender.reloadCallback.reload(false);
                }
                // Returns true even when no callback exists yet, so the request counts as handled
                // and is dropped.
                return true;
            }



            @Override
            public boolean replace(String url) {
                if (mRender != null && mRender.reloadCallback != null) {
                    mRender.reloadCallback.replace(url);
                }
                return true;
            }

        });
        // Sets the flag just before the mount fragment is committed.
        mRender.enabledParallelRender = true;
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.shop_homepage_virtual, mMountFragment, "TargetFragment")
                .commitNowAllowingStateLoss();
    }

    public ShopRender getShopRender() {
        return mRender;
    }

    /**
     * Returns the mount view only for an exact string match with the recorded URL. It returns null
     * for any other URL, or while the mount fragment is not yet created.
     */
    public View getParallelRenderView(String url) {
        if (targetInnerUrl.equals(url)) {
            if (mMountFragment != null) {
                return mMountFragment.getView();
            }
        }
        return null;
    }

    /**
     * Reports a hit on an exact URL match, or when both URLs have the same host and the same
     * pageId, whatever their paths. For example, host h with ?pageId=7 matches host h with
     * ?pageId=7&x=1.
     */
    public boolean enableParallelRender(String url) {
        if (targetInnerUrl.equals(url)) {
            if (ShopConfig.isDebug) {
                ToastUtil.showToast("命中并行渲染");
            }

            return true;
        }

        try {
            Uri parse = Uri.parse(targetInnerUrl);
            Uri parse1 = Uri.parse(url);
            if (parse.getHost().equals(parse1.getHost())
                    && parse.getQueryParameter("pageId").equals(parse1.getQueryParameter("pageId"))) {
                if (ShopConfig.isDebug) {
                    ToastUtil.showToast("命中并行渲染 id相同");
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    public WeexFragment getHostFrag() {
        return mHostFragment;
    }

    public WeexFragment getMountFrag() {
        return mMountFragment;
    }

    public IShopApmMonitor getMonitor() {
        return mApmMonitor;
    }
}
